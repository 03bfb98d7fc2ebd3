package com.huawei.it.ilearning.engine.db.sqlite;

import com.huawei.it.ilearning.engine.db.table.EntityTable;

/**
 * A query of an entity's table. toString is the SQL text, with "?" for each value of
 * getBindArgs.
 */
public class Selector {

    private final Class<?> entityType;
    private WhereBuilder whereBuilder = WhereBuilder.b();

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String columnName, String op, Object value) {
        this.whereBuilder = WhereBuilder.b(columnName, op, value);
        return this;
    }

    /**
     * Appends a condition as is, after a space: a second one starts with its AND or OR.
     */
    public Selector expr(String columnName, String op, Object value) {
        this.whereBuilder.expr(columnName, op, value);
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public String[] getBindArgs() {
        return whereBuilder.getBindArgs();
    }

    @Override
    public String toString() {
        String where = whereBuilder.toString();
        return "SELECT * FROM \"" + EntityTable.get(entityType).tableName + "\"" + (where.length() > 0 ? " WHERE " + where : "");
    }
}
