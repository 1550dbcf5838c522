/*
 * RecyclerView adapter that shows each StatusEntry as a grid cell, using value as the text and
 * code as the image resource. Even positions get a gray background. Each bind attaches a new
 * GridItemClickListener carrying the shared listener and that cell's position.
 */
package app.horoscope.ui.grid;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.status.StatusEntry;

import com.alvorio.horoscope.malayalam.R;

import java.util.List;

public class GridAdapter extends RecyclerView.Adapter {

    public List<StatusEntry> items;

    public final GridListener listener;

    public GridAdapter(Context context, List<StatusEntry> iconMap, GridListener listener) {

        // The list is held by reference, so it has to be changed together with a notify call.
        this.items = iconMap;

        this.listener = listener;

    }

    @Override
    public int getItemCount() {

        return items.size();

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {

        // The cast holds because onCreateViewHolder only ever creates GridViewHolder.
        GridViewHolder gridViewHolder = (GridViewHolder) holder1;
        gridViewHolder.titleView.setText(items.get(position).value);
        // code is used directly as a drawable resource id.
        gridViewHolder.iconView.setImageResource(items.get(position).code);
        // However many times the loop runs, the result is the same: position 0 and every other
        // even position get #DDDDDD, and odd positions are not set here.
        for (int i = 0; i <items.size() ; i++) {
            if(position==0)
            {
                gridViewHolder.container.setBackgroundColor(Color.parseColor("#DDDDDD"));
            }
            if((position%2==0))
            {
                gridViewHolder.container.setBackgroundColor(Color.parseColor("#DDDDDD"));
            }
        }
        GridListener listener = this.listener;
        // The listener captures the position at bind time, so it stays valid only until the cell
        // is rebound.
        gridViewHolder.itemView.setOnClickListener(new GridItemClickListener(gridViewHolder,listener,position));
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated without attaching to the parent, since RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.scme_recycler_item, parent, false);

        return new GridViewHolder(view);

    }

    public class GridViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        public ImageView iconView;
        public LinearLayout container;
        public GridViewHolder(View itemView) {

            super(itemView);

            titleView = itemView.findViewById(com.razorpay.R.id.title);

            iconView = itemView.findViewById(R.id.icon_image);
            // container is the view that onBindViewHolder shades for even positions.
            container = itemView.findViewById(R.id.gridmain);

        }

    }

    /**
     * Has no methods; GridItemClickListener casts it to DotClickListener to reach the fragment.
     */
    public interface GridListener {
    }

}
