/*
 * Shows a list of ContentItem sections in a RecyclerView, each row pairing a title with a WebView
 * that renders the item's content as HTML. onCreateViewHolder inflates horoscope_subview_holder,
 * and SubviewHolder looks up the two views. onBindViewHolder then fills them by position, treating
 * the first row as an untitled lead section.
 */
package app.horoscope.ui;

import android.content.Context;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.horoscope.model.ContentItem;

import com.alvorio.horoscope.malayalam.R;

import java.util.List;

public class SubviewAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<ContentItem> items;

    public SubviewAdapter(Context context, List<ContentItem> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SubviewAdapter.SubviewHolder viewHolder = (SubviewAdapter.SubviewHolder) holder;
        ContentItem item = items.get(position);
        String content;
        // Row 0 shows no title, and every other row shows its item's title. Visibility is set in
        // both branches because holders are recycled between positions.
        if (position == 0) {
            viewHolder.titleView.setVisibility(View.GONE);
        } else {
            viewHolder.titleView.setVisibility(View.VISIBLE);
            viewHolder.titleView.setText(item.title);
        }
        if (position == 0) {
            content = item.content;
        } else {
            content = item.content;
            // Rows after the first draw their WebView with a software layer. Nothing resets it, so
            // a recycled holder later bound to row 0 keeps it.
            viewHolder.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // With a null base URL the page loads against about:blank, so relative links in the
        // content have no base to resolve against.
        viewHolder.webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.horoscope_subview_holder, parent, false);
        SubviewHolder holder = new SubviewHolder(view);
        return holder;
    }

    public class SubviewHolder extends RecyclerView.ViewHolder {
        public WebView webView;
        public TextView titleView;

        public SubviewHolder(@NonNull View itemView) {
            super(itemView);
            try {
                titleView = (TextView) itemView.findViewById(R.id.title);
                webView = (WebView) itemView.findViewById(R.id.web);
            } catch (InflateException e) {
                Toast.makeText(context, "Couldn't load content since default webView is not installed on your device.", Toast.LENGTH_LONG).show();
            }
        }
    }
}
