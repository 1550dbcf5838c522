// Stand-in for the Paytm PG SDK's payment page: the Paytm server is not reachable from here, so the transaction is cancelled, never paid.
package com.paytm.pgsdk;

import android.app.Activity;
import android.os.Bundle;

public class PaytmPGActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
        if (PaytmPGService.transactionCallback != null) {
            PaytmPGService.transactionCallback.onTransactionCancel("Transaction cancelled", getIntent().getBundleExtra("Parameters"));
        }
    }
}
