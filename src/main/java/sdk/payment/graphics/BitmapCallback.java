package sdk.payment.graphics;

import android.graphics.Bitmap;

import com.payumoney.graphics.BitmapCallBack;

/**
 * Receives a bank or card logo from the asset manager: onLoaded with the downloaded bitmap,
 * onRetrieved with the bitmap given when the download could not be made (cached or default).
 */
public interface BitmapCallback extends BitmapCallBack {
    void onLoaded(Bitmap bitmap);

    void onRetrieved(Bitmap bitmap);

    @Override
    default void onBitmapReceived(Bitmap bitmap) {
        onLoaded(bitmap);
    }

    @Override
    default void onBitmapFailed(Bitmap bitmap) {
        onRetrieved(bitmap);
    }
}
