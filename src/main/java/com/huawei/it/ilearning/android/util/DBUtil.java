/*
 * Maps plain Java objects to rows of one SQLite table per entity class, with every table kept in a
 * single database file. It does this by reflecting over the non-static declared fields of the
 * entity class. The constructor only fixes the class and the table name; the field list and the
 * CREATE statement are built inside the helper's onOpen. So open() must be called before any
 * insert, query, update or delete, and setFieldAccessible() after open() when the fields are
 * private. Writes go through addContentValues and reads rebuild objects through addFiledValues;
 * both choose a conversion by the field's type name, and every non-key column is declared as text.
 */
package com.huawei.it.ilearning.android.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.huawei.it.ilearning.android.activity.lightapp.LightApp;
import com.huawei.it.ilearning.android.biz.vo.ret.FoundResourceVo;
import com.huawei.it.ilearning.android.biz.vo.ret.TaskVoNew;

import huawei.ilearning.apps.circle.service.entity.CommentDynamic;
import huawei.ilearning.apps.mooc.service.entity.MoocCourseListEntity;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description: 数据库操作类</p>
 */
public class DBUtil {
    
    /** 升级的类 */
    private static final Class<?>[] UPDATE_CLASS = new Class[]{LightApp.class, TaskVoNew.class, CommentDynamic.class, FoundResourceVo.class,MoocCourseListEntity.class};

    //每次更新数据库版本改变和类升级都要改变版本号
    private static final int DATABASE_VERSION = 7;
    
    /**
     * Name of the autoincrement integer primary key in every table; an entity field with this name
     * is filled on read but skipped on insert, so SQLite assigns the value.
     */
    private static final String tableId = "fid";
    /**
     * File name shared by all DBUtil instances, so tables for different entity classes sit side by
     * side in one database.
     */
    private static final String dbName = "MY_DB";
    
    /**
     * Set to null by close(), after which open() on this instance cannot work and a new DBUtil is
     * needed.
     */
    private DatabaseHelper dBHelper;
    private SQLiteDatabase db;
    private String tableName;
    private Class<?> clz;
    /**
     * Non-static declared fields of clz in reflection order; null until the first open triggers
     * init(), so every data method depends on open() having run.
     */
    private Field[] fields;
    /**
     * CREATE TABLE IF NOT EXISTS statement built by init() and executed on every open.
     */
    private String dbCreateStr;
    /**
     * Column names passed as the projection of each query, matching fields one to one and
     * including the key column.
     */
    private String[] fieldNames;

    /**
     * Only records the class and derives the table name; no database access happens until open().
     */
    public DBUtil(Context ctx,Class<?> clz){
        this.clz = clz;
        dBHelper = new DatabaseHelper(ctx);
        tableName = getTableNameByClass(clz);
    }
    
    /**
     * Rebuilds fields, fieldNames and the create statement from clz; it is called from onOpen, so
     * it runs again each time the helper opens the database.
     */
    private void init(){
        int length = clz.getDeclaredFields().length;
        List<Field> l = new ArrayList<Field>();
        for(int i = 0; i < length; i++){
            Field f = clz.getDeclaredFields()[i];
            // Static fields such as constants are excluded so they never become columns.
            if(!Modifier.isStatic(f.getModifiers())){
               l.add(f);
            }
        }
        fields = l.toArray(new Field[l.size()]);
        
        fieldNames = new String[fields.length];
        for(int i = 0; i < fields.length; i++){
            Field f = fields[i];
            fieldNames[i] = f.getName();
        }

        // The key column gets its own type in the statement, so it is removed from the text-column
        // list here.
        List<String> temp = new ArrayList<String>();
        for(int i = 0; i < fieldNames.length; i++){
            if(!fieldNames[i].equals(tableId)){
                temp.add(fieldNames[i]);
            }
        }
        
        StringBuffer dbCreateStr = new StringBuffer();
        dbCreateStr.append("create table if not exists "+tableName+" (");
        dbCreateStr.append(tableId + " integer primary key autoincrement, ");
        // Example: fields fid, name and count give "create table if not exists table_X (fid
        // integer primary key autoincrement, name text, count text);", with the last column
        // closing the parenthesis.
        for(int i = 0; i < temp.size(); i++){
            if(!tableId.equals(temp.get(i))){
                if(i != temp.size() - 1){
                    dbCreateStr.append(temp.get(i) + " text, ");
                }else{
                    dbCreateStr.append(temp.get(i) + " text);");
                }
            }
        }
        this.dbCreateStr  = dbCreateStr.toString();
        
    }
    
