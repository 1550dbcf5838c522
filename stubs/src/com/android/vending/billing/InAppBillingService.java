// Stand-in for Google Play's billing service, the Play Store side that the billing library binds to: its own small catalog, nothing owned, and a purchase screen that ends as the user's cancel.
package com.android.vending.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppBillingService extends Binder {
    public static final String BIND = "com.android.vending.billing.InAppBillingService.BIND";
    static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";
    // sku, type, title, price in rupees
    static final String[][] CATALOG = {
            {"dailypredictions_1month", "subs", "Daily predictions, 1 month", "299"},
            {"dailypredictions_6month", "subs", "Daily predictions, 6 months", "349"},
            {"dailypredictions_1year", "subs", "Daily predictions, 1 year", "1249"},
            {"zopper_10days", "subs", "Daily predictions, 10 days", "49"},
            {"zopper_30days", "subs", "Daily predictions, 30 days", "99"},
            {"dranelia", "inapp", "Muhurtha report", "101"}};

    private final Context context;

    public InAppBillingService(Context context) {
        this.context = context;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        data.enforceInterface(DESCRIPTOR);
        // The API version and package name are skipped without any check, while Play answers 3
        // (billing unavailable) for an API version it does not support.
        data.readInt();
        data.readString();
        String type = data.readString(); // a buy intent's sku, its type follows
        Bundle out = new Bundle();
        try {
            switch (code) {
                case 1: // billing supported, any version and type
                    reply.writeNoException();
                    reply.writeInt(0);
                    return true;
                case 11: // owned purchases: none
                    out.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>());
                    out.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>());
                    out.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>());
                    break;
                case 901: // details of the requested skus that the catalog lists
                    data.readInt();
                    ArrayList<String> skus = data.readBundle(getClass().getClassLoader()).getStringArrayList("ITEM_ID_LIST"), details = new ArrayList<>();
                    for (String[] item : CATALOG) {
                        if (skus.contains(item[0]) && item[1].equals(type)) details.add(details(item).toString());
                    }
                    out.putStringArrayList("DETAILS_LIST", details);
                    break;
                case 8: // the purchase screen of a sku
                    String[] item = find(type);
                    if (item == null) {
                        out.putInt("RESPONSE_CODE", 4);
                        break;
                    }
                    Intent screen = new Intent(context, PurchaseScreen.class).putExtra("details", details(item).toString());
                    out.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, screen, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
                    break;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        } catch (JSONException e) {
            out.putInt("RESPONSE_CODE", 6);
        }
        if (!out.containsKey("RESPONSE_CODE")) out.putInt("RESPONSE_CODE", 0);
        reply.writeNoException();
        reply.writeInt(1);
        out.writeToParcel(reply, 0);
        return true;
    }

    static String[] find(String sku) {
        for (String[] item : CATALOG) {
            if (item[0].equals(sku)) return item;
        }
        return null;
    }

    /**
     * The title is repeated as the description, where Play sends the listing's own text. Micros
     * are the whole rupee price times 1,000,000, so 299 gives 299000000.
     */
    static JSONObject details(String[] item) throws JSONException {
        return new JSONObject().put("productId", item[0]).put("type", item[1]).put("title", item[2]).put("description", item[2])
                .put("price", "₹" + item[3]).put("price_amount_micros", Long.parseLong(item[3]) * 1000000).put("price_currency_code", "INR");
    }

    /** Play's purchase screen: shows the product and its price; nothing can be paid here, so it closes as the user's cancel. */
    public static class PurchaseScreen extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            TextView text = new TextView(this);
            try {
                JSONObject details = new JSONObject(getIntent().getStringExtra("details"));
                text.setText(details.getString("title") + ": " + details.getString("price"));
            } catch (JSONException e) {
                text.setText(e.getMessage());
            }
            setContentView(text);
            // RESPONSE_CODE 1 is billing's user-cancel code. With no payment step, no purchase
            // data ever comes back, unlike Play's result for a completed purchase.
            setResult(RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", 1));
            finish();
        }
    }
}
