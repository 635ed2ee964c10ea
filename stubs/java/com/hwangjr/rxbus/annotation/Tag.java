package com.hwangjr.rxbus.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for RxBus's @Tag: names the tag a @Subscribe method listens to.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface Tag {

    String value();
}
