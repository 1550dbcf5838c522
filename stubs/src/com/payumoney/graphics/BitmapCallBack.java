// Stand-in for the PayUmoney SDK's BitmapCallBack: receives a bank or card logo, or is told it could not be had.
package com.payumoney.graphics;

import android.graphics.Bitmap;

public interface BitmapCallBack {
    void onBitmapReceived(Bitmap bitmap);

    void onBitmapFailed(Bitmap bitmap);
}
