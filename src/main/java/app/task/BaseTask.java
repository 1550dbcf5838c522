/*
 * Gives Task2 implementations a stored context and a fresh TaskResult whose j flag starts false.
 */
package app.task;

import android.content.Context;

import com.moengage.core.executor.TaskResult;

public abstract class BaseTask implements Task2 {
    public Context context;
    public TaskResult result;

    public BaseTask(Context context) {
        this.context = context;
        result = new TaskResult();
        result.j = false;
    }
}
