package rx.android.schedulers;

import android.os.Handler;
import android.os.Looper;

import rx.Scheduler;

/**
 * Stand-in for RxAndroid's AndroidSchedulers: mainThread() posts the work to the main looper.
 */
public final class AndroidSchedulers {
    private static final Scheduler MAIN_THREAD = new Scheduler() {
        @Override
        public void schedule(Runnable work) {
            new Handler(Looper.getMainLooper()).post(work);
        }
    };

    private AndroidSchedulers() {
    }

    public static Scheduler mainThread() {
        return MAIN_THREAD;
    }
}
