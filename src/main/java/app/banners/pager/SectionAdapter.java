/*
 * Binds a list of sections to RecyclerView rows, one section per row. Each bind sets the title. It
 * shows or hides the subtitle and the image depending on whether their text is empty. It also
 * gives the row's nested list a new vertical layout manager and a SectionListAdapter built from
 * the section's features and title. The holder looks up its four views once when it is created, so
 * binding only sets values.
 */
package app.banners.pager;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.horoscope.core.model.Section;

import com.alvorio.horoscope.malayalam.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The features page's sections: each shows its wide image and text when it has them, its heading,
 * and its lines through SectionListAdapter.
 */
public class SectionAdapter extends RecyclerView.Adapter<SectionAdapter.SectionHolder> {
    public Context context;
    public List<Section> sections;

    public SectionAdapter(Context context, List<Section> sections) {
        this.context = context;
        this.sections = sections;
    }

    @Override
    public int getItemCount() {
        return sections.size();
    }

    @Override
    public SectionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SectionHolder(LayoutInflater.from(context).inflate(R.layout.section_item, parent, false));
    }

    @Override
    public void onBindViewHolder(SectionHolder holder, int position) {
        Section section = sections.get(position);
        holder.title.setText(section.title);
        // Visibility is set in both branches because holders are recycled. A row that hid its
        // subtitle must show it again when bound to a section that has one.
        if (TextUtils.isEmpty(section.subtitle)) {
            holder.subtitle.setVisibility(View.GONE);
        } else {
            holder.subtitle.setVisibility(View.VISIBLE);
            holder.subtitle.setText(section.subtitle);
        }
        // The detail text is loaded as the image address; an empty one hides the image.
        if (TextUtils.isEmpty(section.detail)) {
            holder.image.setVisibility(View.GONE);
        } else {
            holder.image.setVisibility(View.VISIBLE);
            // As in the other product adapters, a failure to start the image load is only logged.
            try {
                // Picasso loads asynchronously into the view and cancels any earlier request for
                // the same ImageView. A recycled row therefore does not end up showing a stale
                // image.
                Picasso.get().load(section.detail).into(holder.image);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A new layout manager and adapter are set on every bind, replacing whatever the recycled
        // row's nested list showed before. A layout manager cannot be attached to two
        // RecyclerViews, so one cannot be shared across rows.
        holder.list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        holder.list.setAdapter(new SectionListAdapter(section.features, section.title));
    }

    public static class SectionHolder extends RecyclerView.ViewHolder {
        public TextView title, subtitle;
        public ImageView image;
        public RecyclerView list;

        public SectionHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.section_title);
            subtitle = itemView.findViewById(R.id.section_subtitle);
            image = itemView.findViewById(R.id.section_image);
            list = itemView.findViewById(R.id.section_list);
        }
    }
}
