// Stand-in for Play Core's Task: a task that is already complete, with a result or an exception.
package com.google.android.play.core.tasks;

import java.util.concurrent.Executor;

public class Task<ResultT> {
    private final ResultT result;
    private final Exception exception;

    public Task(ResultT result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public boolean isComplete() { return true; }
    public boolean isSuccessful() { return exception == null; }
    public ResultT getResult() { return result; }
    public Exception getException() { return exception; }

    public Task<ResultT> addOnCompleteListener(OnCompleteListener<ResultT> listener) {
        // This runs the listener at once on the caller's thread, while Play Core posts it to the
        // main thread.
        listener.onComplete(this);
        return this;
    }

    public Task<ResultT> addOnCompleteListener(Executor executor, OnCompleteListener<ResultT> listener) {
        executor.execute(() -> listener.onComplete(this));
        return this;
    }

    public Task<ResultT> addOnSuccessListener(OnSuccessListener<? super ResultT> listener) {
        if (isSuccessful()) listener.onSuccess(result);
        return this;
    }

    public Task<ResultT> addOnSuccessListener(Executor executor, OnSuccessListener<? super ResultT> listener) {
        if (isSuccessful()) executor.execute(() -> listener.onSuccess(result));
        return this;
    }
}
