package j;

/**
 * Stand-in for RxJava 1's Observer in the renamed copy the code calls (j.*): a(T) = onNext.
 */
public interface h_2<T> {

    void onCompleted();

    void onError(Throwable e);

    void a(T t);
}
