/*
 * Feeds a list of GridItem entries to an AdapterView, one grid_item_horo cell per item. getView
 * inflates a cell only when no recycled view is offered, caches its child views in a
 * GridViewHolder stored as the view's tag, and then fills the title and icon from the item at that
 * position. The list is held by reference, not copied.
 */
package app.horoscope.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.horoscope.model.GridItem;

import com.alvorio.horoscope.malayalam.R;

import java.util.List;

public class GridAdapter extends BaseAdapter {

    public List<GridItem> items;
    public Activity activity;

    public GridAdapter(Activity activity, List<GridItem> items) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every position reports id 0, so ids do not tell items apart.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        GridViewHolder holder;
        LayoutInflater inflater = activity.getLayoutInflater();

        // A recycled view already carries its holder in its tag, so the findViewById lookups run
        // only when a cell is first inflated.
        if (view == null) {
            holder = new GridViewHolder();
            view = inflater.inflate(R.layout.grid_item_horo, null);
            holder.title = (TextView) view.findViewById(R.id.title);
            holder.icon = (ImageView) view.findViewById(R.id.icon_image);
            holder.subtitle = (TextView) view.findViewById(R.id.content);
            holder.gridLayout = (LinearLayout) view.findViewById(R.id.layout_grid_horo);
            ViewGroup.LayoutParams params = holder.gridLayout.getLayoutParams();
            holder.gridLayout.setLayoutParams(params);
            view.setTag(holder);
        } else {
            holder = (GridViewHolder) view.getTag();
        }

        holder.title.setText(items.get(i).title);
        // The subtitle is hidden on every bind, whether the view is new or recycled.
        holder.subtitle.setVisibility(View.GONE);
        holder.icon.setImageResource(items.get(i).iconRes);

        return view;
    }

    /**
     * Caches a cell's child views so a recycled cell skips the id lookups.
     */
    public static class GridViewHolder {
        public LinearLayout gridLayout;
        public ImageView icon;
        public TextView title;
        public TextView subtitle;
    }
}
