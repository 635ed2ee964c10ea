package notchtools.geek.com.notchtools.c;

/**
 * Stand-in for NotchTools' callback (renamed): a(notch) is told the screen's notch.
 */
public interface d_2 {

    void a(c_2 notch);
}
