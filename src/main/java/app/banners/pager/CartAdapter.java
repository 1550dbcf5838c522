/*
 * Shows cart rows in a RecyclerView. Each bind parses the row's stored profile JSON for a name,
 * works out the payable total and percent off from the item's price strings, and wires delete,
 * checkout and buy listeners; these receive this adapter, the row position and, for buy, the
 * holder. Each bind also starts ProfileLoadTask, which reads all stored users off the main thread
 * into the static profileList and then rebuilds profileNames, so those lists follow the database
 * as of the latest bind. Edit and select buttons show only on rows without a coupon code.
 */
package app.banners.pager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.model2.CartItem;
import app.model2.NotificationRecord;
import app.content.DailyHoroscopeDatabase;

import common.helper.CommonHelper;

import com.alvorio.horoscope.malayalam.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.CartViewHolder> {
    public Activity activity;
    public List<CartItem> cartItems;
    public ArrayList<String> profileNames = new ArrayList<>();
    public String label;
    /**
     * Static, so every CartAdapter shares it; it is reassigned on each bind and again by
     * ProfileLoadTask with the database result.
     */
    public static List<NotificationRecord> profileList;
    public boolean loaded = false;
    /** The row that the profile just picked is for; only its checkout keeps that label. */
    public int loadedPosition = -1;

    public CartAdapter(Activity activity, List<CartItem> cartItems) {
        this.activity = activity;
        this.cartItems = cartItems;
    }

    @Override
    public CartAdapter.CartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = CommonHelper.inflate(parent,R.layout.cartitem, parent,false);
        return new CartAdapter.CartViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return cartItems.size();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull CartAdapter.CartViewHolder holder, int position) {
        // Starts a background read of stored profiles. Its result fills profileNames on the main
        // thread. The list is emptied first, so the read cannot finish before it is emptied.
        profileList = new ArrayList<>();
        new CartAdapter.ProfileLoadTask().execute();
        CartItem item = cartItems.get(position);
        String json = item.userProfile;
        String product = "";
        try {
            // userProfile must be a JSON object with a string name; if parsing fails, the
            // exception is logged and product stays empty, so the title ends in " for ".
            JSONObject jobj = new JSONObject(json);
            product = jobj.getString("name");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String title = CommonHelper.concat(item.productName, " for ", product);

        holder.titleText.setText(title);

        // Each price field must hold a decimal integer string, since parseInt throws on anything
        // else and nothing here catches it.
        int price = Integer.parseInt(item.basePrice);
        int appDiscount = Integer.parseInt(item.appDiscount);
        int couponDiscount = Integer.parseInt(item.couponDiscount);

        int offerDiscount = Integer.parseInt(item.subscriptionDiscount);
        int promoDiscount = Integer.parseInt(item.defaultDiscount);

        int discounts = appDiscount + couponDiscount + offerDiscount + promoDiscount;
        // Total is the base price minus the four discounts: base 1000 with app 100, coupon 50,
        // offer 0 and promo 50 gives discounts of 200 and a shown total of ₹800.
        int total = price - discounts;
        // The struck-through figure is the undiscounted base price, so in the example above it
        // reads ₹1000.
        int save = Integer.parseInt(item.basePrice);
        holder.totalText.setText("₹" + total);
        holder.saveText.setText("₹" + save);
        holder.timeText.setText(CommonHelper.newBuilder("Added on : ").append(item.timeStamp).toString());
        holder.saveText.setPaintFlags(holder.saveText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // Percent off is the share of the base price removed, computed in double and then rounded:
        // (1000 - 800) * 100 / 1000 = 20.0, shown as 20% off.
        double button = (double) ((save - total) * 100) / save;
        long offer = Math.round(button);
        holder.offText.setText(offer + "% off");

        // A row with a coupon applied hides both edit and select, and every other row shows them
        // again; both branches are needed because holders are recycled.
        if(!item.couponCode.equals("")){
            holder.editButton.setVisibility(View.GONE);
            holder.selectButton.setVisibility(View.GONE);
        } else {
            holder.editButton.setVisibility(View.VISIBLE);
            holder.selectButton.setVisibility(View.VISIBLE);
        }

        // Listeners capture the position at bind time and are replaced on every bind, so a
        // recycled holder points at its current row.
        holder.deleteButton.setOnClickListener(new CartDeleteClickListener(this, holder, position));
        holder.editButton.setOnClickListener(new CartCheckoutClickListener(this,item, position));
        holder.selectButton.setOnClickListener(new CartBuyClickListener(this,item, position, holder));

    }

    public class CartViewHolder extends RecyclerView.ViewHolder {
        public TextView saveText, offText, titleText, totalText, timeText;
        public ImageView deleteButton, selectButton, editButton;

        public CartViewHolder(@NonNull View itemView) {
            super(itemView);
            totalText = itemView.findViewById(R.id.totaltxt);
            saveText = itemView.findViewById(R.id.savetxt);
            offText = itemView.findViewById(R.id.offtxt);
            titleText = itemView.findViewById(R.id.product_title);
            deleteButton = itemView.findViewById(R.id.product_delete);
            timeText = itemView.findViewById(R.id.timestamp);
            selectButton = itemView.findViewById(R.id.product_select);
            editButton = itemView.findViewById(R.id.product_edit);

        }
    }
    @SuppressLint("StaticFieldLeak")
    public class ProfileLoadTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected Integer doInBackground(Void... params) {
            // Returns 1 when the database has no users and 0 otherwise; the assignment inside the
            // condition also stores the list in the static field.
            if ((profileList = new DailyHoroscopeDatabase(activity).getAllUsers()).size() == 0)
                return 1;
            return 0;
        }
        @Override
        protected void onPostExecute(Integer result) {
            // With an empty database, profileNames keeps its previous contents; otherwise it is
            // replaced by the user names in database order.
            if(result==0) {
                profileNames = new ArrayList<>();
                for (int i = 0; i < profileList.size(); i++) {
                    String profilename = profileList.get(i).userName;
                    profileNames.add(profilename);
                }
            }
            }
    }
}
