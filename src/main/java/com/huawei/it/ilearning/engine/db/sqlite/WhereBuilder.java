package com.huawei.it.ilearning.engine.db.sqlite;

import com.huawei.it.ilearning.engine.db.table.EntityTable;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/**
 * The condition of a WHERE clause. Values become "?" parameters, handed to SQLite by
 * getBindArgs; an array or Iterable value becomes a list "(?, ?)", as IN needs. expr(String)
 * takes a ready SQL condition as is.
 */
public class WhereBuilder {

    private final StringBuilder sql = new StringBuilder();
    private final List<String> bindArgs = new ArrayList<String>();

    private WhereBuilder() {
    }

    public static WhereBuilder b() {
        return new WhereBuilder();
    }

    /**
     * @param op "==" and "!=" stand for "=" and "&lt;&gt;"; a null value with them gives IS NULL and
     *           IS NOT NULL
     */
    public static WhereBuilder b(String columnName, String op, Object value) {
        return new WhereBuilder().expr(columnName, op, value);
    }

    /**
     * Appends "columnName op ?" after a space; columnName may start with AND or OR.
     */
    public WhereBuilder expr(String columnName, String op, Object value) {
        if ("==".equals(op)) {
            op = "=";
        } else if ("!=".equals(op)) {
            op = "<>";
        }
        StringBuilder cond = new StringBuilder(columnName);
        if (value == null) {
            cond.append("<>".equals(op) ? " IS NOT NULL" : " IS NULL");
        } else {
            cond.append(' ').append(op).append(' ');
            if (value instanceof Iterable || value.getClass().isArray()) {
                List<Object> items = new ArrayList<Object>();
                if (value instanceof Iterable) {
                    for (Object item : (Iterable<?>) value) {
                        items.add(item);
                    }
                } else {
                    for (int i = 0; i < Array.getLength(value); i++) {
                        items.add(Array.get(value, i));
                    }
                }
                cond.append('(');
                for (int i = 0; i < items.size(); i++) {
                    cond.append(i == 0 ? "?" : ", ?");
                    bindArgs.add(toArg(items.get(i)));
                }
                cond.append(')');
            } else {
                cond.append('?');
                bindArgs.add(toArg(value));
            }
        }
        return expr(cond.toString());
    }

    public WhereBuilder expr(String expr) {
        if (sql.length() > 0) {
            sql.append(' ');
        }
        sql.append(expr);
        return this;
    }

    public String[] getBindArgs() {
        return bindArgs.toArray(new String[bindArgs.size()]);
    }

    @Override
    public String toString() {
        return sql.toString();
    }

    private static String toArg(Object value) {
        Object dbValue = EntityTable.toDbValue(value);
        return dbValue == null ? null : String.valueOf(dbValue);
    }
}
