/*
 * Stand-in for ActiveAndroid's @Column (library not served; see README). Marks a model field that is
 * stored in the column of the given name; fields without it are not stored.
 */
package com.activeandroid;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    /**
     * Required, unlike ActiveAndroid's.
     */
    String name();
}
