/*
 * Shows ReportItem entries in a RecyclerView, each row inflated from the comboitem layout with a
 * title, a description and an image loaded by Picasso. Tapping a row's layout hands the item,
 * together with this adapter's context and sku, to a ComboFeatureClickListener, which opens the
 * features screen.
 */
package app.report.list;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model2.ReportItem;

import com.alvorio.horoscope.malayalam.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ComboAdapter extends RecyclerView.Adapter {

    public Context context;
    public ArrayList<ReportItem> comboItems;
    public String sku;

    /**
     * The context must be an Activity, or the cast below throws ClassCastException. The list is
     * kept by reference, so changes to it show only once the adapter is notified.
     */
    public ComboAdapter(Context mCo, String sku, ArrayList<ReportItem> comboItemList, ArrayList<String> imgList) {
        context = mCo;
        comboItems = comboItemList;
        this.sku = sku;
        Activity activity = (Activity) context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comboitem, parent, false);
        // The holder gets no listener here; one is attached per item in onBindViewHolder, since
        // each needs its own ReportItem.
        return new ComboViewHolder(view, null);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ComboViewHolder cHolder = (ComboViewHolder) holder;
        // Any failure while binding a row is printed and swallowed, so a recycled holder may keep
        // parts of the item it showed before.
        try {
            ReportItem comboItem = comboItems.get(position);

            cHolder.titleView.setText(comboItem.title);
            cHolder.descriptionView.setText(comboItem.description);

            // Image failures are caught on their own so that the click listener below is still
            // attached.
            try {
                Picasso.get().load(comboItem.imageUrl).into(cHolder.imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A new listener on every bind ties the tap to the item now at this position.
            cHolder.comboLayout.setOnClickListener(new ComboFeatureClickListener(this, comboItem));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        return comboItems.size();
    }


    /**
     * Holds the four views of one comboitem row; an id missing from the layout leaves its field
     * null.
     */
    public class ComboViewHolder extends RecyclerView.ViewHolder {

        public final LinearLayout comboLayout;
        public final TextView titleView;
        public final TextView descriptionView;
        public final ImageView imageView;

        public ComboViewHolder(View view, ComboFeatureClickListener listener) {
            super(view);
            comboLayout = view.findViewById(R.id.comboLayout);
            titleView = view.findViewById(R.id.combo_title);
            descriptionView = view.findViewById(R.id.combo_description);
            imageView = view.findViewById(R.id.combo_img);

        }
    }
}
