package android.support.v4.a;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Runs the worker. When done it hands the result to postResultIfNotInvoked, which posts it only
 * when the worker never ran, as after a cancel before the start (then the result is null).
 */
class TaskFuture<Result> extends FutureTask<Result> {
    final f<?, ?, Result> task;

    TaskFuture(f<?, ?, Result> task, Callable<Result> worker) {
        super(worker);
        this.task = task;
    }

    @Override
    protected void done() {
        try {
            task.postResultIfNotInvoked(get());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            throw new RuntimeException("An error occurred while executing the task", e.getCause());
        } catch (CancellationException e) {
            task.postResultIfNotInvoked(null);
        }
    }
}
