/*
 * Stand-in for ActiveAndroid's From (library not served; see README): the table part of a Select or a
 * Delete, with where (repeatable, joined with AND; arguments bound as SQL parameters), orderBy and
 * limit. execute returns the matching rows as models (a Delete deletes them and returns an empty
 * list); executeSingle returns the first one or null (a Delete deletes and returns null).
 */
package com.activeandroid.query;

import com.activeandroid.Model;
import com.activeandroid.Tables;

import java.util.ArrayList;
import java.util.List;

public final class From {
    private final Class<? extends Model> mType;
    private final boolean mDelete;
    private final Where mWhere = new Where();
    private String mOrderBy;
    private Integer mLimit;

    From(Class<? extends Model> type, boolean delete) {
        mType = type;
        mDelete = delete;
    }

    public From where(String clause, Object... args) {
        mWhere.add(clause, args);
        return this;
    }

    public From orderBy(String orderBy) {
        mOrderBy = orderBy;
        return this;
    }

    public From limit(int limit) {
        mLimit = limit;
        return this;
    }

    public <T extends Model> List<T> execute() {
        return run(mLimit);
    }

    public <T extends Model> T executeSingle() {
        // Unlike ActiveAndroid, which limits executeSingle to one row, a Delete here removes every
        // matching row unless limit was set.
        List<T> rows = run(mDelete ? mLimit : Integer.valueOf(1));
        return rows.isEmpty() ? null : rows.get(0);
    }

    @SuppressWarnings("unchecked")
    private <T extends Model> List<T> run(Integer limit) {
        List<Object> args = new ArrayList<>(mWhere.args());
        StringBuilder tail = new StringBuilder(" FROM ").append(Tables.tableOf(mType)).append(mWhere.sql());
        if (mOrderBy != null) {
            tail.append(" ORDER BY ").append(mOrderBy);
        }
        if (limit != null) {
            tail.append(" LIMIT ?");
            args.add(limit);
        }
        if (!mDelete) {
            return (List<T>) Tables.query(mType, "SELECT *" + tail, args.toArray());
        }
        String id = Tables.idOf(mType);
        String sql = mOrderBy == null && limit == null
                ? "DELETE" + tail
                : "DELETE FROM " + Tables.tableOf(mType) + " WHERE " + id + " IN (SELECT " + id + tail + ")";
        Tables.execute(mType, sql, args.toArray());
        return new ArrayList<>();
    }
}
