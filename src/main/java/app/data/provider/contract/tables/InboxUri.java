/*
 * Supplies the content URI of the push inbox table, which DataContract builds from the table name
 * "moeinbox".
 */
package app.data.provider.contract.tables;

import android.content.Context;
import android.net.Uri;

import app.data.provider.contract.DataContract;

/** The push inbox table. */
public final class InboxUri {
    public static Uri getContentUri(Context context) {
        return DataContract.getContentUri(context, "moeinbox");
    }
}
