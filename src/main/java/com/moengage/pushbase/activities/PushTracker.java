package com.moengage.pushbase.activities;

import android.app.Activity;
import android.os.Bundle;

import com.moe.pushlibrary.MoEHelper;

import app.push.click.NotificationClickTask;
import app.task.TaskManager;

/**
 * Opened by a notification tap: logs the click (session source) and opens the message's target,
 * then closes itself.
 */
public class PushTracker extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TaskManager.getInstance().startTask(new NotificationClickTask(getApplicationContext(), getIntent(),
                MoEHelper.isAppInForeground()));
        finish();
    }
}
