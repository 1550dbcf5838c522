/*
 * Runs one task at once on a pool thread through executeTask, outside the serial queue.
 * TaskManager.startTask submits it.
 */
package app.task;

public class TaskRunnable implements Runnable {
    public final TaskExecutor taskManager;
    public final Task2 task;

    public TaskRunnable(TaskExecutor taskManager, Task2 task) {
        this.taskManager = taskManager;
        this.task = task;
    }

    @Override
    public void run() {
        TaskExecutor.executeTask(taskManager, task);
    }
}
