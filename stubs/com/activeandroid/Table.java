/*
 * Stand-in for ActiveAndroid's @Table (library not served; see README). Names the SQLite table of a
 * Model subclass; id is the INTEGER PRIMARY KEY AUTOINCREMENT column, "Id" by default.
 */
package com.activeandroid;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
    String name();

    String id() default "Id";
}
