/*
 * A unit of work with a tag, a uniqueness flag and an execute method that returns a TaskResult.
 */
package app.task;

import com.moengage.core.executor.TaskResult;

public interface Task2 {
    String getTag();

    boolean isUnique();

    TaskResult execute();
}
