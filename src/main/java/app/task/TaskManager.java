package app.task;

import app.dispatch.Logger;

import java.util.HashSet;
import java.util.Set;

/**
 * Entry point for tasks. It tracks the tags of queued or running tasks so unique tasks are not
 * duplicated.
 */
public class TaskManager {

    public static TaskManager instance;
    /**
     * Tags are added here when a task is accepted and removed by TaskExecutor.executeTask after it
     * finishes, but only when non-empty.
     */
    public Set<String> queuedTags;

    public TaskManager() {
        queuedTags = new HashSet<>();
    }

    public static TaskManager getInstance() {
        if (instance == null) {
            synchronized (TaskManager.class) {
                if (instance == null) {
                    instance = new TaskManager();
                }
            }
        }
        return instance;
    }

    /**
     * Adds a task to the queue of the {@link TaskExecutor}
     *
     * @param task the task to be executed
     * @return true/false depending upon the result
     */
    public boolean addTaskToQueue(final Task2 task) {
        // A null task is rejected with false rather than an exception.
        if (task == null) {
            return false;
        }
        Logger.debug("Core_TaskManager addTaskToQueue() Trying to add " + task.getTag() + " to the queue");

        // check if we can enqueue the task
        if (!canQueue(task)) {
            Logger.debug("Core_TaskManager addTaskToQueue() Task is already queued. Cannot add it to queue. Task : " + task.getTag());
            return false;
        }

        Logger.debug(task.getTag() + " added to queue");
        // Recording the tag first lets canQueue reject later duplicates until executeTask removes
        // it.
        queuedTags.add(task.getTag());
        TaskExecutor executor = TaskExecutor.getInstance();
        // Under the executor's lock, so the worker cannot be between finding the queue empty and
        // clearing currentTask while this task is added.
        synchronized (executor) {
            executor.taskQueue.add(task);

            // check if a task is currently running and start the task if not
            if (executor.currentTask == null) {
                executor.runNextTask();
            }
        }
        return true;
    }

    /**
     * Adds a task to the queue of the {@link TaskExecutor} at the beginning of the queue id task is to be executed first
     *
     * @param task the task to be executed
     * @return true/false depending upon the result
     */
    public boolean addTaskToQueueBeginning(final Task2 task) {
        if (task == null) {
            return false;
        }
        Logger.debug("Core_TaskManager addTaskToQueueBeginning() Trying to add " + task.getTag() + " to the queue");
        // check if we can enqueue the task
        if (!canQueue(task)) {
            Logger.debug("Core_TaskManager addTaskToQueueBeginning() : Task is already queued. Cannot add it to queue.");
            return false;
        }

        Logger.debug("Core_TaskManager addTaskToQueueBeginning() " + task.getTag() + " added to beginning of queue");
        queuedTags.add(task.getTag());
        TaskExecutor executor = TaskExecutor.getInstance();
        // Goes ahead of all waiting tasks but does not preempt the one already running.
        synchronized (executor) {
            executor.taskQueue.addFirst(task);

            // check if a task is currently running and start the task if not
            if (executor.currentTask == null) {
                executor.runNextTask();
            }
        }
        return true;
    }

    /**
     * Method checks if the task has to be queued.
     *
     * @param task object of the Task class
     * @return true if task can be queued otherwise false
     */
    public final boolean canQueue(final Task2 task) {
        boolean isTaskUnique = task.isUnique();

        // Non-unique tasks may be accepted any number of times, even with a tag already present.
        if (!isTaskUnique) {
            return true;
        }

        return !queuedTags.contains(task.getTag());
    }

    /**
     * Starts the task right away on the {@link TaskExecutor}'s ExecutorService
     *
     * @param task the task to be executed
     * @return true/false depending upon the result
     */
    public boolean startTask(final Task2 task) {
        if (task == null) {
            return false;
        }

        Logger.debug("Core_TaskManager startTask() : Try to start task " + task.getTag());

        // check if we can enqueue the task
        if (!canQueue(task)) {
            Logger.debug("Core_TaskManager startTask() : Cannot start task. Task is already in progress or queued. " + task.getTag());
            return false;
        }

        Logger.debug("Core_TaskManager Starting task " + task.getTag());
        queuedTags.add(task.getTag());
        TaskExecutor executor = TaskExecutor.getInstance();
        // Bypasses the serial queue and runs alongside it; the tag still blocks unique duplicates
        // until the task completes.
        executor.executorService.submit(new TaskRunnable(executor, task));
        return true;
    }

    /**
     * Runs the {@link TaskAction} on the {@link TaskExecutor}'s ExecutorService
     *
     * @param action the action to run
     */
    public void runOnExecutor(TaskAction action) {
        TaskExecutor executor = TaskExecutor.getInstance();
        // Skips tag tracking entirely, so there is no uniqueness check and no listener
        // notification.
        executor.executorService.execute(new ActionRunnable(executor, action));
    }
}
