/*
 * Runs a computation on a worker thread and delivers its result and progress on the main thread,
 * with a one-shot PENDING, RUNNING, FINISHED lifecycle. executeOnExecutor checks the status, runs
 * onPreExecute on the caller's thread, stores the parameters in the worker and submits the
 * FutureTask wrapping it. A result is posted as message 1 through a lazily created main-looper
 * handler, which calls finish. finish then chooses onCancelled or onPostExecute by the future's
 * cancellation state. All instances share one static thread pool and one handler.
 */
package android.support.v4.a;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

abstract class f<Params, Progress, Result> {
    private static final ThreadFactory sThreadFactory = new TaskThreadFactory();
    /**
     * Holds at most 10 waiting tasks. ThreadPoolExecutor adds threads beyond the 5 core threads
     * only when this queue is full, up to 128. With the default handler, a submission beyond that
     * throws RejectedExecutionException.
     */
    private static final BlockingQueue<Runnable> sPoolWorkQueue = new LinkedBlockingQueue(10);
    /**
     * Idle threads above the core count of 5 are removed after 1 second.
     */
    public static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(5, 128, 1, TimeUnit.SECONDS, sPoolWorkQueue, sThreadFactory);
    private static InternalHandler sHandler;
    private static volatile Executor sDefaultExecutor = THREAD_POOL_EXECUTOR;
    private final WorkerRunnable<Params, Result> mWorker;
    private final FutureTask<Result> mFuture;
    /**
     * volatile because it is written on the caller's thread in executeOnExecutor and on the main
     * thread in finish.
     */
    private volatile Status mStatus;
    /**
     * When mTaskInvoked is set, postResultIfNotInvoked drops the result instead of posting it.
     */
    final AtomicBoolean mTaskInvoked;

    public enum Status {
        PENDING,
        RUNNING,
        FINISHED
    }

    abstract static class WorkerRunnable<Params, Result> implements Callable<Result> {
        Params[] mParams;

        WorkerRunnable() {
        }
    }

    /**
     * Bound to the main looper, so handleMessage and the callbacks it triggers run on the main
     * thread whichever thread sent the message.
     */
    private static class InternalHandler extends Handler {
        public InternalHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            AsyncTaskResult result = (AsyncTaskResult) msg.obj;
            // What 1 passes the first data item to finish. What 2 passes the whole array to
            // onProgressUpdate.
            switch (msg.what) {
                case 1:
                    result.mTask.finish(result.mData[0]);
                    return;
                case 2:
                    result.mTask.onProgressUpdate(result.mData);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Pairs a task with its payload so one static handler can serve every task instance; for a
     * result, mData holds a single element.
     */
    private static class AsyncTaskResult<Data> {
        final f mTask;
        final Data[] mData;

        AsyncTaskResult(f task, Data... data) {
            this.mTask = task;
            this.mData = data;
        }
    }

    protected abstract Result doInBackground(Params... params);

    public f() {
        this.mStatus = Status.PENDING;
        this.mTaskInvoked = new AtomicBoolean();
        this.mWorker = new TaskWorker(this);
        this.mFuture = new TaskFuture(this, this.mWorker);
    }

    /**
     * Created lazily under the class lock, so concurrent first calls build only one handler; later
     * calls return that same instance.
     */
    private static Handler getHandler() {
        Handler handler;
        synchronized (f.class) {
            if (sHandler == null) {
                sHandler = new InternalHandler();
            }
            handler = sHandler;
        }
        return handler;
    }

    protected void onPreExecute() {
    }

    final void postResultIfNotInvoked(Result result) {
        if (!this.mTaskInvoked.get()) {
            postResult(result);
        }
    }

    /**
     * The message carries this task and the result as a one-element array. The argument is
     * returned unchanged, so a caller can post and return in one expression.
     */
    final Result postResult(Result result) {
        getHandler().obtainMessage(1, new AsyncTaskResult(this, result)).sendToTarget();
        return result;
    }

    protected void onPostExecute(Result result) {
    }

    protected void onProgressUpdate(Progress... values) {
    }

    /**
     * The default forwards to the no-argument overload, so a subclass may override either one.
     */
    protected void onCancelled(Result result) {
        onCancelled();
    }

    protected void onCancelled() {
    }

    public final boolean isCancelled() {
        return this.mFuture.isCancelled();
    }

    /**
     * Delegates to the FutureTask. Once cancelled, isCancelled returns true, so finish, if it runs
     * later, calls onCancelled instead of onPostExecute.
     */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        return this.mFuture.cancel(mayInterruptIfRunning);
    }

    /**
     * Throws IllegalStateException when the task is RUNNING or FINISHED, so each instance executes
     * at most once. For example, a second call before the result arrives fails with the "already
     * running" message.
     */
    public final f<Params, Progress, Result> executeOnExecutor(Executor exec, Params... params) {
        if (this.mStatus != Status.PENDING) {
            switch (this.mStatus) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task: the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
                default:
                    break;
            }
        }
        // The state changes and onPreExecute runs on the caller's thread before the work is
        // submitted.
        this.mStatus = Status.RUNNING;
        onPreExecute();
        // Parameters are stored before submission, so the worker has them when the executor runs
        // it.
        this.mWorker.mParams = params;
        exec.execute(this.mFuture);
        return this;
    }

    private void finish(Result result) {
        // A cancelled task gets onCancelled(Result), which calls onCancelled(). Otherwise
        // onPostExecute runs. FINISHED is set only after the callback returns.
        if (isCancelled()) {
            onCancelled(result);
        } else {
            onPostExecute(result);
        }
        this.mStatus = Status.FINISHED;
    }
}
