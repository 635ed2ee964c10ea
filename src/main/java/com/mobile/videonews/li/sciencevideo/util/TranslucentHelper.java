/*
 * Switches an Activity between a translucent and an opaque window by calling Activity's hidden
 * convertToTranslucent and convertFromTranslucent methods through reflection. Activities that are
 * the root of their task are left untouched in both directions. Each reflective path is wrapped in
 * a catch of Throwable that does nothing, so when a method or the listener class cannot be found,
 * the call has no effect and no error reaches the caller.
 */
package com.mobile.videonews.li.sciencevideo.util;

import android.app.Activity;
import android.app.ActivityOptions;
import android.os.Build;

import java.lang.reflect.Method;

public class TranslucentHelper {

    public static void makeActivityTranslucent(Activity activity) {
        if (activity.isTaskRoot()) {
            return;
        }

        // From Lollipop the hidden method takes an extra ActivityOptions argument, so the
        // two-argument form is looked up; earlier versions use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            convertToTranslucentWithOptions(activity);
        } else {
            convertToTranslucentLegacy(activity);
        }
    }

    private static void convertToTranslucentWithOptions(Activity activity) {
        try {
            // The activity's own options, read through another hidden method, are passed on to the
            // conversion call.
            Method getActivityOptions = Activity.class.getDeclaredMethod("getActivityOptions");
            getActivityOptions.setAccessible(true);
            Object options = getActivityOptions.invoke(activity);

            Class<?>[] classes = Activity.class.getDeclaredClasses();
            Class<?> translucentConversionListenerClazz = null;
            for (Class clazz : classes) {
                // The listener type is an inner class of Activity matched by simple name; the last
                // match wins.
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz;
                }
            }
            Method convertToTranslucent = Activity.class.getDeclaredMethod("convertToTranslucent",
                    translucentConversionListenerClazz, ActivityOptions.class);
            convertToTranslucent.setAccessible(true);
            // A null listener is passed, so no callback arrives when the conversion finishes.
            convertToTranslucent.invoke(activity, null, options);
        } catch (Throwable t) {
        }
    }

    private static void convertToTranslucentLegacy(Activity activity) {
        try {
            Class<?>[] classes = Activity.class.getDeclaredClasses();
            Class<?> translucentConversionListenerClazz = null;
            for (Class clazz : classes) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz;
                }
            }
            Method convertToTranslucent = Activity.class.getDeclaredMethod("convertToTranslucent",
                    translucentConversionListenerClazz);
            convertToTranslucent.setAccessible(true);
            // The null is wrapped in an array so invoke treats it as one null parameter rather
            // than a null argument list.
            convertToTranslucent.invoke(activity, new Object[]{ null });
        } catch (Throwable t) {
        }
    }

    public static void makeActivityOpaque(Activity activity) {
        if (activity.isTaskRoot()) {
            return;
        }

        try {
            Method convertFromTranslucent = Activity.class.getDeclaredMethod("convertFromTranslucent");
            convertFromTranslucent.setAccessible(true);
            convertFromTranslucent.invoke(activity);
        } catch (Throwable t) {
        }
    }

}
