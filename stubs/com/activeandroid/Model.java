/*
 * Stand-in for ActiveAndroid's Model (library not served; see README): a row of the table named by the
 * subclass's @Table, with its @Column fields. save inserts (and sets the id) or updates the row,
 * delete removes it. Everything is done with bound SQL parameters (see Tables).
 */
package com.activeandroid;

import com.activeandroid.query.Select;

import java.util.List;

public abstract class Model {
    /** The row id, null until saved. Set by Tables. */
    Long mId;

    public Model() {
    }

    public final Long getId() {
        return mId;
    }

    public final Long save() {
        return Tables.save(this);
    }

    public final void delete() {
        Tables.delete(this);
    }

    /** The rows of type whose column foreignKey holds this model's id. */
    protected final <T extends Model> List<T> getMany(Class<T> type, String foreignKey) {
        return new Select().from(type).where(Tables.quote(foreignKey) + " = ?", getId()).execute();
    }
}
