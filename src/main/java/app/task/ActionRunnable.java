/*
 * Wraps a TaskAction so it can run on a pool thread, logging any exception it throws.
 */
package app.task;

import app.dispatch.Logger;

public class ActionRunnable implements Runnable {
    public final TaskAction action;

    public ActionRunnable(TaskExecutor taskManager, TaskAction taskAction) {
        action = taskAction;
    }

    @Override
    public void run() {
        try {
            action.execute();
        } catch (Exception e) {
            Logger.errorWithThrowable("Core_TaskProcessor run() : ", e);
        }
    }
}
