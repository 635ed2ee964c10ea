package notchtools.geek.com.notchtools.c;

/**
 * Stand-in for NotchTools' notch description (renamed). The stand-in knows of no notch, so the
 * description it hands out describes none.
 */
public class c_2 {
}
