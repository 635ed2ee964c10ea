package rx;

/**
 * Stand-in for RxJava 1's Observable under the renamed members the code calls:
 * a(OnSubscribe) = create, d(Scheduler) = subscribeOn, a(Scheduler) = observeOn,
 * a(Subscriber) = subscribe. The work runs on the subscribeOn scheduler; every event is handed to
 * the subscriber on the observeOn scheduler, in order. A failure in the work reaches onError.
 */
public class Observable<T> {

    public interface OnSubscribe<T> {
        void call(Subscriber<? super T> subscriber);
    }

    private final OnSubscribe<T> onSubscribe;

    protected Observable(OnSubscribe<T> onSubscribe) {
        this.onSubscribe = onSubscribe;
    }

    public static <T> Observable<T> a(OnSubscribe<T> onSubscribe) {
        return new Observable<>(onSubscribe);
    }

    public final Observable<T> d(final Scheduler scheduler) {
        return new Observable<>(new OnSubscribe<T>() {
            @Override
            public void call(final Subscriber<? super T> subscriber) {
                scheduler.schedule(new Runnable() {
                    @Override
                    public void run() {
                        subscribeNow(subscriber);
                    }
                });
            }
        });
    }

    public final Observable<T> a(final Scheduler scheduler) {
        return new Observable<>(new OnSubscribe<T>() {
            @Override
            public void call(final Subscriber<? super T> subscriber) {
                subscribeNow(new Subscriber<T>() {
                    @Override
                    public void onNext(final T t) {
                        scheduler.schedule(new Runnable() {
                            @Override
                            public void run() {
                                subscriber.onNext(t);
                            }
                        });
                    }

                    @Override
                    public void onCompleted() {
                        scheduler.schedule(new Runnable() {
                            @Override
                            public void run() {
                                subscriber.onCompleted();
                            }
                        });
                    }

                    @Override
                    public void onError(final Throwable e) {
                        scheduler.schedule(new Runnable() {
                            @Override
                            public void run() {
                                subscriber.onError(e);
                            }
                        });
                    }
                });
            }
        });
    }

    public final void a(Subscriber<? super T> subscriber) {
        subscriber.onStart();
        subscribeNow(subscriber);
    }

    private void subscribeNow(Subscriber<? super T> subscriber) {
        try {
            onSubscribe.call(subscriber);
        } catch (Throwable e) {
            subscriber.onError(e);
        }
    }
}
