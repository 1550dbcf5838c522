// Stand-in for the PayUmoney SDK's AssetDownloadManager: logos come from PayU's asset server, which is not reachable from here, so every request fails without a bitmap.
package com.payumoney.graphics;

public class AssetDownloadManager {
    private static final AssetDownloadManager INSTANCE = new AssetDownloadManager();

    public static AssetDownloadManager getInstance() { return INSTANCE; }

    public void getBankBitmapByBankCode(String bankCode, BitmapCallBack callBack) { callBack.onBitmapFailed(null); }

    public void getStaticImageBitmap(String assetKey, BitmapCallBack callBack) { callBack.onBitmapFailed(null); }
}
