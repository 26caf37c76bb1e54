package android.support.v4.a;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the pool's threads by number: "Task #1", "Task #2", ...
 */
class g implements ThreadFactory {
    private final AtomicInteger a = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, "Task #" + a.getAndIncrement());
    }
}
