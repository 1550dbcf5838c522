/*
 * Receives the tag and result after a task with a non-empty tag finishes.
 */
package app.task;

import com.moengage.core.executor.TaskResult;

public interface TaskListener {
    void onTaskCompleted(String tag, TaskResult taskResult);
}
