/*
 * Declares the database operations the library uses, nearly all of them taking a Context and
 * failing with DbException. They cover saving, replacing, deleting by entity, id or where text,
 * dropping a table, and reading by id or by Selector, as a list or as a Cursor.
 */
package com.huawei.it.ilearning.libray.db;

import android.content.Context;
import android.database.Cursor;

import com.huawei.it.ilearning.engine.db.sqlite.Selector;
import com.huawei.it.ilearning.engine.exception.DbException;

import java.util.List;

public interface IDbAdapter {
    
    /**
     * ImplDbAdapter ignores debug here. It returns true once a database handle can be obtained and
     * false if creating the handle throws.
     */
    public boolean checkAdapter(Context context, boolean debug);
    
    public <T> void save(Context context, T entity) throws DbException;

    public void saveAll(Context context, List<?> entities) throws DbException;

    public <T> void saveOrUpdate(Context context, T entity) throws DbException;

    public void saveOrUpdateAll(Context context, List<?> entities) throws DbException;

    public void replace(Context context, Object entity) throws DbException;

    public void replaceAll(Context context, List<?> entities) throws DbException;

    public void dropTable(Context context, Class<?> entityType) throws DbException;

    public void delete(Context context, Object entity) throws DbException;

    public void delete(Context context, Class<?> clazz, Object id) throws DbException;

    public void delete(Context context, Class<?> clazz, String strWhere) throws DbException;

    public void delete(Context context, Class<?> clazz, int id) throws DbException;

    public void deleteAll(Context context, Class<?> clazz) throws DbException;

    public void deleteAll(Context context, List<?> entities) throws DbException;

    /**
     * ImplDbAdapter matches id against a column named id and returns the first row found.
     */
    public <T> T find(Context context, Class<T> clazz, int id) throws DbException;

    public <T> List<T> findAll(Context context, Selector selector) throws DbException;
    
    /**
     * ImplDbAdapter returns null instead of a cursor when the selector's table does not exist, so
     * callers must check for null.
     */
    public Cursor findAllForCursor(Context context, Selector selector) throws DbException;
    
    /**
     * Takes no Context, so an implementation must already hold a database handle; ImplDbAdapter
     * returns null when none has been created yet.
     */
    public <T> T getEntity(Cursor cursor, Class<T> entityType) throws DbException;
    
}