    /**
     * 打开数据库
     */
    public void open(){
        // Delegates with isWrite false, asking the helper for a readable connection.
        open(false);
    }
    
    /**
     * 打开数据库
     * @param isWrite 是否可写
     */
    public synchronized void open(boolean isWrite){
        // Any connection already held is closed first, so the previous handle is released before
        // the helper opens the database again.
        if(isOpen()){
            db.close();
        }
        if(isWrite){
            db = dBHelper.getWritableDatabase();
        }else{
            db = dBHelper.getReadableDatabase();
        }
    }

    /**
     * Makes private entity fields reachable by reflection. It does nothing before open() because
     * fields is still null, and without it reads and writes of private fields throw inside the
     * per-field try blocks, so those columns are skipped.
     */
    public void setFieldAccessible(){
       if (fields != null){
           AccessibleObject.setAccessible(fields, true);
        }
    }
    
    /**
     * 数据库插入
     * @param object 操作实体
     * @return long  返回插入记录主键id
     */
    public synchronized long insert(Object object){
        ContentValues args = new ContentValues();
        long rows = 0;
        try {
            for(int i = 0; i < fields.length; i++){
                Field f = fields[i];
                Type type = f.getGenericType();
                // The key is left out so the autoincrement assigns it.
                if(tableId.equals(f.getName())){
                    continue;
                }
                addContentValues(args, f ,object, type);
            }
            // Returns the new row id reported by SQLite; any exception while building the values
            // or inserting gives -1.
            rows = db.insert(tableName, null, args);
        } catch (Exception e) {
            e.printStackTrace();
            rows = -1;
        }
        return rows;
    }

    /**
     * 添加数据库字段值
     * @param args            ContentValues
     * @param f               字段
     * @param object          操作实体
     * @param type            类型
     * @return void
     */
    private void addContentValues(ContentValues args,Field f,Object object,Type type){
       // Dispatch is on the type's string form: primitives print as "int", "double" and so on,
       // while wrappers and String print as "class java.lang.Integer" and the like, so both
       // spellings are checked. Fields of any other type add nothing and are never written.
       String typeStr = type.toString();
       String name = f.getName();
       try {
           if(typeStr.equals(String.class.toString())){
               // Both null and the literal "null" are stored as an empty string.
               args.put(name, getStringNotNull(f.get(object)));
            }else if(typeStr.equals("int") || typeStr.equals(Integer.class.toString())){
                // The object == null branches store a zero default; a null wrapper value inside a
                // non-null object throws, is caught below, and leaves that column out of args.
                int value = object == null ? 0: ((Number) f.get(object)).intValue();
                args.put(name, value);
            }else if(typeStr.equals("double") || typeStr.equals(Double.class.toString())){
                double dv = object == null ? 0 : ((Number) f.get(object)).doubleValue();
                args.put(name, dv);
            }else if(typeStr.equals("long") || typeStr.equals(Long.class.toString())){
                args.put(name, object == null ? 0: ((Number) f.get(object)).longValue());
            }else if(typeStr.equals("float") || typeStr.equals(Float.class.toString())){
                args.put(name, object == null ? 0.0F: ((Number) f.get(object)).floatValue());
            }else if(typeStr.equals("boolean")|| typeStr.equals(Boolean.class.toString())){
                args.put(name, object == null ? false: (Boolean) f.get(object));
            }
       } catch (Exception e) {
           // Errors are only printed, so one failing field does not stop the rest of the insert or
           // update.
           e.printStackTrace();
       }
    }
    
