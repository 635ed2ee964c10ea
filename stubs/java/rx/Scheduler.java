package rx;

/**
 * Stand-in for RxJava 1's Scheduler (the real artifact lacks the renamed members the code calls).
 * A scheduler runs a piece of work somewhere: on a background thread or on the main looper.
 * The renamed copy in j.* uses the same type.
 */
public abstract class Scheduler {

    public abstract void schedule(Runnable work);
}
