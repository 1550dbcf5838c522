package app.task;

import android.text.TextUtils;

import app.dispatch.Logger;

import com.moengage.core.executor.TaskResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * Runs queued tasks one at a time on a shared pool. Directly started tasks and actions use the
 * same pool but skip the queue.
 */
public class TaskExecutor {

    public static TaskExecutor instance;
    public final Object lock = new Object();
    public ExecutorService executorService;
    public ArrayList<WeakReference<TaskListener>> listeners;
    /**
     * Used for serial task execution
     */
    public BlockingDeque<Task2> taskQueue;
    /**
     * indicates the current task under processing
     */
    public Task2 currentTask;

    public TaskExecutor() {
        // A cached pool adds threads as needed, so queue work, started tasks and actions do not
        // wait for each other's threads.
        executorService = Executors.newCachedThreadPool();
        listeners = new ArrayList<>();
        taskQueue = new LinkedBlockingDeque<>();
    }

    public static TaskExecutor getInstance() {
        if (instance == null) {
            synchronized (TaskExecutor.class) {
                if (instance == null) {
                    instance = new TaskExecutor();
                }
            }
        }
        return instance;
    }

    /**
     * Checks the task queue for next task to be run and submits it to the {@link ExecutorService}'s threadpool.
     */
    public final synchronized void runNextTask() {
        // Polls without blocking. An empty queue sets currentTask to null, which TaskManager reads
        // as idle.
        currentTask = taskQueue.poll();

        // check if task is not null
        if (currentTask == null) {
            return;
        }

        final Task2 task = currentTask;
        // run the following task on this executer
        executorService.submit(new Runnable() {
            // Each finished task chains the next one, keeping queued tasks strictly in order.
            @Override
            public void run() {
                try {
                    // now run this task
                    executeTask(TaskExecutor.this, task);
                } finally {
                    // run the next task if available
                    runNextTask();
                }
            }
        });
    }

    /**
     * Shared by queued and directly started tasks. It runs the task, frees its tag, then notifies
     * listeners.
     */
    public static void executeTask(final TaskExecutor executor, final Task2 task) {
        String tag = task.getTag();
        TaskResult result;
        try {
            // execute the task
            result = task.execute();
        } finally {
            // remove the tag, as the task is completed now
            if (!TextUtils.isEmpty(tag)) {
                TaskManager taskManager = TaskManager.getInstance();
                Logger.debug("Core_TaskManager removeTaskFromList() : Removing tag from list: " + tag);
                taskManager.queuedTags.remove(tag);
            }
        }

        // An empty or null tag skips both tag removal and listener notification.
        if (!TextUtils.isEmpty(tag)) {

            // notify the listeners about completion
            if (executor.listeners != null) {
                // Listeners run while this lock is held, so any change to the list must take the
                // same lock.
                synchronized (executor.lock) {
                    for (WeakReference<TaskListener> listenerRef : executor.listeners) {
                        // Listeners that have been garbage collected are skipped but stay in the
                        // list.
                        if (listenerRef.get() != null) {
                            listenerRef.get().onTaskCompleted(tag, result);
                        }
                    }
                }
            }
        }
    }
}
