package com.huawei.it.ilearning.engine.db.sqlite;

import com.huawei.it.ilearning.engine.db.DbAdpter;
import com.huawei.it.ilearning.engine.exception.DbException;

import java.util.List;

/**
 * Set into a @Finder field when its entity is read: finds the target entities only when asked.
 */
public class FinderLazyLoader<T> {

    private final DbAdpter db;
    private final Class<T> targetType;
    private final String targetColumn;
    private final Object value;

    FinderLazyLoader(DbAdpter db, Class<T> targetType, String targetColumn, Object value) {
        this.db = db;
        this.targetType = targetType;
        this.targetColumn = targetColumn;
        this.value = value;
    }

    public List<T> getAllFromDb() throws DbException {
        return db.findAll(Selector.from(targetType).where(targetColumn, "=", value));
    }
}
