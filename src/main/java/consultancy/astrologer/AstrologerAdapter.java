/*
 * Binds a list of AstrologerModel entries to astrologer cards. Each card shows the name, the
 * language names joined from a JSON string, an image that Picasso loads, and the expertise label.
 * Each card gets an AstrologerItemClickListener that holds this adapter and the bound position;
 * that listener reads the same public astrologers list and context fields when the card is
 * clicked. Holders are created in onCreateViewHolder and marked as not recyclable when they are
 * bound.
 */
package consultancy.astrologer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.alvorio.dailyhoroscope.view.consultancy.model.AstrologerModel;
import com.alvorio.horoscope.malayalam.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class AstrologerAdapter extends RecyclerView.Adapter {

    public Context context;
    public ArrayList<AstrologerModel> astrologers;

    public AstrologerAdapter(Context context, ArrayList<AstrologerModel> astrologerList) {
        this.context = context;
        this.astrologers = astrologerList;
    }

    @Override
    public int getItemCount() {
        return astrologers.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AstrologerViewHolder astrologerViewHolder = (AstrologerViewHolder) holder;
        String expertList = "";
        // RecyclerView keeps this holder out of its pool, so rows that scroll back into view are
        // given freshly created holders instead of reused ones.
        astrologerViewHolder.setIsRecyclable(false);

        AstrologerModel astrologer = astrologers.get(position);
        astrologerViewHolder.nameView.setText(astrologer.name);

        // languages are stored as a JSON array of objects with a "name" field
        try {
            // For '[{"name":"Malayalam"},{"name":"Tamil"}]' the loop builds "Malayalam, Tamil, "
            // and the trailing two characters are stripped, giving "Malayalam, Tamil". An empty
            // array leaves "" and takes the else branch. A parse error skips setText, so the
            // layout's own text remains.
            JSONArray jsonArray = new JSONArray(astrologer.languages);
            String temp = "";
            for (int i=0; i<jsonArray.length(); i++) {
                temp = temp + jsonArray.getJSONObject(i).getString("name") + ", ";
            }
            if (temp.endsWith(", ")) {
                temp = temp.substring(0, temp.length()-2);
                astrologerViewHolder.langView.setText(temp);
            } else {
                astrologerViewHolder.langView.setText(temp);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Picasso.get()
                .load(astrologer.imageUrl)
                .into(astrologerViewHolder.imageView);
        try {
            // The parsed array only affects whether a JSONException skips the label; both branches
            // set astrologer.expertiseLabel.
            JSONArray jsonArray = new JSONArray(astrologer.expertiseList);
            for (int i=0; i<jsonArray.length(); i++) {
                expertList = expertList + jsonArray.getString(i) + ", ";
            }
            if (expertList.endsWith(", ")) {
                astrologerViewHolder.expertView.setText(astrologer.expertiseLabel);
            } else {
                astrologerViewHolder.expertView.setText(astrologer.expertiseLabel);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The position is captured at bind time and used later by the listener as an index into
        // astrologers.
        astrologerViewHolder.cardView.setOnClickListener(new AstrologerItemClickListener(this, position));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.consultancy_grid_item_astrologers, parent, false);
        // null is passed as the listener because the holder constructor never reads that argument.
        return new AstrologerViewHolder(view, null);
    }

    public class AstrologerViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public TextView expertView;
        public TextView langView;
        public ImageView imageView;
        public CardView cardView;

        /**
         * Looks up the five card views once by id so that onBindViewHolder can set them directly.
         */
        public AstrologerViewHolder(View itemView, AstrologerItemClickListener listener) {
            super(itemView);
            nameView = itemView.findViewById(R.id.txt_astrologer_name);
            expertView = itemView.findViewById(R.id.txt_astrologer_expert);
            langView = itemView.findViewById(R.id.txt_astrologer_lang);
            imageView = itemView.findViewById(R.id.img_astrologer);
            cardView = itemView.findViewById(R.id.cardViewAstrologer);
        }
    }
}
