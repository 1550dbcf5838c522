/*
 * Fills a bottom sheet list with profile names for couple matching. Tapping a row passes the
 * choice to ProfileSelectListener, which updates the fragment and closes the sheet. mode decides
 * which side is filled.
 */
package app.banners.pager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.horoscope.ui.prediction.CouplesMatchingFragment;
import app.model2.NotificationRecord;

import common.helper.CommonHelper;

import com.alvorio.horoscope.malayalam.R;

import java.util.List;

public class ProfileSelectAdapter extends RecyclerView.Adapter<ProfileSelectAdapter.ProfileSelectViewHolder> {
    public List<NotificationRecord> profiles;
    public CouplesMatchingFragment fragment;
    public com.google.android.material.bottomsheet.BottomSheetDialog bottomSheet;
    /**
     * 0 selects the self profile; any other value selects the partner.
     */
    public int mode;

    public ProfileSelectAdapter(Context context, List<NotificationRecord> profiles, CouplesMatchingFragment fragment, com.google.android.material.bottomsheet.BottomSheetDialog bottomSheet, int mode) {
        this.profiles = profiles;
        this.fragment = fragment;
        this.bottomSheet = bottomSheet;
        this.mode = mode;
    }

    @Override
    public ProfileSelectAdapter.ProfileSelectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ProfileSelectAdapter.ProfileSelectViewHolder result;
        View view = CommonHelper.inflate(parent,R.layout.profile_single, parent,false);
        result = new ProfileSelectAdapter.ProfileSelectViewHolder(view);
        return result;
    }

    @Override
    public int getItemCount() {
        return profiles.size();
    }

    @Override
    public void onBindViewHolder(final ProfileSelectAdapter.ProfileSelectViewHolder holder, final int position) {

        holder.nameText.setText((profiles.get(position)).userName);

        // A new listener on each bind carries the current position, so recycled rows stay correct.
        holder.layout.setOnClickListener(new ProfileSelectListener(this, position));


    }


    public class ProfileSelectViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public LinearLayout layout;

        public ProfileSelectViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.profilelayout);
            nameText = itemView.findViewById(R.id.profilename);
        }
    }
}
