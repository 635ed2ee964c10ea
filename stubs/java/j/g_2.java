package j;

import j.q.p;
import rx.Scheduler;

/**
 * Stand-in for RxJava 1's Observable in the renamed copy (j.*): a(a_2) = create,
 * f(Iterable) = from, q(p) = map, d(Scheduler) = subscribeOn, a(Scheduler) = observeOn,
 * a(m) / b(h_2) = subscribe. The work runs on the subscribeOn scheduler and every event reaches
 * the subscriber on the observeOn scheduler, in order. A failure in the work or in a map
 * function reaches onError and stops the stream.
 */
public class g_2<T> {

    public interface a_2<T> {
        void call(m<? super T> subscriber);
    }

    private final a_2<T> onSubscribe;

    protected g_2(a_2<T> onSubscribe) {
        this.onSubscribe = onSubscribe;
    }

    public static <T> g_2<T> a(a_2<T> onSubscribe) {
        return new g_2<>(onSubscribe);
    }

    public static <T> g_2<T> f(final Iterable<? extends T> items) {
        return new g_2<>(new a_2<T>() {
            @Override
            public void call(m<? super T> subscriber) {
                for (T item : items) {
                    subscriber.a(item);
                }
                subscriber.onCompleted();
            }
        });
    }

    public final <R> g_2<R> q(final p<? super T, ? extends R> func) {
        return new g_2<>(new a_2<R>() {
            @Override
            public void call(final m<? super R> subscriber) {
                subscribeNow(new m<T>() {
                    private boolean failed;

                    @Override
                    public void a(T t) {
                        if (failed) {
                            return;
                        }
                        R result;
                        try {
                            result = func.call(t);
                        } catch (Throwable e) {
                            failed = true;
                            subscriber.onError(e);
                            return;
                        }
                        subscriber.a(result);
                    }

                    @Override
                    public void onCompleted() {
                        if (!failed) {
                            subscriber.onCompleted();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!failed) {
                            subscriber.onError(e);
                        }
                    }
                });
            }
        });
    }

    public final g_2<T> d(final Scheduler scheduler) {
        return new g_2<>(new a_2<T>() {
            @Override
            public void call(final m<? super T> subscriber) {
                scheduler.schedule(new Runnable() {
                    @Override
                    public void run() {
                        subscribeNow(subscriber);
                    }
                });
            }
        });
    }

    public final g_2<T> a(final Scheduler scheduler) {
        return new g_2<>(new a_2<T>() {
            @Override
            public void call(final m<? super T> subscriber) {
                subscribeNow(new m<T>() {
                    @Override
                    public void a(final T t) {
                        scheduler.schedule(new Runnable() {
                            @Override
                            public void run() {
                                subscriber.a(t);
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

    public final void a(m<? super T> subscriber) {
        subscriber.b();
        subscribeNow(subscriber);
    }

    public final void b(final h_2<? super T> observer) {
        a(new m<T>() {
            @Override
            public void a(T t) {
                observer.a(t);
            }

            @Override
            public void onCompleted() {
                observer.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                observer.onError(e);
            }
        });
    }

    private void subscribeNow(m<? super T> subscriber) {
        try {
            onSubscribe.call(subscriber);
        } catch (Throwable e) {
            subscriber.onError(e);
        }
    }
}
