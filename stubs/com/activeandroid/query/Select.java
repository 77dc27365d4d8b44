/*
 * Stand-in for ActiveAndroid's Select (library not served; see README): new Select().from(Model class)
 * starts a query over the model's table (see From).
 */
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {
    public Select() {
    }

    public From from(Class<? extends Model> table) {
        return new From(table, false);
    }
}
