/*
 * Tracks when the app as a whole comes to the foreground and when it leaves, by counting started
 * activities across Android's lifecycle callbacks. When the count goes from zero to one, it
 * records an app open through AnalyticsHelper and runs the Dispatcher's app-open work on the task
 * executor. When the count drops back to zero, it notifies each registered LifecycleListener and
 * queues an AppCloseTask. Resume and pause are passed to InAppController; the other callbacks do
 * nothing.
 */
package app.dispatch;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.moengage.inapp.InAppController;

import analytics.session.AnalyticsHelper;
import app.lifecycle.LifecycleListener;
import app.task.TaskManager;

/**
 * Counts started activities. The first start opens the app (session and traffic source, then the
 * Dispatcher's app-open work); the last stop closes it (listeners, then AppCloseTask).
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    public static ActivityLifecycleTracker instance;
    /**
     * Started activities minus stopped ones. Only the start and stop callbacks change it.
     */
    public int startedActivities;
    /**
     * A copy-on-write list, so a listener can be added or removed while another thread is looping
     * over it in onActivityStopped.
     */
    public final List<LifecycleListener> listeners = new CopyOnWriteArrayList<>();

    public static ActivityLifecycleTracker getInstance() {
        if (instance == null) {
            synchronized (ActivityLifecycleTracker.class) {
                if (instance == null) {
                    instance = new ActivityLifecycleTracker();
                }
            }
        }
        return instance;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // This is a post-increment, so the check sees the old count and only the start that takes
        // it from 0 to 1 opens the app. Moving from activity A to B starts B before A stops, so
        // the count goes 1, 2, 1 and no open or close fires.
        if (startedActivities++ == 0) {
            final Context context = activity.getApplicationContext();
            AnalyticsHelper.getInstance(context).trackAppOpen(activity);
            // The Dispatcher's app-open work runs on the executor, off the callback thread, after
            // the analytics open has been recorded.
            TaskManager.getInstance().runOnExecutor(() -> Dispatcher.getInstance(context).onAppOpen2());
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The > 0 guard ignores a stop that has no matching start, such as one for an activity
        // started before this tracker was registered. Without it the count would go negative and
        // the next real start would not count as an app open.
        if (startedActivities > 0 && --startedActivities == 0) {
            for (LifecycleListener listener : listeners) {
                listener.goingToBackground();
            }
            // Listeners are told synchronously and before the close task is queued.
            TaskManager.getInstance().addTaskToQueue(new AppCloseTask(activity.getApplicationContext()));
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        InAppController.getInstance().onActivityResumed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        InAppController.getInstance().onActivityPaused(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