    /**
     * 添加数据库字段值
     * @param object          实体
     * @param cursor          cursor
     * @param f               字段
     * @param type            字段类型
     * @return void
     */
    private void addFiledValues(Object object,Cursor cursor,Field f,Type type)throws Exception{
       // Mirrors addContentValues: the field name is the column name, and the same type strings
       // choose the cursor getter.
       String paramTypeStr = type.toString();
       String name = f.getName();
      try {
            if(paramTypeStr.equals(String.class.toString())){
               // If the column is absent from the cursor, getColumnIndex gives -1, the getter
               // throws, and the field keeps the value the new instance started with.
               f.set(object, cursor.getString(cursor.getColumnIndex(name)));
            }else if(paramTypeStr.equals("int") || paramTypeStr.equals(Integer.class.toString())){
                f.set(object, cursor.getInt(cursor.getColumnIndex(name)));
            }else if(paramTypeStr.equals("double") || paramTypeStr.equals(Double.class.toString())){
                f.set(object, cursor.getDouble(cursor.getColumnIndex(name)));
            }else if(paramTypeStr.equals("long") || paramTypeStr.equals(Long.class.toString())){
                f.set(object, cursor.getLong(cursor.getColumnIndex(name)));
            }else if(paramTypeStr.equals("float") ||paramTypeStr.equals(Float.class.toString())){
                f.set(object, cursor.getFloat(cursor.getColumnIndex(name)));
            }else if(paramTypeStr.equals("boolean") ||paramTypeStr.equals(Boolean.class.toString())){
                // Booleans are read back as text and taken as true for "1" or any casing of
                // "true"; anything else, including null, becomes false.
                String bv = cursor.getString(cursor.getColumnIndex(name));
                f.set(object, "1".equals(bv) || Boolean.parseBoolean(bv));
            }
        } catch (Exception e) {
           e.printStackTrace();
       }
    }
    
    
    /**
     * 根据主键查询数据
     * @param id 主键值
     * @return Object  结果集
     */
    public Object query(int id){
        // Distinct query for the row whose key equals id, selecting every mapped column.
        Cursor cursor =db.query(
                true,         /* 去掉重复项 */
                tableName,    /* 表名 */
                fieldNames,   /* 字段列表 */
                tableId + "="+"'" +id +"'",         /* 查询条件 */
                null,         /* 输入参数 */
                null,         /* group by */
                null,         /* having */
                null,         /* order by */
                null);        /* 限制条数 */
        
        // When no row matches, the cursor is closed and null is returned.
        if (cursor != null && !cursor.moveToFirst()) {
            cursor.close();
            return null;
        }
        Object object = null;
        try {
            // The entity class needs an accessible no-argument constructor; if instantiation fails
            // the method returns null, and the finally block still closes the cursor.
            object = clz.newInstance();
            for(int i = 0; i < fields.length; i++){
                Field f = fields[i];
                Type type = f.getGenericType();
                addFiledValues(object, cursor, f, type);
            }
        }catch (Exception e) {
            e.printStackTrace();
            return null;
        }finally{
            cursor.close();
        }
        return object;
    }

