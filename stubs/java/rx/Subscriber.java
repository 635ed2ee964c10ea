package rx;

/**
 * Stand-in for RxJava 1's Subscriber: receives onStart before the work runs, then the items,
 * then onCompleted or onError.
 */
public abstract class Subscriber<T> {

    public void onStart() {
    }

    public abstract void onNext(T t);

    public abstract void onCompleted();

    public abstract void onError(Throwable e);
}
