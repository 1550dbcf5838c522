/*
 * Background task whose execute hands off to the context's Dispatcher to run its app-close
 * handling, logging any exception instead of throwing it, and returns the inherited result
 * unchanged.
 */
package app.dispatch;

import android.content.Context;

import com.moengage.core.executor.TaskResult;

import app.task.BaseTask;

public class AppCloseTask extends BaseTask {

    public AppCloseTask(Context context) {
        super(context);
    }

    @Override
    public TaskResult execute() {
        try {
            Logger.debug("Core_AppCloseTask execute() : ");
            Dispatcher.getInstance(context).onAppClose2();
        } catch (Exception e) {
            Logger.errorWithThrowable("Core_AppCloseTask execute() : Exception: ", e);
        }
        return result;
    }

    @Override
    public boolean isUnique() {
        // Not unique, unlike the other tasks in this package.
        return false;
    }

    @Override
    public String getTag() {
        return "APP_CLOSE";
    }
}