    /**
     * 根据关键字查询
     * @param keywords 关键字
     * @param keys     关键字对应的列
     * @return List<?> 结果集
     */
    public List<?> queryByKeyword(String keywords,String[] keys){
        // A null column list returns null rather than an empty list.
        if(keys == null){
            return null;
        }
        StringBuffer keySb = new StringBuffer();
        String[] keyArgs = new String[keys.length];
        // Each column is tested with LIKE against the keyword wrapped in percent signs, and the
        // tests are joined by OR: keys {"title","desc"} with "java" give "title like ? or desc
        // like ?" and both arguments "%java%". Percent or underscore inside keywords act as
        // wildcards, and a null keyword becomes "%null%".
        for(int i = 0; i < keys.length; i++) {
            keySb.append(keys[i]+" like ?");
            keyArgs[i] = "%"+keywords+"%";
            if(i != keys.length - 1){
                keySb.append(" or ");
            }
        }
        Cursor cursor =db.query(
                true,           /*去掉重复项*/
                tableName,       /*表名*/
                fieldNames,      /* 字段列表 */
                keySb.toString(),/*查询条件*/
                keyArgs,         /*输入参数*/
                null,            /*group by*/
                null,            /*having*/
                null,            /*order by*/
                null);           /*限制条数*/
        // Any exception while building objects discards the partial list and returns null.
        List<Object> list = new ArrayList<Object>();
        try {
            while(cursor.moveToNext()){
                Object object = clz.newInstance();
                for(int i = 0; i < fields.length; i++){
                    Field f = fields[i];
                    Type type = f.getGenericType();
                    addFiledValues(object, cursor, f, type);
                }
                list.add(object);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }finally{
            if(cursor != null){
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 根据列查询
     * @param columns
     * @param values
     * @return
     */
    public List<?> queryByColumns(String[] columns,String[] values){
        // Column tests are joined with AND and bound as arguments: columns {"a","b"} with values
        // {"1","2"} give "a=? and b=?" with args {"1","2"}. A null value becomes the text "null",
        // and values must be at least as long as columns or the index error escapes before the
        // query runs.
        StringBuffer sb = new StringBuffer();
        String[] args = null;
        if(columns != null && values != null){
            args = new String[columns.length];
            for(int i = 0; i < columns.length; i++){
                sb.append(columns[i] + "=?");
                args[i] = String.valueOf(values[i]);
                if( i != columns.length-1){
                    sb.append(" and ");
                }
            }
        }
        // With null columns or values the selection is empty and no arguments are bound, so every
        // row is returned.
        Cursor cursor =db.query(
                true,           /*去掉重复项*/
                tableName,       /*表名*/
                fieldNames,      /* 字段列表 */
                sb.toString(),/*查询条件*/
                args,            /*输入参数*/
                null,            /*group by*/
                null,            /*having*/
                null,            /*order by*/
                null);           /*限制条数*/
        List<Object> list = new ArrayList<Object>();
        try {
            while(cursor.moveToNext()){
                Object object = clz.newInstance();
                for(int i = 0; i < fields.length; i++){
                    Field f = fields[i];
                    Type type = f.getGenericType();
                    addFiledValues(object, cursor, f, type);
                }
                list.add(object);
            }
        } catch (Exception e) {
            // Unlike the other list queries, an exception here keeps the objects already built and
            // returns them.
            e.printStackTrace();
        }finally{
            if(cursor != null){
                cursor.close();
            }
        }
        return list;
    }
    
    /**
     * 根据列查询
     * @param column
     * @param value
     * @return
     */
    public List<?> queryByColumn(String column,String value){
        // Single-column equality form of queryByColumns.
        return queryByColumns(new String[]{column}, new String[]{value});
    }
    
    /**
     *查询所有数据
     * @return
     */
    public List<?> queryAll(){
        // Sorts by the key descending, which for autoincrement ids is newest first.
        return queryAll(false);
    }

    /**
     * 查询所有
     * @param isASC
     * @return
     */
    public List<?> queryAll(boolean isASC){
        return queryAll(null, isASC);
    }
    
    
    
    /**
     * 查询所有
     * @param orderName
     * @param isASC
     * @return
     */
    public List<?> queryAll(String orderName,boolean isASC){
        // The sort column defaults to the key; orderName is placed into ORDER BY as given, so it
        // must be a real column name.
        if(orderName == null){
            orderName = tableId;
        }
        String order = null;
        if(isASC){
            order = orderName + " ASC";
        }else{
            order = orderName + " DESC";
        }
        Cursor cursor =db.query(
                true, /* 去掉重复项 */
                tableName, /*表名*/
                fieldNames, /* 字段列表 */
                null, /* 查询条件 */
                null, /* 输入参数 */
                null, /* group by */
                null, /* having */
                order, /* order by */
                null); /* 限制条数 */
        
        List<Object> list = new ArrayList<Object>();
        try {
            while(cursor.moveToNext()){
                Object object = clz.newInstance();
                for(int i = 0; i < fields.length; i++){
                    Field f = fields[i];
                    Type type = f.getGenericType();
                    addFiledValues(object, cursor, f, type);
                }
                list.add(object);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }finally{
            if(cursor != null){
                cursor.close();
            }
        }
        return list;
    }
    
    /**
     * 数据库更新
     * @param o 需要更新的实体
     * @return boolean 是否更新成功
     */
    public boolean update(Object o){
       // Matches on the key column, so the key field of o must hold the row's id.
       return update(o,tableId);
    }

    /**
     * 数据库更新
     * @param o             调用实体
     * @param compareColumn 比较的唯一字段
     * @return boolean      是否更新成功
     */
    public boolean update(Object o,String compareColumn){
       return update(o,compareColumn,null);
    }

    /**
     * 数据库更新
     * @param o              调用实体
     * @param compareColumn  比较的唯一字段
     * @param unChangeColums 不需要更新字段
     * @return boolean       是否更新成功
     */
    public boolean update(Object o,String compareColumn,String[] unChangeColums){
        boolean result = false;
        ContentValues args = new ContentValues();
        String id = null;
        try {
            // Every field not named in unChangeColums is written, the key included, so matching on
            // the key rewrites it with its own value.
            for(int i = 0; i < fields.length; i++){
                boolean changeFlag = true;
                if(unChangeColums != null){
                    for(int j = 0;j<unChangeColums.length;j++){
                        if(fields[i].getName().equals(unChangeColums[j])){
                            changeFlag = false;
                            break;
                        }
                    }
                }
                if(changeFlag){
                    Field f = fields[i];
                    Type type = f.getGenericType();
                    addContentValues(args, f, o,type);
                }
                // The match value is read with getInt, so compareColumn must name an int field, or
                // the method returns false. If no field has that name, id stays null and the
                // clause "column=null" matches no row, which also gives false.
                if(compareColumn.equals(fields[i].getName())){
                    id = String.valueOf(fields[i].getInt(o));
                }
            }

            // Success means at least one row changed; all errors, including a null compareColumn,
            // are caught and give false.
            if(db.update(tableName, args, compareColumn+"="+id, null) > 0){
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
      return result;
    }
    
    /**
     * 数据库更新
     * @param name  字段
     * @param value 字段值
     * @param id    比较的值
     * @return  true更新成功,否则  false
     */
    public boolean update(String name,String value,int id){
        // Writes one column on the row with key id and returns true when a row changed.
        ContentValues args = new ContentValues();
        args.put(name, value);
        return db.update(tableName, args, tableId+"="+id, null) > 0;
    }
    
    /**
     * Pairs names[i] with values[i], so values must be at least as long as names.
     */
    public boolean update(String[] names,String[] values,int id){
        ContentValues args = new ContentValues();
        for(int i = 0; i < names.length; i++){
             args.put(names[i], values[i]);
        }
        return db.update(tableName, args, tableId+"="+id, null) > 0;
    }
    
    /**
     * 删除表数据
     * @param id  根据主键删除
     * @return true成功 ,否则 false
     */
    public boolean delete(int id){
        // True only when a row with that key existed and was removed.
        return db.delete(tableName, tableId +"=" + id, null) > 0 ;
    }
    
    /**
     * 删除表
     * @param whereString 删除条件
     * @return true成功 ,否则 false
     */
    public boolean delete(String whereString){
        // whereString is used as raw SQL with no bound arguments.
        return db.delete(tableName, whereString, null) > 0 ;
    }
    
    public boolean deleteAll(){
        return db.delete(tableName, null, null) > 0;
    }
    
    /**
     * 关闭数据库
     */
    public void close(){
       // Both handles are released and nulled; because the helper is gone too, open() on this
       // instance afterwards fails.
       if(db != null){
           db.close();
           db = null;
       }
       if(dBHelper != null){
           dBHelper.close();
           dBHelper= null;
       }
    }
    
    /**
     * 判断是否打开数据库
     * @return boolean  是否打开
     */
    public boolean isOpen(){
        // False before the first open and after close().
        return db == null ? false: db.isOpen();
    }
    
    /**
     * 获取数据库路径
     * @return String  路径字符串
     */
    public String getDBPath(){
      // Needs an open connection, because db is null otherwise.
      return db.getPath();
    }
    
    //防止 null null 记录
    public static String getStringNotNull(Object v){
        // Converts null and the literal string "null" to "", and anything else to its toString().
        return ((v==null || "null".equals(v))?"":v.toString());     
    }
    
    
    /**
     * Parses a decimal string and rounds it to the nearest int, with halves going up: "2.5" gives
     * 3 and "-2.5" gives -2; null or unparsable text gives 0.
     */
    public static int parseDouble(String s) {
        int i = 0;
        if (s != null) {
            try {
                i = (int) Math.round(Double.parseDouble(s));
            } catch (NumberFormatException ex) {
                i = 0;
            }
        } else {
            i = 0;
        }
        return i;
    }

    /**
     * 获取表名
     * @param clz 获取表名的类
     * @return String 表名
     */
    private String getTableNameByClass(Class<?> clz){
        // Example: LightApp maps to "table_LightApp"; classes with the same simple name in
        // different packages map to the same table.
        return "table_" + clz.getSimpleName();
    }
    
    /**
     * Opens MY_DB at DATABASE_VERSION; when the file's version is lower, onUpgrade runs before
     * onOpen.
     */
    private class DatabaseHelper extends SQLiteOpenHelper {
       
        DatabaseHelper(Context context) {
            super(context, dbName, null, DATABASE_VERSION);
        }
        
        /**
         * Tables are not created here; each DBUtil creates its own table in onOpen.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
        }
        
        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);
            // init must run before execSQL because it fills dbCreateStr; the IF NOT EXISTS clause
            // makes running the statement on every open harmless.
            DBUtil.this.init();
            db.execSQL(DBUtil.this.dbCreateStr);
        }
        
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
           // Upgrades every class in UPDATE_CLASS, whichever entity this DBUtil serves.
           for(int i = 0; i < UPDATE_CLASS.length; i++){
               upgrade(db, oldVersion, newVersion, UPDATE_CLASS[i]);
           }
        }

        private void upgrade(SQLiteDatabase db,int oldVersion,int newVersion,Class<?> clz){
            String tName = DBUtil.this.getTableNameByClass(clz);
            Cursor cursor = null;
            try {
                // A missing table makes the query throw; the exception is printed and cursor stays
                // null, which leads to the drop-and-create branch.
                cursor = db.query(true, tName, null, null, null, null, null, null,
                        null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An absent or empty table is dropped, then init() and onOpen() run, and both use this
            // DBUtil's own clz rather than the clz passed here, so the table they create is the
            // one for the constructor's class.
            if(cursor == null || cursor.getCount() == 0){
                db.execSQL("DROP TABLE IF EXISTS " + tName);
                DBUtil.this.init();
                onOpen(db);
            }else{//更新
                // Existing column names are taken from the cursor of the full-table query.
                List<String> l = new ArrayList<String>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    l.add(cursor.getColumnName(i));
                }
                List<String> l2 = new ArrayList<String>();
                // Unlike init(), all declared fields are compared here, static ones included, and
                // each field without a column gets a new text column; existing columns are never
                // dropped or retyped, so their data stays.
                Field[] fields = clz.getDeclaredFields();
                for (int i = 0; i < fields.length; i++) {
                    String name = fields[i].getName();
                    boolean flag = true;
                    for (int j = 0; j < l.size(); j++) {
                        if (l.get(j).equals(name)) {
                            flag = false;
                            break;
                        }
                    }
                    if (flag) {
                        l2.add(name);
                    }
                }
                for (int i = 0; i < l2.size(); i++) {
                    String sql = "ALTER TABLE " + tName + " ADD COLUMN " + l2.get(i) + " text;";
                    db.execSQL(sql);
                }
            }
            // Closes the cursor on both branches.
            if(cursor != null) cursor.close();
        }
    }
}
