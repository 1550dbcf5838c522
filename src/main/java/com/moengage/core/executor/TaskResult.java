package com.moengage.core.executor;

/**
 * Outcome of a task: j tells whether it succeeded, k carries what it produced (or null).
 */
public class TaskResult {
    public boolean j;
    public Object k;
}
