package j.v;

import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * Stand-in for RxJava 1's Schedulers in the renamed copy (j.*): f() = io, the same background
 * scheduler as rx.schedulers.Schedulers.f().
 */
public final class c_2 {

    private c_2() {
    }

    public static Scheduler f() {
        return Schedulers.f();
    }
}
