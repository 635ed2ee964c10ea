package j.q;

/**
 * Stand-in for RxJava 1's Func1 in the renamed copy (j.*).
 */
public interface p<T, R> {

    R call(T t);
}
