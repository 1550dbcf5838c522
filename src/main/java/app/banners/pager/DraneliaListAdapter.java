/*
 * Lists categories of time ranges: each row shows a category's type followed by a colon, with one
 * child line per start and end time pair in that category's data. Rows come from
 * muhurthalistlayout, and onBindViewHolder rebuilds each row's child container from categories on
 * every bind, inflating muhurthachildlayout through the activity's inflater.
 */
package app.banners.pager;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.model2.DraneliaModel;
import app.model2.DraneliaTimeModel;

import com.alvorio.horoscope.malayalam.R;

import java.util.ArrayList;

public class DraneliaListAdapter extends RecyclerView.Adapter{

    /**
     * Supplies the LayoutInflater used for the child time lines added during binding.
     */
    public Activity activity;
    /**
     * Each entry becomes one row; its data list decides how many time lines that row gets.
     */
    public ArrayList<DraneliaModel> categories;

    public DraneliaListAdapter(Activity activity, ArrayList<DraneliaModel> categories) {
        this.activity = activity;
        this.categories = categories;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View promoView = LayoutInflater.from(parent.getContext()).inflate(R.layout.muhurthalistlayout, parent, false);

        return new DraneliaViewHolder(promoView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DraneliaViewHolder draneliaViewHolder     = (DraneliaViewHolder) holder;

        String categoryTitle = categories.get(position).type + ":";
        draneliaViewHolder.categoryText.setText(categoryTitle);
        // Cleared first because holders are recycled; without it a reused row would keep the
        // previous category's times and append the new ones after them.
        draneliaViewHolder.timeContainer.removeAllViews();
        // One child view per DraneliaTimeModel, e.g. a data list of three entries gives three
        // start/end lines, and an empty list leaves only the title.
        for (int i = 0; i < categories.get(position).data.size(); i++) {
            DraneliaTimeModel dranelia = categories.get(position).data.get(i);
            // Inflated with a null parent, so the root layout params of muhurthachildlayout are
            // dropped and addView gives the child the container's default params instead.
            View view = activity.getLayoutInflater().inflate(R.layout.muhurthachildlayout, null);
            TextView startTime = view.findViewById(R.id.muhurthastarttime);
            TextView endTime = view.findViewById(R.id.muhurthaendtime);
            startTime.setText(dranelia.startTime);
            endTime.setText(dranelia.endTime);
            draneliaViewHolder.timeContainer.addView(view);
        }
    }

    public class DraneliaViewHolder extends RecyclerView.ViewHolder{
        public TextView categoryText;
        public LinearLayout timeContainer;
        public DraneliaViewHolder(@NonNull View itemView) {
            super(itemView);
            categoryText = itemView.findViewById(R.id.muhurthacategorytv);
            timeContainer = itemView.findViewById(R.id.muhurthachild);
        }
    }
}
