/*
 * Final step before the server sync in the linking chain. When the Firebase profile update
 * succeeds, it calls updateUserEmail with the Google account's email and the arguments
 * LinkCredentialsListener carried; otherwise it only dismisses the dialog.
 */
package com.alvorio.dailyhoroscope.view.helper;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class ProfileUpdateListener implements OnCompleteListener<Void> {

    public final LinkCredentialsListener linkListener;
    public ProfileUpdateListener(LinkCredentialsListener  listener){
        this.linkListener = listener;
    }
    @Override
    public void onComplete(Task<Void> task) {
        if(task.isSuccessful())
            linkListener.parent.updateUserEmail(linkListener.account.getEmail(), linkListener.activity, linkListener.type, linkListener.extra1, linkListener.extra2, linkListener.dialog);
        else
            linkListener.parent.dismissProgress(linkListener.dialog);
    }
}
