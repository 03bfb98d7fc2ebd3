package com.huawei.it.ilearning.libray.db;

import android.content.Context;
import android.database.Cursor;

import com.huawei.it.ilearning.engine.db.DbAdpter;
import com.huawei.it.ilearning.engine.db.sqlite.CursorUtils;
import com.huawei.it.ilearning.engine.db.sqlite.Selector;
import com.huawei.it.ilearning.engine.db.sqlite.WhereBuilder;
import com.huawei.it.ilearning.engine.exception.DbException;

import java.util.List;

/**
 * All instances share one static DbAdpter on ilearning_v1.db. It is created lazily from the first
 * context passed in, and later contexts do not create another.
 */
public class ImplDbAdapter implements IDbAdapter {
    private static DbAdpter dbAdapter;
    private final String DB_NAME = "ilearning_v1.db";

    public ImplDbAdapter() {
    }

    /**
     * The debug and transaction flags are applied to the shared adapter each time this constructor
     * runs, so the most recent settings apply to every instance.
     */
    public ImplDbAdapter(Context context, boolean bDebug, boolean isAllowTransaction) {
        if (dbAdapter == null) {
            dbAdapter = DbAdpter.create(context, DB_NAME);
        }
        dbAdapter.configAllowTransaction(isAllowTransaction).configDebug(bDebug);
    }

    /**
     * 获得增删改查适配器
     * 
     * @param context
     * @return
     */
    public DbAdpter getDefaultDbAdapter(Context context) {
        if (dbAdapter == null) {
            dbAdapter = DbAdpter.create(context, DB_NAME);
        }

        return dbAdapter;
    }

    /**
     * 新增某一条数据
     * 
     * @param context
     * @param entity
     * @throws DbException
     */
    public <T> void save(Context context, T entity) throws DbException {
        DbAdpter dbUtils = getDefaultDbAdapter(context);
        dbUtils.save(entity);
    }

    /**
     * 批量新增数据
     * 
     * @param context
     * @param entities
     * @throws DbException
     * 
     */
    public void saveAll(Context context, List<?> entities) throws DbException {
        DbAdpter dbUtils = getDefaultDbAdapter(context);
        dbUtils.saveAll(entities);
    }

    /**
     * 若存在则更新，否则新增
     * 
     * @param context
     * @param entity
     * @throws DbException
     */
    public <T> void saveOrUpdate(Context context, T entity) throws DbException {
        DbAdpter dbUtils = getDefaultDbAdapter(context);
        dbUtils.saveOrUpdate(entity);
    }

    /**
     * 批量新增数据
     * 
     * @param context
     * @param entities
     * @throws DbException
     */
    public void saveOrUpdateAll(Context context, List<?> entities) throws DbException {
        DbAdpter dbUtils = getDefaultDbAdapter(context);
        for (Object entity : entities) {
            dbUtils.saveOrUpdate(entity);
        }
    }

    /**
     * 新增或替换
     * 
     * @param context
     * @param entity
     * @throws DbException
     */
    public void replace(Context context, Object entity) throws DbException {
        DbAdpter dbUtils = getDefaultDbAdapter(context);
        dbUtils.replace(entity);
    }

    /**
     * 批量新增或替换
     * 
     * @param context
     * @param entities
     * @throws DbException
     */
    public void replaceAll(Context context, List<?> entities) throws DbException {
        DbAdpter dbUtils = getDefaultDbAdapter(context);
        dbUtils.replaceAll(entities);
    }

    /**
     * 删除某个表
     * 
     * @param context
     * @param entityType
     * @throws DbException
     */
    public void dropTable(Context context, Class<?> entityType) throws DbException {
        DbAdpter dbUtils = getDefaultDbAdapter(context);
        dbUtils.dropTable(entityType);
    }

    /**
     * 删除某一条数据
     * 
     * @param context
     * @param entity
     * @throws DbException
     */
    public void delete(Context context, Object entity) throws DbException {
        DbAdpter dbUtils = getDefaultDbAdapter(context);
        dbUtils.delete(entity);
    }

