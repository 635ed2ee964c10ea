package j;

import j.q.p;
import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;

/**
 * Stand-in for RxJava 1's Observable in the renamed copy (j.*), run by the rx.Observable stand-in:
 * a(a_2) = create, f(Iterable) = from, q(p) = map, d(Scheduler) = subscribeOn, a(Scheduler) =
 * observeOn, a(m) / b(h_2) = subscribe. A failure in a map function reaches onError and stops the
 * stream.
 */
public class g_2<T> {

    public interface a_2<T> {
        void call(m<? super T> subscriber);
    }

    private final Observable<T> source;

    private g_2(Observable<T> source) {
        this.source = source;
    }

    public static <T> g_2<T> a(final a_2<T> onSubscribe) {
        return new g_2<>(Observable.a(new Observable.OnSubscribe<T>() {
            @Override
            public void call(final Subscriber<? super T> subscriber) {
                onSubscribe.call(new m<T>() {
                    @Override
                    public void a(T t) {
                        subscriber.onNext(t);
                    }

                    @Override
                    public void onCompleted() {
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        subscriber.onError(e);
                    }
                });
            }
        }));
    }

    public static <T> g_2<T> f(final Iterable<? extends T> items) {
        return a(new a_2<T>() {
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
        return a(new a_2<R>() {
            @Override
            public void call(final m<? super R> subscriber) {
                g_2.this.a(new m<T>() {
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

    public final g_2<T> d(Scheduler scheduler) {
        return new g_2<>(source.d(scheduler));
    }

    public final g_2<T> a(Scheduler scheduler) {
        return new g_2<>(source.a(scheduler));
    }

    public final void a(final m<? super T> subscriber) {
        source.a(new Subscriber<T>() {
            @Override
            public void onStart() {
                subscriber.b();
            }

            @Override
            public void onNext(T t) {
                subscriber.a(t);
            }

            @Override
            public void onCompleted() {
                subscriber.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                subscriber.onError(e);
            }
        });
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
}
