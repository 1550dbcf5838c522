// Stand-in for the Google Pay (India) in-app client's Wallet.
package com.google.android.apps.nbu.paisa.inapp.client.api;

public class Wallet {
    private static final PaymentsClient CLIENT = new PaymentsClient();

    public static PaymentsClient getPaymentsClient() { return CLIENT; }
}
