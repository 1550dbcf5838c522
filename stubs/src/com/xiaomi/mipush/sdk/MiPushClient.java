// Stand-in for Xiaomi's Mi Push client: registration needs the Mi push service of a Xiaomi device, which is not here, so it does nothing and no token arrives.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    public static void registerPush(Context context, String appId, String appKey) {
    }
}
