/*
 * Renders a local PDF into a ListView one page per row through PdfRenderer. A top bar holds a
 * close button, the file name and, when a SKU is given, a buy button. The buy path goes through
 * openPurchaseOrSignIn: for an anonymous Firebase user it shows a sign-in dialog whose listeners
 * receive this activity. startGoogleLinking starts the Google account flow, and its result arrives
 * in onActivityResult, which links the account. The renderer opened in onCreate is read by the
 * adapter and closed in onDestroy.
 */
package com.alvorio.dailyhoroscope.view.prediction.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.activity.BaseActivity;
import app.ui.activity.PdfCloseClickListener;
import app.ui.activity.PdfDialogCancelListener;
import app.ui.activity.PdfDialogConfirmListener;
import app.ui.activity.PdfDownloadClickListener;
import app.util.AppUtils;

import com.alvorio.dailyhoroscope.view.helper.HandleAnonymousLogin;
import com.alvorio.horoscope.malayalam.R;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.firebase.auth.FirebaseAuth;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Shows a downloaded report or sample (extra PDFREPORTPATH) page by page. A sample (extra SKU)
 * also offers the full report for purchase.
 */
public class PdfActivity extends BaseActivity {
    /**
     * All of these come from intent extras. sku is null for a full report, and then no buy button
     * is added.
     */
    public String pdfPath, fileName, sku, reportLanguage;
    /**
     * This list is passed on unchanged to ConfirmProfileActivity as the "language" extra.
     */
    public ArrayList<String> availableLanguages;
    /**
     * It stays null when opening the file fails.
     */
    public PdfRenderer renderer;

    /**
     * Buy button of a sample: an anonymous user is first asked to link a Google account;
     * otherwise the birth details are confirmed before the purchase, as from the features page.
     */
    public static void openPurchaseOrSignIn(PdfActivity activity, View view) {
        if (!AppUtils.isNetworkConnected(activity)) {
            AppUtils.showNoInternetSnackbar(activity, view);
        } else if (FirebaseAuth.getInstance().getCurrentUser() != null && FirebaseAuth.getInstance().getCurrentUser().isAnonymous()) {
            Dialog dialog = new Dialog(activity);
            dialog.setContentView(R.layout.dialog_signinwithgoogle);
            dialog.findViewById(R.id.signin).setOnClickListener(new PdfDialogConfirmListener(activity, dialog));
            dialog.findViewById(R.id.signinbtn).setOnClickListener(new PdfDialogCancelListener(activity, dialog));
            dialog.show();
        } else {
            Intent intent = new Intent(activity, ConfirmProfileActivity.class);
            intent.putExtra("from", "features");
            intent.putExtra("sku", activity.sku);
            intent.putExtra("language", activity.availableLanguages);
            intent.putExtra("reportLanguage", activity.reportLanguage);
            activity.startActivity(intent);
        }
    }

    // The result comes back in onActivityResult (9001)
    public void startGoogleLinking() {
        // The dialog is kept in the static AppUtils.progressDialog so onActivityResult can dismiss
        // it after a failed sign-in. It is not shown here; it is passed to getGoogleAccount.
        AppUtils.progressDialog = new ProgressDialog(this);
        // Back can cancel the dialog, but a touch outside it cannot.
        AppUtils.progressDialog.setCanceledOnTouchOutside(false);
        AppUtils.progressDialog.setCancelable(true);
        AppUtils.progressDialog.setMessage(getString(R.string.please_wait_google_sync));
        new HandleAnonymousLogin(this).getGoogleAccount(this, AppUtils.progressDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // getExtras() is used without a null check, so this screen has to be started with extras.
        pdfPath = extras.getString("PDFREPORTPATH");
        fileName = extras.getString("PDFFILENAME");
        sku = extras.getString("SKU");
        availableLanguages = extras.getStringArrayList("availablelanguages");
        reportLanguage = extras.getString("reportLanguage");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout topBar = new LinearLayout(this);
        ImageButton closeButton = new ImageButton(this);
        closeButton.setImageResource(R.drawable.ic_cross_grey);
        closeButton.setOnClickListener(new PdfCloseClickListener(this));
        topBar.addView(closeButton);
        TextView title = new TextView(this);
        title.setText(fileName);
        // Zero width with weight 1 lets the title take all the space the close and buy buttons
        // leave.
        topBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (sku != null) {
            Button buyButton = new Button(this);
            buyButton.setText(R.string.buy);
            buyButton.setOnClickListener(new PdfDownloadClickListener(this));
            topBar.addView(buyButton);
        }
        root.addView(topBar);
        ListView pages = new ListView(this);
        root.addView(pages, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(root);
        try {
            // PdfRenderer takes ownership of the descriptor and closes it when the renderer itself
            // is closed.
            renderer = new PdfRenderer(ParcelFileDescriptor.open(new File(pdfPath), ParcelFileDescriptor.MODE_READ_ONLY));
            // The adapter is set only once the renderer exists, because every adapter method reads
            // it.
            pages.setAdapter(new PageAdapter());
        } catch (IOException | RuntimeException | LinkageError e) {
            // A file that cannot be opened or rendered (also where no PDF renderer is present)
            // leaves the page list empty with this message.
            Toast.makeText(this, R.string.error_while_downloading_report, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9001) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result.isSuccess()) {
                // The new user id is the current millis, a dash and the server user id, for
                // example "<millis>-42".
                String userId = System.currentTimeMillis() + "-" + AppUtils.getServerUserId(this);
                new HandleAnonymousLogin(this).linkWithCredentials(result.getSignInAccount(), this, sku, userId,
                        AppUtils.getAppLanguage(this), AppUtils.progressDialog);
            } else if (AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) {
                // A failed sign-in only dismisses the progress dialog, and only if it is still
                // showing.
                AppUtils.progressDialog.dismiss();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The renderer is null here when opening failed in onCreate.
        if (renderer != null) {
            renderer.close();
        }
    }

    /**
     * One page image per row, rendered at screen width when the row is shown.
     */
    public class PageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return renderer.getPageCount();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The row view is reused, but every call renders a fresh bitmap.
            ImageView pageView = convertView != null ? (ImageView) convertView : new ImageView(PdfActivity.this);
            pageView.setAdjustViewBounds(true);
            // PdfRenderer allows only one open page at a time, so each page is closed right after
            // rendering, before another row opens one.
            PdfRenderer.Page page = renderer.openPage(position);
            int width = getResources().getDisplayMetrics().widthPixels;
            // The height keeps the page's aspect ratio at screen width, in integer math: a 595×842
            // page on a 1080-pixel screen gives 1080×1528.
            Bitmap bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(), Bitmap.Config.ARGB_8888);
            // The bitmap is filled white first because render draws onto it as it is, so areas the
            // page leaves empty would otherwise stay transparent.
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            page.close();
            pageView.setImageBitmap(bitmap);
            return pageView;
        }
    }
}
