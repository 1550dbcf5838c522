/*
 * RecyclerView adapter that lists saved NotificationRecord profiles by userName and reports the
 * tapped one together with the gender fixed at construction. onBindViewHolder stores the bound
 * record on its holder. The holder is registered as its own row's click listener and passes that
 * record and the adapter's gender to OnUserClickListener.
 */
package app.compatibility;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model2.NotificationRecord;

import com.alvorio.horoscope.malayalam.R;

import java.util.List;

public final class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.UserViewHolder> {
    public final List<NotificationRecord> users;
    public final OnUserClickListener listener;
    public final String gender;

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {
        // Recorded on the holder so that a later click reports the record currently shown in that
        // recycled row.
        NotificationRecord url = users.get(position);
        holder.user = url;
        holder.title.setText(url.userName);
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bottom_sheet, parent, false);
        return new UserViewHolder(view);
    }

    /**
     * The list is cast, not copied, so the adapter shows the caller's list object. The context
     * argument is not kept.
     */
    public UserListAdapter(Context context, List<? extends NotificationRecord> mItems, String gender, OnUserClickListener listener) {
        super();
        users = (List<NotificationRecord>) mItems;
        this.gender = gender;
        this.listener = listener;
    }

    public interface OnUserClickListener {
        void onUserSelected(NotificationRecord callback, String gender);

    }


    public final class UserViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public NotificationRecord user;

        @Override
        public void onClick(View v) {
            // With a null listener, taps on a row do nothing.
            if (listener != null)
                listener.onUserSelected(user, gender);
        }

        public UserViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            View findViewById = itemView.findViewById(R.id.title);
            this.title = (TextView) findViewById;
        }

        public TextView title;
    }
}
