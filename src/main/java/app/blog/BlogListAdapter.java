/*
 * Binds a list of PostItem values to RecyclerView cards. Each card shows the post's title and
 * excerpt rendered from HTML, a reformatted date, and an image loaded by Picasso. Every bind
 * attaches fresh listeners that open or share the post and reports the shown item to analytics.
 * The adapter's context is shared with those listeners, which use it to start activities.
 */
package app.blog;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.alvorio.horoscope.malayalam.R;
import com.squareup.picasso.Picasso;

import app.analytics.AnalyticsTracker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BlogListAdapter extends RecyclerView.Adapter {

    public List<PostItem> items;
    public Context context;

    public BlogListAdapter(List<PostItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BlogViewHolder blogViewHolder = (BlogViewHolder) holder;
        // Exceptions are printed and not rethrown, so one bad item does not stop the list from
        // drawing. Views not reached before the failure keep whatever the recycled holder last
        // showed.
        try {
            PostItem item = items.get(position);
            blogViewHolder.titleView.setText(Html.fromHtml(item.title));
            blogViewHolder.contentView.setText(Html.fromHtml(item.excerpt));
            String dateStr = item.date;

            // Locale.ENGLISH keeps month names in English whatever the device language.
            SimpleDateFormat sdf = new SimpleDateFormat("MMM-dd,yyyy", Locale.ENGLISH);
            Date date = null;
            try {
                // The parser expects a timestamp without a zone, such as 2021-03-05T10:15:00,
                // which sdf then formats as Mar-05,2021.
                final SimpleDateFormat isodf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",
                        Locale.ENGLISH);
                date = isodf.parse(dateStr);
            } catch (java.text.ParseException e) {
                e.printStackTrace();
            }

            String finalDateStr = sdf.format(date);
            blogViewHolder.dateView.setText(finalDateStr);
            Picasso.get().load(item.img).into(blogViewHolder.imageView);
            // Listeners are recreated on every bind so that each captures the item now at this
            // position. A listener kept from a recycled holder would act on the earlier post.
            blogViewHolder.cardView.setOnClickListener(new BlogItemClickListener(this, item));
            blogViewHolder.shareView.setOnClickListener(new BlogShareClickListener(this, item));
            // This runs on every bind, so scrolling an item back into view reports it again.
            AnalyticsTracker.trackBlogAction(context, "" + item.title, finalDateStr);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets RecyclerView attach the card itself while the
        // parent's layout params are still applied.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview, parent, false);
        BlogViewHolder pvh = new BlogViewHolder(v);
        return pvh;
    }

    /**
     * Looks up each card's child views once, when the holder is created, so later binds reuse the
     * references instead of searching again.
     */
    public class BlogViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView dateView;
        public TextView contentView;
        public ImageView imageView;
        public CardView cardView;
        public LinearLayout shareView;

        public BlogViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title);
            dateView = (TextView) itemView.findViewById(R.id.date);
            contentView = (TextView) itemView.findViewById(R.id.content);
            imageView = (ImageView) itemView.findViewById(R.id.img);
            cardView = (CardView) itemView.findViewById(R.id.cardblog);
            shareView = (LinearLayout) itemView.findViewById(R.id.shareicon);
        }
    }
}