    /**
     * 删除某一条数据
     * 
     * @param context
     * @param clazz
     * @param id
     * @throws DbException
     */
    public void delete(Context context, Class<?> clazz, Object id) throws DbException {
        DbAdpter dbUtils = getDefaultDbAdapter(context);
        dbUtils.deleteById(clazz, id);
    }

    /**
     * 根据某个条件删除
     * 
     * @param context
     * @param clazz
     * @param strWhere
     * @throws DbException
     */
    public void delete(Context context, Class<?> clazz, String strWhere) throws DbException {
        // strWhere is used as a raw expression, so it must already be a valid condition for the
        // table.
        DbAdpter dbUtils = getDefaultDbAdapter(context);
        dbUtils.delete(clazz, WhereBuilder.b().expr(strWhere));
    }

    /**
     * 根据ID删除
     * 
     * @param context
     * @param clazz
     * @param id
     * @throws DbException
     */
    public void delete(Context context, Class<?> clazz, int id) throws DbException {
        DbAdpter dbUtils = getDefaultDbAdapter(context);
        // Matches only on a column named id.
        dbUtils.delete(clazz, WhereBuilder.b("id", "==", id));
    }

    /**
     * 删除某表的全部
     * 
     * @param context
     * @param clazz
     * @throws DbException
     */
    public void deleteAll(Context context, Class<?> clazz) throws DbException {
        DbAdpter dbUtils = getDefaultDbAdapter(context);
        dbUtils.deleteAll(clazz);
    }

    /**
     * 批量删除
     * 
     * @param context
     * @param entities
     * @throws DbException
     */
    public void deleteAll(Context context, List<?> entities) throws DbException {
        DbAdpter dbUtils = getDefaultDbAdapter(context);
        dbUtils.deleteAll(entities);
    }

    /**
     * 根据ID查询
     * 
     * @param context
     * @param clazz
     * @param id
     * @return
     * @throws DbException
     */
    public <T> T find(Context context, Class<T> clazz, int id) throws DbException {
        DbAdpter dbUtils = getDefaultDbAdapter(context);
        // The cast is unchecked, so a mismatched clazz fails at the caller's assignment rather
        // than here.
        return (T) dbUtils.findFirst(Selector.from(clazz).where("id", "==", id));

    }

    /**
     * 查询所有数据
     * 
     * @param context
     * @param selector
     * @return
     * @throws DbException
     */
    public <T> List<T> findAll(Context context, Selector selector) throws DbException {

        DbAdpter dbUtils = getDefaultDbAdapter(context);
        return dbUtils.findAll(selector);
    }
    
    /**
     * 查询所有数据，返回游标
     * 
     * @param context
     * @param selector
     * @return
     * @throws DbException
     */
    public Cursor findAllForCursor(Context context, Selector selector) throws DbException {

        Cursor cursor = null;
        DbAdpter dbUtils = getDefaultDbAdapter(context);
        //表不存在,返回
        if(!dbUtils.tableIsExist(selector.getEntityType())){
            return cursor;
        } 
        // The selector's string form is the SQL text, run with the selector's values as parameters.
        String sql = selector.toString();
        cursor = dbUtils.execQuery(sql, selector.getBindArgs());
        return cursor;
    }

    /**
     * This overload is not on the interface. It creates the shared adapter if needed, whereas the
     * interface variant returns null when no adapter exists.
     */
    public <T> T getEntity(Context context, Cursor cursor, Class<T> entityType) throws DbException {
        DbAdpter dbUtils = getDefaultDbAdapter(context);
        final long seq = CursorUtils.FindCacheSequence.getSeq();
        return CursorUtils.getEntity(dbUtils, cursor, entityType, seq);
    }

    @Override
    public <T> T getEntity(Cursor cursor, Class<T> entityType) throws DbException {
        if(dbAdapter == null){
            return null;
        }
        final long seq = CursorUtils.FindCacheSequence.getSeq();
        return CursorUtils.getEntity(dbAdapter, cursor, entityType, seq);
    }

    /**
     * Returns false only when creating the adapter throws or yields null. The debug flag is not
     * used.
     */
    @Override
    public boolean checkAdapter(Context context, boolean debug) {
        try {
            DbAdpter dbUtils = getDefaultDbAdapter(context);
            if(dbUtils!= null){
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }
}
