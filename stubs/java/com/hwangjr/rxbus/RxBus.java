/*
 * Every delivery is queued on the main looper and runs only after post() returns, whatever thread
 * the @Subscribe annotation names; RxBus itself runs each subscriber on the EventThread its
 * annotation gives, the main thread by default.
 */
package com.hwangjr.rxbus;

import android.os.Handler;
import android.os.Looper;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the RxBus library: register(target) finds the target's @Subscribe methods (its
 * class and superclasses); post(tag, event) delivers the event on the main thread, through the
 * main looper, to every method registered under that tag whose parameter accepts the event.
 * A target unregistered before the delivery runs no longer receives it.
 */
public class RxBus {
    private static final RxBus INSTANCE = new RxBus();

    private final List<Subscription> subscriptions = new ArrayList<>();

    public static RxBus get() {
        return INSTANCE;
    }

    public void register(Object target) {
        List<Subscription> found = new ArrayList<>();
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                if (subscribe == null || method.getParameterTypes().length != 1) {
                    continue;
                }
                method.setAccessible(true);
                for (Tag tag : subscribe.tags()) {
                    found.add(new Subscription(target, method, tag.value()));
                }
            }
        }
        synchronized (subscriptions) {
            unregister(target);
            subscriptions.addAll(found);
        }
    }

    public void unregister(Object target) {
        synchronized (subscriptions) {
            for (int i = subscriptions.size() - 1; i >= 0; i--) {
                if (subscriptions.get(i).target == target) {
                    subscriptions.remove(i);
                }
            }
        }
    }

    public void post(String tag, Object event) {
        final List<Subscription> matching = new ArrayList<>();
        synchronized (subscriptions) {
            for (Subscription s : subscriptions) {
                if (s.tag.equals(tag) && s.accepts(event)) {
                    matching.add(s);
                }
            }
        }
        for (final Subscription s : matching) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    deliver(s, event);
                }
            });
        }
    }

    private void deliver(Subscription s, Object event) {
        synchronized (subscriptions) {
            if (!subscriptions.contains(s)) {
                return;
            }
        }
        try {
            s.method.invoke(s.target, event);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException(cause);
        }
    }

    private static final class Subscription {
        final Object target;
        final Method method;
        final String tag;

        Subscription(Object target, Method method, String tag) {
            this.target = target;
            this.method = method;
            this.tag = tag;
        }

        boolean accepts(Object event) {
            return event == null || method.getParameterTypes()[0].isInstance(event);
        }
    }
}
