/*
 * Names each new pool thread "Task #n", with n counting up from 1; the atomic counter keeps
 * numbers distinct when threads are made at once.
 */
package android.support.v4.a;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the pool's threads by number: "Task #1", "Task #2", ...
 */
class TaskThreadFactory implements ThreadFactory {
    private final AtomicInteger count = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, "Task #" + count.getAndIncrement());
    }
}
