package rx.schedulers;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.Scheduler;

/**
 * Stand-in for RxJava 1's Schedulers: f() is the io scheduler, a growing pool of background
 * threads.
 */
public final class Schedulers {
    private static final ExecutorService IO = Executors.newCachedThreadPool();

    private static final Scheduler IO_SCHEDULER = new Scheduler() {
        @Override
        public void schedule(Runnable work) {
            IO.execute(work);
        }
    };

    private Schedulers() {
    }

    public static Scheduler f() {
        return IO_SCHEDULER;
    }
}
