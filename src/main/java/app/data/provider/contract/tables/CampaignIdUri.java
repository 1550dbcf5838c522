package app.data.provider.contract.tables;

import android.content.Context;
import android.net.Uri;

import app.data.provider.contract.DataContract;

/** Campaign ids of received push messages, kept until their ttl. */
public final class CampaignIdUri {
    public static Uri getContentUri(Context context) {
        return DataContract.getContentUri(context, "campaignlist");
    }
}
