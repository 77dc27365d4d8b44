/*
 * Stand-in for ActiveAndroid's Delete (library not served; see README): new Delete().from(Model class)
 * starts a deletion of the model's rows; From.execute/executeSingle delete the matching rows.
 */
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Delete {
    public Delete() {
    }

    public From from(Class<? extends Model> table) {
        return new From(table, true);
    }
}
