/*
 * Shows a paged list of celebrity posts, reusing the posts cached in Prefs for the current day and
 * otherwise fetching them with PostLoader. loadCelebrities chooses cache or network,
 * fetchCelebrities starts the fetch, and the inner Loader passes results to CelebrityLoadTask,
 * which shows and caches them on the UI thread. showCelebrities replaces or extends the list and
 * arms a scroll listener that requests the next page at the list's end. The isLoading and
 * isRefreshing flags are shared with the loader, the task and CelebrityRefreshListener; the
 * fragment also reloads on every resume and times the screen view between onResume and onPause.
 */
package app.horoscope.ui.prediction;

import android.app.ProgressDialog;
import android.content.Context;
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
import app.blog.PostItem;
import app.blog.PostLoader;
import app.analytics.AnalyticsTracker;
import app.analytics.Stopwatch;
import app.util.AppUtils;

import com.google.gson.reflect.TypeToken;

import com.alvorio.horoscope.malayalam.R;

import androidx.appcompat.app.AppCompatActivity;
import app.prefs.Prefs;
import androidx.recyclerview.widget.DefaultItemAnimator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class CelebrityFragment extends Fragment implements View.OnClickListener {

    public static CelebrityFragment instance;
    public RecyclerView recyclerView;
    public BlogListAdapter adapter;
    public SwipeRefreshLayout swipeRefresh;
    public Context context;
    public AppCompatActivity activity;
    public TextView emptyView;
    /**
     * One-based page number passed to PostLoader; bumped by scrolling, rolled back on a failed
     * paging fetch, reset to 1 by CelebrityRefreshListener.
     */
    public int page=1;
    public boolean isLoading = false;
    public ProgressDialog progressDialog;
    public Stopwatch scrollListenerHelper = new Stopwatch(new Handler());
    public ArrayList<PostItem> blogList = new ArrayList<>();
    /**
     * True during a scroll-triggered page load, so loadCelebrities bypasses the cache and
     * CelebrityLoadTask does not overwrite it; cleared after success or failure.
     */
    public boolean isRefreshing = false;

    /**
     * Returns the fragment that last ran onAttach, or null before any attach or after that
     * fragment detaches.
     */
    public static synchronized CelebrityFragment getInstance(String day, String language) {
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
        // Clearing only when the field still points here protects a newer fragment's registration
        // from an older one detaching.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        swipeRefresh = view.findViewById(R.id.swipeContainerblog);
        recyclerView = view.findViewById(R.id.blogrecyclerceleb);
        emptyView = view.findViewById(R.id.tv_no_data_blog);
        emptyView.setOnClickListener(this);

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        loadCelebrities();

        swipeRefresh.setOnRefreshListener(new CelebrityRefreshListener(this));

    }

    /**
     * Receives PostLoader results; posts go to a CelebrityLoadTask on the UI thread only while the
     * fragment is still added, since that task touches views.
     */
    class Loader implements PostLoader.Callback {
        /**
         * The enclosing fragment, kept as a field so CelebrityLoadTask can reach it through the
         * loader.
         */
        final CelebrityFragment fragment = CelebrityFragment.this;
        @Override
        public void onPostLoaded(final PostItem post) {
        }
        @Override
        public void onPostsLoaded(final ArrayList<PostItem> posts) {

            if(isAdded())
            {
                activity.runOnUiThread(new CelebrityLoadTask(this,posts));
            }
        }

        @Override
        public void onFailure(String exception) {
            // On failure the dialog closes and a failed further page is rolled back.
            fragment.dismissProgress();
            if (fragment.isLoading) {
                fragment.isLoading = false;
                fragment.page--;
            }
            fragment.isRefreshing = false;
        }
    }

    public final void showCelebrities(final ArrayList<PostItem> posts)
    {

        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);


        // While a further page loads with more than one post held, new posts are appended.
        // Otherwise the list and adapter are replaced.
        if(isLoading&&blogList!=null&&blogList.size()>1)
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

        // Reopens paging now that the requested page has been shown.
        isLoading = false;

        // loads the next page once the list is scrolled to its end
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

                    if (!CelebrityFragment.this.isLoading) {
                        // Example: with 20 items, 5 child views and the first visible at position
                        // 15, 5 + 15 = 20 reaches the total and the next page is requested.
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            CelebrityFragment.this.isLoading = true;
                            CelebrityFragment.this.isRefreshing = true;
                            CelebrityFragment.this.page++;

                            CelebrityFragment.this.loadCelebrities();
                        }
                    }
                }
            }
        });


    }

    /**
     * Starts a network fetch for the current page, or shows the empty view when offline; results
     * come back through Loader.
     */
    public final void fetchCelebrities()
    {
        if(AppUtils.isNetworkConnected(activity)) {
            // A progress dialog appears only while AstrologyFragment.menuVisible is set.
            if(AstrologyFragment.menuVisible)
            {
                progressDialog = new ProgressDialog(context);
                progressDialog= ProgressDialog.show(context, null, context.getResources().getString(R.string.please_wait), false,true);
                progressDialog.setCancelable(true);
                progressDialog.setCanceledOnTouchOutside(false);

            }
            emptyView.setVisibility(View.GONE);

            swipeRefresh.setVisibility(View.VISIBLE);

            PostLoader postLoader=new PostLoader(new Loader());
            postLoader.query = "";
            // The int page is copied now, so later changes to the fragment's page do not affect
            // this request.
            postLoader.page = page;

            // fetches the current page in the background
            postLoader.new FetchTask(0).execute(new String[0]);


        }else{
            // Offline, the empty view is shown; tapping it calls loadCelebrities to retry.
            emptyView.setVisibility(View.VISIBLE);

            swipeRefresh.setVisibility(View.GONE);
        }

    }


    /**
     * Any exception while dismissing is printed and ignored.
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
     * Chooses between today's cached posts and a network fetch; called on view creation, resume,
     * swipe refresh, retry clicks and scroll paging.
     */
    public final void loadCelebrities(){
        String celebrityJsonData = Prefs.getString(context, "celebrityJsonData");

        String celebrityLoadDate = Prefs.getString(context, "celebrityLoadedDate");

        // today's cached posts are reused unless further pages are being loaded
        if(!celebrityJsonData.equals("") && getTodayDate().equals(celebrityLoadDate) && !isRefreshing) {
            ArrayList<PostItem> listPost = (ArrayList<PostItem>) new com.google.gson.Gson().fromJson(celebrityJsonData, new TypeToken<ArrayList<PostItem>>() {
            }.getType());

            // An empty cached list or a title-less first post forces a fetch.
            if (listPost != null && !listPost.isEmpty() && listPost.get(0).title != null) {

                emptyView.setVisibility(View.GONE);

                swipeRefresh.setVisibility(View.VISIBLE);

                showCelebrities(listPost);
            } else {

                fetchCelebrities();
            }
        }else {
            fetchCelebrities();
        }
    }

    /**
     * Two-digit day and month with a four-digit year under Locale.ENGLISH, so strings written and
     * read on the same day compare equal.
     */
    public String getTodayDate() {

        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        return sdf.format(Calendar.getInstance().getTime());
    }


    @Override
    public void onClick(View v) {

        int id = v.getId();
        // Only the empty view is registered with this listener; tapping it retries the load.
        if (id == R.id.tv_no_data_blog) {

            loadCelebrities();

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate( R.layout.blog_fragment_celebrity, container, false);
    }


    @Override
    public  void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads again on every resume, besides the load in onViewCreated. showCelebrities appends
        // only while a further page loads.
        loadCelebrities();
        // Restarted on each resume; onPause reports its formatted reading as the "Blog" screen
        // view.
        scrollListenerHelper.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsTracker.trackScreenView(context, "Blog", scrollListenerHelper.stopAndFormat(), "Home Screen");
    }

}
