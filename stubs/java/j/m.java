package j;

/**
 * Stand-in for RxJava 1's Subscriber in the renamed copy (j.*): b() = onStart, called before the
 * work runs.
 */
public abstract class m<T> implements h_2<T> {

    public void b() {
    }
}
