/*
 * Stand-in for ActiveAndroid's Set (library not served; see README): the SET part of an Update, with
 * where (repeatable, joined with AND). execute runs the UPDATE; all arguments are bound as SQL
 * parameters, the set arguments first.
 */
package com.activeandroid.query;

import com.activeandroid.Model;
import com.activeandroid.Tables;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Set {
    private final Class<? extends Model> mType;
    private final String mSet;
    private final List<Object> mSetArgs = new ArrayList<>();
    private final Where mWhere = new Where();

    Set(Class<? extends Model> type, String clause, Object[] args) {
        mType = type;
        mSet = clause;
        if (args != null) {
            Collections.addAll(mSetArgs, args);
        }
    }

    public Set where(String clause, Object... args) {
        mWhere.add(clause, args);
        return this;
    }

    public void execute() {
        List<Object> args = new ArrayList<>(mSetArgs);
        args.addAll(mWhere.args());
        Tables.execute(mType, "UPDATE " + Tables.tableOf(mType) + " SET " + mSet + mWhere.sql(), args.toArray());
    }
}
