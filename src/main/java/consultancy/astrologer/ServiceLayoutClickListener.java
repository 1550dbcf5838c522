package consultancy.astrologer;

import android.view.View;

import app.util.AppState;

import com.alvorio.horoscope.malayalam.R;

/**
 * Click handler for a whole service row. It toggles that row as the single selected service and
 * mirrors the choice into AppState.
 */
public class ServiceLayoutClickListener implements View.OnClickListener {

    public final ServiceAdapter adapter;
    public final ServiceAdapter.ServiceViewHolder holder;
    public final int position;

    /**
     * This constructor initializes the instance of {@link ServiceAdapter} from the outer class, the instance of
     * {@link ServiceAdapter.ServiceViewHolder} from the inner class and int position from the
     * third parameter and is initialized to the local adapter, holder and position of the
     * local object of the current class.
     *
     * @param adapter  initializes {@link ServiceAdapter} to local variable adapter
     * @param holder   initializes {@link ServiceAdapter.ServiceViewHolder} to local variable holder
     * @param position initializes int to local variable position
     */
    public ServiceLayoutClickListener(ServiceAdapter adapter, ServiceAdapter.ServiceViewHolder holder,
                               int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    /**
     * This method is called when an item in the specific service list is clicked. Necessary
     * action and the visual transformation of the item is managed here
     *
     * @param view the clicked view
     */
    @Override
    public void onClick(View view) {
        // Deselect path: the box is unchecked and selectedPosition goes back to -1 before the list
        // is rebound.
        if (holder.checkBox.isChecked()) {
            holder.checkBox.setChecked(false);
            holder.nameView.setTextColor(adapter.context.getResources().getColor(R.color.black));
            holder.priceView.setTextColor(adapter.context.getResources().getColor(R.color.black));
            adapter.selectedPosition = -1;
            adapter.notifyDataSetChanged();
            // AppState.pendingDate must not be null here. The four pending fields are cleared only
            // when pendingDate holds a value.
            if (!AppState.pendingDate.equals("")) {
                AppState.pendingDate = "";
                AppState.pendingPlace = "";
                AppState.pendingName = "";
                AppState.pendingTime = "";
            }
        } else {
            // selectedPosition is set before notifyDataSetChanged, so the rebind unchecks every
            // other row and at most one stays selected.
            adapter.selectedPosition = position;
            adapter.notifyDataSetChanged();
            // pendingDate gets the service id, pendingPlace the name, pendingName the price and
            // pendingTime the time. All four lists need an entry at this position.
            AppState.pendingDate = adapter.serviceIds.get(position);
            AppState.pendingPlace = adapter.names.get(position);
            AppState.pendingName = adapter.prices.get(position);
            AppState.pendingTime = adapter.serviceTimes.get(position);
            holder.checkBox.setChecked(true);
            holder.nameView.setTextColor(adapter.context.getResources().getColor(R.color.colorPrimaryLight));
            holder.priceView.setTextColor(adapter.context.getResources().getColor(R.color.colorPrimaryLight));

        }
    }
}
