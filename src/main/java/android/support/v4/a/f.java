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
    private static final ThreadFactory a = new g();
    private static final BlockingQueue<Runnable> b = new LinkedBlockingQueue(10);
    /**
     * Pool of 5 core and 128 maximum threads, with a 1-second keep-alive and a queue of 10.
     * Threads beyond 5 start only when the queue is full, and execute throws
     * RejectedExecutionException once 128 run and 10 wait.
     */
    public static final Executor c_3 = new ThreadPoolExecutor(5, 128, 1, TimeUnit.SECONDS, b, a);
    private static b d;
    private static volatile Executor e = c_3;
    private final d<Params, Result> f_2;
    private final FutureTask<Result> g;
    private volatile c h;
    /**
     * When i is set, c drops the result instead of posting it.
     */
    final AtomicBoolean i;

    public enum c {
        PENDING,
        RUNNING,
        FINISHED
    }

    abstract static class d<Params, Result> implements Callable<Result> {
        Params[] b;

        d() {
        }
    }

    /**
     * Bound to the main looper, so results and progress are delivered on the main thread whatever
     * thread posts them.
     */
    private static class b extends Handler {
        public b() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            a_2 result = (a_2) msg.obj;
            // What 1 passes the first data item to e. What 2 passes the whole array to
            // b(Progress...).
            switch (msg.what) {
                case 1:
                    result.a.e(result.b[0]);
                    return;
                case 2:
                    result.a.b(result.b);
                    return;
                default:
                    return;
            }
        }
    }

    private static class a_2<Data> {
        final f a;
        final Data[] b;

        a_2(f fVar, Data... dataArr) {
            this.a = fVar;
            this.b = dataArr;
        }
    }

    protected abstract Result a(Params... paramsArr);

    public f() {
        this.h = c.PENDING;
        this.i = new AtomicBoolean();
        this.f_2 = new h(this);
        this.g = new i(this, this.f_2);
    }

    /**
     * Created lazily under the class lock, so only one handler ever exists.
     */
    private static Handler d() {
        Handler handler;
        synchronized (f.class) {
            if (d == null) {
                d = new b();
            }
            handler = d;
        }
        return handler;
    }

    protected void a() {
    }

    final void c(Result result) {
        if (!this.i.get()) {
            d(result);
        }
    }

    final Result d(Result result) {
        d().obtainMessage(1, new a_2(this, result)).sendToTarget();
        return result;
    }

    protected void a(Result result) {
    }

    protected void b(Progress... progressArr) {
    }

    protected void b(Result result) {
        b();
    }

    protected void b() {
    }

    public final boolean c() {
        return this.g.isCancelled();
    }

    public final boolean a(boolean mayInterruptIfRunning) {
        return this.g.cancel(mayInterruptIfRunning);
    }

    public final f<Params, Progress, Result> a(Executor exec, Params... params) {
        // A task runs at most once. Calling this while RUNNING or FINISHED throws.
        if (this.h != c.PENDING) {
            switch (this.h) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task: the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
                default:
                    break;
            }
        }
        // The state changes and a() runs on the caller's thread before the work is submitted.
        this.h = c.RUNNING;
        a();
        // Stored before execute. Handing the task to an Executor makes this write visible to the
        // worker thread.
        this.f_2.b = params;
        exec.execute(this.g);
        return this;
    }

    private void e(Result result) {
        // A cancelled task gets b(Result), which calls b(). Otherwise a(Result) runs. FINISHED is
        // set only after the callback returns.
        if (c()) {
            b(result);
        } else {
            a(result);
        }
        this.h = c.FINISHED;
    }
}
