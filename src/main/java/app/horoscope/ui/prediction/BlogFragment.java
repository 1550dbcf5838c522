/*
 * Shows a paged list of posts in a RecyclerView, reusing the posts cached in Prefs for the current
 * day and otherwise fetching them through BlogRepository. loadBlogs chooses cache or network,
 * fetchBlogs runs the fetch and caches its result, and showBlogs either replaces the adapter or
 * appends a page, then arms a scroll listener that bumps page and calls loadBlogs again at the
 * list's end. The flags isLoading and isRefreshing are shared by the scroll listener, the fetch
 * callbacks and BlogRefreshListener, and they keep paging loads away from the cache. Between
 * onStart and onStop a Firebase App Indexing view action is recorded, and between onResume and
 * onPause a stopwatch measures the screen view sent to analytics.
 */
package app.horoscope.ui.prediction;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.blog.BlogListAdapter;
import app.blog.BlogRepository;
import app.blog.PostItem;
import app.analytics.AnalyticsTracker;
import app.analytics.Stopwatch;
import app.util.AppUtils;

import com.google.firebase.appindexing.Action;
import com.google.firebase.appindexing.FirebaseUserActions;

import com.alvorio.dailyhoroscope.view.helper.WrapContentLinearLayoutManager;
import com.alvorio.horoscope.malayalam.R;
import com.google.firebase.appindexing.builders.Actions;

