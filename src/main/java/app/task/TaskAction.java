/*
 * A job with no tag or result, run on the pool through ActionRunnable.
 */
package app.task;

public interface TaskAction {
    void execute();
}
