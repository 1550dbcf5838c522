/*
 * Lists profiles by userName inside a bottom sheet dialog for DraneliaFragment. A tap on a row
 * goes to a ProfileClickListener that holds this adapter and the row's position. That listener
 * reads mode, profiles, selectionFragment and dialog from here, so these fields are the state the
 * two classes share.
 */
package app.dranelia.adapter;

import common.helper.CommonHelper;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvorio.horoscope.malayalam.R;

import app.horoscope.ui.prediction.DraneliaFragment;
import app.model2.NotificationRecord;

import java.util.List;

public class ProfileAdapter extends RecyclerView.Adapter {

    public DraneliaFragment selectionFragment;
    public List<NotificationRecord> profiles;
    public com.google.android.material.bottomsheet.BottomSheetDialog dialog;
    /**
     * A value of 0 makes a tap set the self profile; any other value sets the partner profile.
     */
    public int mode;

    public ProfileAdapter(Context context, List<NotificationRecord> profiles, DraneliaFragment selectionFragment, com.google.android.material.bottomsheet.BottomSheetDialog dialog, int mode) {
        this.profiles = profiles;
        this.selectionFragment = selectionFragment;
        this.dialog = dialog;
        this.mode = mode;
    }

    @Override
    public int getItemCount() {
        return profiles.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = CommonHelper.inflate(parent, R.layout.profile_single, parent, false);
        return new ProfileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProfileViewHolder mholder = (ProfileViewHolder) holder;
        mholder.profileNameText.setText(profiles.get(position).userName);

        // The position is fixed when the row is bound, and the listener indexes profiles with it
        // when tapped.
        mholder.profileLayout.setOnClickListener(new ProfileClickListener(this, position));
    }

    public class ProfileViewHolder extends RecyclerView.ViewHolder {
        public TextView profileNameText;
        public LinearLayout profileLayout;

        public ProfileViewHolder(View view) {
            super(view);
            profileLayout = (LinearLayout) itemView.findViewById(R.id.profilelayout);
            profileNameText = (TextView) itemView.findViewById(R.id.profilename);
        }
    }
}
