/*
 * Stand-in for ActiveAndroid's Update (library not served; see README): new Update(Model class)
 * .set(clause, args...) starts an UPDATE of the model's table (see Set).
 */
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Update {
    private final Class<? extends Model> mType;

    public Update(Class<? extends Model> table) {
        mType = table;
    }

    public Set set(String clause, Object... args) {
        return new Set(mType, clause, args);
    }
}
