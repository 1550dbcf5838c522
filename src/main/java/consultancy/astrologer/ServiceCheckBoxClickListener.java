package consultancy.astrologer;

import android.view.View;

import app.util.AppState;

import com.alvorio.horoscope.malayalam.R;

/**
 * Click handler for a service checkbox. It reads the state after the box has already toggled
 * itself on the click.
 */
public class ServiceCheckBoxClickListener implements View.OnClickListener{

    public final ServiceAdapter adapter;
    public final ServiceAdapter.ServiceViewHolder holder;
    public final int position;

    /**
     * This constructor initializes the instance of {@link ServiceAdapter} from the outer class, the instance of
     * {@link ServiceAdapter.ServiceViewHolder} from the inner class and int position from the
     * third parameter and is initialized to the local adapter, holder and position of the
     * local object of the current class.
     */
    public ServiceCheckBoxClickListener(ServiceAdapter adapter, ServiceAdapter.ServiceViewHolder holder,
                                 int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    /**
     * This method is called when the check box of an item in the specific service list is
     * clicked. Necessary action and the visual transformation of the item is managed here
     *
     * @param view the clicked view
     */
    @Override
    public void onClick(View view) {
        // Checked means this click just selected the row. It stores the same selection and
        // AppState values as the row handler.
        if (holder.checkBox.isChecked()) {
            // The text colour is not set here. The rebind triggered by notifyDataSetChanged
            // colours the row from selectedPosition.
            adapter.selectedPosition = position;
            adapter.notifyDataSetChanged();
            AppState.pendingDate = adapter.serviceIds.get(position);
            AppState.pendingPlace = adapter.names.get(position);
            AppState.pendingName = adapter.prices.get(position);
            AppState.pendingTime = adapter.serviceTimes.get(position);
        } else {
            // Unchecked means this click cleared the row. The selection and the pending AppState
            // fields are reset, as in the row handler.
            holder.checkBox.setChecked(false);
            holder.nameView.setTextColor(adapter.context.getResources().getColor(R.color.black));
            holder.priceView.setTextColor(adapter.context.getResources().getColor(R.color.black));
            adapter.selectedPosition = -1;
            adapter.notifyDataSetChanged();
            if (!AppState.pendingDate.equals("")) {
                AppState.pendingDate = "";
                AppState.pendingPlace = "";
                AppState.pendingName = "";
                AppState.pendingTime = "";
            }
        }
    }
}
