/*
 * Receives Firebase Cloud Messaging events. A new token is sent to the app server only when the
 * checks in onNewToken pass, and it is separately handed to the push SDK. Each incoming message
 * takes at most one of three branches. Engagement-platform payloads go to that platform's handler,
 * other data messages go to NotificationHelper unchanged, and notification-only messages are first
 * converted into a string map for NotificationHelper. Exceptions in the last two branches are
 * printed and swallowed, so a bad message never escapes the service.
 */
package com.alvorio.dailyhoroscope.service;

import android.content.Context;
import android.os.Bundle;

import app.account.auth.ApiRequester;
import app.locale.NotificationHelper;
import app.locale.NullResponseListener;
import app.util.AppUtils;
import app.dispatch.AttributeParser;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.moengage.push.PushHandler;
import com.moengage.push.PushManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class AppFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onNewToken(String token) {
        if (token != null) {
            // The token reaches the server only when it is non-empty and a server user id and a
            // current Firebase user are both set.
            if (!token.equals("") && !AppUtils.getServerUserId(this).equals("") && FirebaseAuth.getInstance().getCurrentUser() != null) {
                HashMap<String, String> params = new HashMap<>();
                // The request carries an rt field holding the MD5 hash of a fixed string, plus the
                // raw token.
                params.put("rt", AppUtils.md5Hash("REFRESH_TOKEN"));
                params.put("token", token);
                ApiRequester requestApi = new ApiRequester(new NullResponseListener(AppFirebaseMessagingService.this));
                // Any exception from sending the request is printed and ignored, so the SDK
                // hand-off below still runs.
                try {
                    String url = "https://apps.daily-stars.example/stars-app/appcontroller.php";
                    requestApi.request(AppFirebaseMessagingService.this, url, params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Hand the new token to the push SDK
        PushManager pushManager = PushManager.getInstance();
        Context applicationContext = getApplicationContext();
        // This step needs only a non-empty token and an application context, not a signed-in user,
        // so it runs even when the server upload was skipped.
        if (applicationContext != null && !AttributeParser.isNullOrEmpty(token)) {
            PushHandler pushHandler = pushManager.getPushHandler();
            if (pushHandler != null) {
                pushHandler.passPushToken(applicationContext, token);
            }
        }
    }
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Bundle bundle = new Bundle();
        Map<String,String> pushPayload =  remoteMessage.getData();
        for (Map.Entry<String, String> entry : pushPayload.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        // This check comes first, so payloads of the engagement layer never reach NotificationHelper.
        if (push.inbox.PushHandler.getInstance().isFromMoEngagePlatform(pushPayload)) {
            push.inbox.PushHandler.getInstance().handlePushPayload(getApplicationContext(), pushPayload);
        }
        else if (remoteMessage.getData().size() > 0) {
            try {
                Map<String, String> data   = remoteMessage.getData();
                NotificationHelper.getInstance().handleNotification(getApplicationContext(), data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (remoteMessage.getNotification() != null) {
            try{
                Map<String, String> dataMap = new HashMap<>();
                // Any missing click action, body, title or channel id throws here; the catch below
                // then skips handleNotification.
                dataMap.put("category_id", Objects.requireNonNull(remoteMessage.getNotification().getClickAction()));
                dataMap.put("message", Objects.requireNonNull(remoteMessage.getNotification().getBody()));
                dataMap.put("title", Objects.requireNonNull(remoteMessage.getNotification().getTitle()));
                dataMap.put("channel_id", Objects.requireNonNull(remoteMessage.getNotification().getChannelId()));
                // image_url is added only when the image URL is set.
                if(remoteMessage.getNotification().getImageUrl() != null){
                    dataMap.put("image_url", remoteMessage.getNotification().getImageUrl()
                            .toString());
                }
                // Reached only when all four required fields were present.
                NotificationHelper.getInstance().handleNotification(getApplicationContext(), dataMap);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

}
