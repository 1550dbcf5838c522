package consultancy.astrologer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.alvorio.horoscope.malayalam.R;

import java.util.ArrayList;

/**
 * Adapter for the service list. names, prices, serviceIds and serviceTimes are parallel lists
 * sharing indexes, and at most one row is selected.
 */
public class ServiceAdapter extends RecyclerView.Adapter {

    /**
     * -1 means no row is selected. The click listeners set it, and every bind reads it to check
     * the box and colour the text.
     */
    public int selectedPosition = -1;
    public Context context;
    public ArrayList<String> names;
    public ArrayList<String> prices;
    public ArrayList<String> serviceIds;
    public ArrayList<String> serviceTimes;

    /**
     * This constructor initializes the context, names, prices, serviceIds and serviceTimes
     * of the current object from its parameters.
     *
     * @param context      initializes {@link Context} to local variable context
     * @param names        initializes {@link ArrayList} to local variable names
     * @param prices       initializes {@link ArrayList} to local variable prices
     * @param serviceIds   initializes {@link ArrayList} to local variable serviceIds
     * @param serviceTimes initializes {@link ArrayList} to local variable serviceTimes
     */
    public ServiceAdapter(Context context, ArrayList<String> names, ArrayList<String> prices,
                   ArrayList<String> serviceIds, ArrayList<String> serviceTimes) {
        this.context = context;
        this.names = names;
        this.prices = prices;
        this.serviceIds = serviceIds;
        this.serviceTimes = serviceTimes;
    }

    /**
     * This method gets the total number of items that have to appear as a list on the view
     *
     * @return an integer pertaining to name item count
     */
    @Override
    public int getItemCount() {
        // The row count follows names, so prices, serviceIds and serviceTimes need at least as
        // many entries, or binding fails.
        return names.size();
    }

    /**
     * Here the values of each item in {@link ArrayList} is set dynamically into the views
     *
     * @param holder   the local variable of the class {@link ServiceViewHolder}
     * @param position to determine the item number from the list
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ServiceViewHolder serviceViewHolder = (ServiceViewHolder) holder;
        if (names.equals("") || serviceIds.equals("") || prices.equals("") || serviceTimes.equals("")) {
            Toast.makeText(context, "Unable to fetch data now, pls refresh and try again", Toast.LENGTH_SHORT).show();
        } else {
            serviceViewHolder.nameView.setText(names.get(position));
            // For example, a price of "499" is shown as "Rs. 499".
            serviceViewHolder.priceView.setText(new StringBuilder("Rs. ").append(prices.get(position)).toString());
        }

        // Listeners are recreated on every bind so their position matches the row now shown in
        // this holder.
        serviceViewHolder.layout.setOnClickListener(new ServiceLayoutClickListener(this, serviceViewHolder, position));

        // The check state and both text colours are set on every bind, either way. A reused holder
        // otherwise keeps its previous row's look.
        if (selectedPosition == position) {
            serviceViewHolder.checkBox.setChecked(true);
            serviceViewHolder.nameView.setTextColor(context.getResources().getColor(R.color.colorPrimaryLight));
            serviceViewHolder.priceView.setTextColor(context.getResources().getColor(R.color.colorPrimaryLight));
        } else {
            serviceViewHolder.checkBox.setChecked(false);
            serviceViewHolder.nameView.setTextColor(context.getResources().getColor(R.color.black));
            serviceViewHolder.priceView.setTextColor(context.getResources().getColor(R.color.black));
        }

        serviceViewHolder.checkBox.setOnClickListener(new ServiceCheckBoxClickListener(this, serviceViewHolder, position));

    }

    /**
     * Inflates the item layout and wraps it in a {@link ServiceViewHolder}
     *
     * @param parent   ViewGroup
     * @param viewType int of view
     * @return the new {@link ServiceViewHolder}
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.consultancy_astrologer_services, parent, false);
        // The listener argument is null, and the holder does not use it. Clicks are attached in
        // onBindViewHolder.
        return new ServiceViewHolder(view, null);
    }

    /**
     * This is the view holder class where the elements from the xml files are initiated
     */
    public class ServiceViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public TextView priceView;
        public CheckBox checkBox;
        public LinearLayout layout;

        /**
         * This constructor finds the item views inside the {@link View} from the first parameter.
         *
         * @param view     initializes {@link View} to local variable view.
         * @param listener a {@link ServiceLayoutClickListener}, not used here
         */
        public ServiceViewHolder(View view, ServiceLayoutClickListener listener) {
            super(view);
            nameView = view.findViewById(R.id.serviceName);
            priceView = view.findViewById(R.id.servicePrice);
            checkBox = view.findViewById(R.id.serviceCheck);
            layout = view.findViewById(R.id.serviceLayout);
        }

    }
}
