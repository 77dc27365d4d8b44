/*
 * Part of the ActiveAndroid stand-in (library not served; see README): the WHERE clauses of a query,
 * joined with AND, and their arguments in order; the arguments are bound as SQL parameters.
 */
package com.activeandroid.query;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class Where {
    private final StringBuilder mSql = new StringBuilder();
    private final List<Object> mArgs = new ArrayList<>();

    void add(String clause, Object[] args) {
        mSql.append(mSql.length() == 0 ? " WHERE (" : " AND (").append(clause).append(')');
        if (args != null) {
            Collections.addAll(mArgs, args);
        }
    }

    String sql() {
        return mSql.toString();
    }

    List<Object> args() {
        return mArgs;
    }
}
