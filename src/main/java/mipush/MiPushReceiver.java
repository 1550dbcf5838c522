package mipush;

import android.content.Context;

import com.xiaomi.mipush.sdk.ErrorCode;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import app.dispatch.Logger;

/**
 * Receives what Mi's push service hands the app: the result of the registration carries the push token.
 */
public class MiPushReceiver extends PushMessageReceiver {

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        List<String> arguments = message.getCommandArguments();
        if (message.getResultCode() != ErrorCode.SUCCESS || arguments == null || arguments.isEmpty()) {
            Logger.error("MiPush_2.1.00_MiPushReceiver onReceiveRegisterResult() : Registration failed: " + message.getResultCode());
            return;
        }
        TokenHandler.processPushToken(context, arguments.get(0), "MoE");
    }
}
