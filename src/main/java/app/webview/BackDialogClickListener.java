/*
 * Shared dialog button listener that dismisses the dialog and steps the web view held by
 * WebViewState back one page.
 */
package app.webview;

import android.content.DialogInterface;

public final class BackDialogClickListener implements DialogInterface.OnClickListener {
    public static final BackDialogClickListener instance = new BackDialogClickListener();

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
        WebViewState.getWebView().goBack();
    }
}
