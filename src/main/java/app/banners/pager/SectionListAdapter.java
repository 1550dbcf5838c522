/*
 * Shows a list of strings as section_sub_list rows, each with a text and a bullet icon. The
 * heading passed at construction decides bullet visibility once for the whole adapter, so every
 * row of one adapter shows or hides its bullet alike.
 */
package app.banners.pager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvorio.horoscope.malayalam.R;

import java.util.List;

public class SectionListAdapter extends RecyclerView.Adapter {

    public List<String> items;
    /**
     * Compared case-sensitively with the exact text "Features:", so "Features" or "features:"
     * hides the bullets; a null heading throws when a row is bound.
     */
    public String heading;

    // Constructor
    public SectionListAdapter(List<String> items, String heading) {
        this.items = items;
        this.heading = heading;
    }

    @Override
    public int getItemCount() {
        // Rows map one to one onto items; an empty list shows no rows.
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.section_sub_list, parent, false);

        return new SectionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates SectionViewHolder; visibility is
        // set on both branches below because holders are recycled.
        SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;

        String data = items.get(position);

        // For features heading only bullet should be visible
        if (heading.equals("Features:"))
            sectionViewHolder.bulletIcon.setVisibility(View.VISIBLE);
        else
            sectionViewHolder.bulletIcon.setVisibility(View.GONE);

        sectionViewHolder.itemText.setText(data);
    }

    // Holds the views for adding it to image and text
    public class SectionViewHolder extends RecyclerView.ViewHolder {

        public TextView itemText;
        public ImageView bulletIcon;

        public SectionViewHolder(View itemView) {

            super(itemView);
            // Both views come from the section_sub_list layout inflated in onCreateViewHolder.
            itemText = (TextView) itemView.findViewById(R.id.list_item_text_view);
            bulletIcon = (ImageView) itemView.findViewById(R.id.bullet);
        }
    }
}