import androidx.appcompat.app.AppCompatActivity;
import app.prefs.Prefs;
import androidx.recyclerview.widget.DefaultItemAnimator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class BlogFragment extends Fragment implements View.OnClickListener{

    public static BlogFragment instance;
    public RecyclerView recyclerView;
    public BlogListAdapter adapter;
    public SwipeRefreshLayout swipeRefresh;
    public Context context;
    public AppCompatActivity activity;
    public TextView emptyView;
    /**
     * One-based page number used for fetches; the scroll listener bumps it, a failed paging fetch
     * rolls it back, and BlogRefreshListener resets it to 1.
     */
    public int page=1;
    public ProgressDialog progressDialog;
    /**
     * True from a scroll-triggered page request until showBlogs or onFailure clears it, so further
     * scrolling cannot start a second request for the same list end.
     */
    public boolean isLoading = false;
    public Stopwatch scrollListenerHelper = new Stopwatch(new Handler());
    public ArrayList<PostItem> blogList = new ArrayList<>();
    /**
     * Set by the scroll listener so that loadBlogs skips the day's cache and the fetched page is
     * not written back to it; cleared when the fetch succeeds or fails.
     */
    public boolean isRefreshing = false;

    /**
     * Returns the fragment that last ran onAttach, or null before any attach or after that
     * fragment detaches; it never creates one.
     */
    public static synchronized BlogFragment getInstance(String day, String language) {
        return instance;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        if(context instanceof AppCompatActivity){
            activity = (AppCompatActivity) context;
        }
        instance = this;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing only when the field still points here keeps a newer fragment's registration if
        // an older one detaches later.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        swipeRefresh = view.findViewById(R.id.swipeContainer);
        recyclerView = view.findViewById(R.id.blogrecycler);
        emptyView = view.findViewById(R.id.tv_no_data);
        emptyView.setOnClickListener(this);

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        loadBlogs();

        swipeRefresh.setOnRefreshListener(new BlogRefreshListener(this));

    }

    /**
     * Displays a batch of posts and arms end-of-list paging; called from loadBlogs with cached
     * posts and from the fetch callback on the UI thread.
     */
    public final void showBlogs(final ArrayList<PostItem> posts)
    {

        final LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(activity, RecyclerView.VERTICAL, false);


        // With more than one held post the batch is appended; with zero or one, for example after
        // BlogRefreshListener emptied the list, the list, layout manager and adapter are all
        // replaced by the new batch.
        if(blogList!=null && blogList.size()>1)
        {
            blogList.addAll(posts);
        }else{
            blogList = posts;
            adapter = new BlogListAdapter(posts,context);

            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            recyclerView.setAdapter(adapter);
        }

        adapter.notifyDataSetChanged();

        recyclerView.getRecycledViewPool().clear();

        isLoading = false;

        // loads the next page once the list is scrolled to its end
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

                    if (!BlogFragment.this.isLoading) {
                        // Example: with 20 items, 6 child views laid out and the first visible at
                        // position 14, 6 + 14 = 20 reaches the total, so page 2 becomes 3 and a
                        // load starts.
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            BlogFragment.this.isLoading = true;
                            BlogFragment.this.isRefreshing = true;
                            BlogFragment.this.page++;
                            BlogFragment.this.loadBlogs();
                        }
                    }
                }
            }
        });


    }

    /**
     * Starts a network fetch for the current page, or shows the empty view when there is no
     * connection; onPostsLoaded shows and may cache the posts, onFailure undoes a paging step.
     */
    public final void fetchBlogs()
    {
        if(AppUtils.isNetworkConnected(activity)) {
            // The progress dialog appears only while AstrologyFragment.menuVisible is set;
            // dismissProgress copes with there being none.
            if(AstrologyFragment.menuVisible)
            {
                progressDialog = new ProgressDialog(context);
                progressDialog= ProgressDialog.show(context, null, context.getResources().getString(R.string.please_wait), false,true);
                progressDialog.setCancelable(true);
                progressDialog.setCanceledOnTouchOutside(false);

            }
            emptyView.setVisibility(View.GONE);

            swipeRefresh.setVisibility(View.VISIBLE);

            BlogRepository blogRepository=new BlogRepository(new BlogRepository.BlogCallback() {
                @Override
                public void onPostsLoaded(final ArrayList<PostItem> posts) {
                    // Results arriving after the fragment left its activity are dropped; the rest
                    // are handled on the UI thread because they touch views.
                    if(isAdded())
                    {
                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                dismissProgress();
                                showBlogs(posts);
                                String blogJsondata = new com.google.gson.Gson().toJson(posts); //converts object to json string

                                // Only loads started without isRefreshing store the posts with
                                // today's date, so the cache holds a first-page load, not a page
                                // added by scrolling; the JSON holds this batch alone, not the
                                // whole blogList.
                                if (!isRefreshing) {
                                    Prefs.putString(context, "blogJsonData", blogJsondata);
                                    Prefs.putString(context, "blogLoadedDate", getTodayDate());
                                }
                                isRefreshing = false;
                            }
                        });
                    }
                }

                @Override
                public void onPostLoaded (PostItem post){

                }

                @Override
                public void onFailure (String message){
                    // On failure the dialog is closed and a scroll-triggered page is given back,
                    // so scrolling can request it again.
                    dismissProgress();
                    if (isLoading) {
                        page--;
                        isLoading = false;
                    }
                    isRefreshing = false;
                }
            });
            blogRepository.query = "";
            // page is an int copied at this moment, so later changes to the fragment's page do not
            // affect this request.
            blogRepository.page = page;

            // fetches the current page in the background
            blogRepository.new FetchTask(0).execute(new String[0]);


        }else{
            // Offline, the list is hidden and the empty view is shown; its click handler calls
            // loadBlogs to retry.
            emptyView.setVisibility(View.VISIBLE);

            swipeRefresh.setVisibility(View.GONE);
        }

    }

    /**
     * Any exception while dismissing is printed and ignored, so callers need no checks of their
     * own.
     */
    public void dismissProgress() {
        try {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses between today's cached posts and a network fetch; called for the first view, swipe
     * refresh, retry clicks and scroll paging.
     */
    public final void loadBlogs(){
        String blogJsonData = Prefs.getString(context, "blogJsonData");

        String blogLoadDate = Prefs.getString(context, "blogLoadedDate");

        // today's cached posts are reused unless further pages are being loaded
        if(!blogJsonData.equals("") && getTodayDate().equals(blogLoadDate) && !isRefreshing) {
            ArrayList<PostItem> listPost = (ArrayList<PostItem>) new com.google.gson.Gson().fromJson(blogJsonData, new com.google.gson.reflect.TypeToken<ArrayList<PostItem>>() {
            }.getType());

            // An empty cached list, or a cached first post without a title, sends the fragment
            // to the network.
            if (listPost != null && !listPost.isEmpty() && listPost.get(0).title != null) {
                emptyView.setVisibility(View.GONE);

                swipeRefresh.setVisibility(View.VISIBLE);

                showBlogs(listPost);
            }else{
                fetchBlogs();
            }

        }else {
            fetchBlogs();
        }
    }

    /**
     * Formats the device's current date as two-digit day, two-digit month and four-digit year;
     * Locale.ENGLISH fixes the digits, so strings written and read on the same day compare equal.
     */
    public String getTodayDate() {

        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        return sdf.format(Calendar.getInstance().getTime());
    }


    @Override
    public  void onClick(View v) {

        int id = v.getId();
        if (id == R.id.tv_no_data) {

            loadBlogs();

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate( R.layout.blog_fragment, container, false);
    }
    @Override
    public  void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
    }

    /**
     * Builds the "Blog" view action used by onStart and onStop; every call builds a new action
     * from the same inputs.
     */
    public final Action buildAppIndexAction(){
        final Uri indexableUri = Uri.parse("https://www.horoscope.example/");
        String implicitAppUri;
        try {
            implicitAppUri = "android-app://" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0)
                    + "/https/www.horoscope.example/";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // When the package lookup fails, an empty string is appended as the path segment
            // instead.
            implicitAppUri = "";
        }
        String url = indexableUri.buildUpon().appendPath(implicitAppUri).build().toString();

        // a "ViewAction" on the "Blog" object
        return Actions.newView("Blog", url);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with end() in onStop, both given actions built from the same inputs, this marks
        // the blog view as lasting while the fragment is started.
        FirebaseUserActions.getInstance(context).start(buildAppIndexAction());

    }

    @Override
    public void onStop() {
        FirebaseUserActions.getInstance(context).end(buildAppIndexAction());

        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarted on each resume; onPause hands its formatted reading to AnalyticsTracker as the
        // "Blog" screen view.
        scrollListenerHelper.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsTracker.trackScreenView(context, "Blog", scrollListenerHelper.stopAndFormat(), "Home Screen");
    }
}
