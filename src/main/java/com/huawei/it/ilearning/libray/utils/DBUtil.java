/*
 * Stores and loads objects of one Java class as rows of a SQLite table, using reflection to turn
 * each non-static field into a column. The constructor only records the class and the table name;
 * the field list and the create statement are built by init when the helper opens the database, so
 * open must run before any insert, query or update. setFieldAccessible must then be called if the
 * fields are private. Writes go through addContentValues, and every read rebuilds objects through
 * addFiledValues on the same field array.
 */
package com.huawei.it.ilearning.libray.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * One instance serves one class and one table. All instances share the same database file, so
 * several classes can each keep their own table in it.
 */
public class DBUtil {

    /**
     * Name of the database file used by every DatabaseHelper, whatever the mapped class.
     */
    private static final String dbName = "new_history";

    private String dbCreateStr;
    private DatabaseHelper dBHelper;
    private SQLiteDatabase db;
    private static final int DATABASE_VERSION = 7;
    private Class<?> clz;
    /**
     * Non-static declared fields of clz, filled by init. They stay null until the database has
     * been opened once.
     */
    private Field[] fields;
    private String[] fieldNames;
    private String tableName;
    /**
     * Name of the autoincrement primary key column. A mapped class with an int field of this name
     * gets the row id back on reads.
     */
    private static final String tableId = "fid";
    /**
     * Classes whose tables onUpgrade migrates. With this array empty, a version change runs no
     * migration.
     */
    private final static Class<?>[] UPDATE_CLASS = new Class<?>[] {};

    /**
     * 构造函数
     */
    public DBUtil(Context ctx, Class<?> c) {
        clz = c;
        dBHelper = new DatabaseHelper(ctx);
        tableName = getTableNameByClass(c);
    }

    /**
     * Runs from onOpen, so it repeats on every open. For example, fields fid, title and count on a
     * class Book give "create table if not exists table_Book (fid integer primary key
     * autoincrement, title text, count text);".
     */
    private void init() {
        List<Field> removeStaticFields = new ArrayList<Field>();
        for (int i = 0; i < clz.getDeclaredFields().length; i++) {
            Field f = clz.getDeclaredFields()[i];
            if (!Modifier.isStatic(f.getModifiers())) {
                removeStaticFields.add(f);
            }
        }

        fields = removeStaticFields.toArray(new Field[removeStaticFields.size()]);
        fieldNames = new String[fields.length];
        for (int i = 0; i < fields.length; i++) {
            fieldNames[i] = fields[i].getName();
        }
        List<String> temp = new ArrayList<String>();
        for (int i = 0; i < fieldNames.length; i++) {
            // fid is left out here because the create statement declares it first, with its own
            // key type.
            if (!fieldNames[i].equals(tableId)) {
                temp.add(fieldNames[i]);
            }
        }

        StringBuffer sb = new StringBuffer();
        sb.append("create table if not exists " + tableName + " (");
        sb.append(tableId + " integer primary key autoincrement, ");
        for (int i = 0; i < temp.size(); i++) {
            if (!tableId.equals(temp.get(i))) {
                if (i != temp.size() - 1) {
                    sb.append(temp.get(i) + " text, ");
                } else {
                    sb.append(temp.get(i) + " text);");
                }
            }
        }
        dbCreateStr = sb.toString();
    }

    /**
     * 创建数据对象/ 开启/表
     */
    public void open() {
        open(false);
    }

    /**
     * Any handle already held is closed first, so only one connection per instance stays live.
     */
    public synchronized void open(boolean isWrite) {
        if (isOpen()) {
            db.close();
        }
        if (isWrite) {
            db = dBHelper.getWritableDatabase();
        } else {
            db = dBHelper.getReadableDatabase();
        }
    }

    public void setFieldAccessible() {
        if (fields != null) {
            // Without this, field.get and field.set throw on private fields. The catch blocks
            // below log that error and skip the column.
            AccessibleObject.setAccessible(fields, true);
        }
    }

    /**
     * 插入数据库.
     */
    public synchronized long insert(Object o) {
        ContentValues initialValues = new ContentValues();
        long code;
        try {
            for (int i = 0; i < fields.length; i++) {
                Field field = fields[i];
                Type type = field.getGenericType();
                // fid is never written, so SQLite assigns the next row id. The return value is
                // that id, or -1 when the insert or a reflective step fails.
                if (tableId.equals(field.getName())) {
                    continue;
                }
                addContentValues(initialValues, field, o, type);
            }
            code = db.insert(tableName, null, initialValues);
        } catch (Exception e) {
            e.printStackTrace();
            code = -1;
        }
        return code;
    }

    /**
     * The field is matched on Type.toString(): "int" for a primitive, "class java.lang.Integer"
     * for its wrapper. A field of any other type puts nothing, so its column stays NULL on insert
     * and unchanged on update. Numbers go into text columns, so SQLite keeps them as text, for
     * example 5 as "5". A null wrapper value fails the Number cast; the error is logged and that
     * column is left out.
     */
    private void addContentValues(ContentValues initialValues, Field field, Object o, Type type) {
        String typeStr = type.toString();
        String fieldName = field.getName();
        try {
            if (typeStr.equals(String.class.toString())) {
                // A null field or the text "null" is stored as an empty string.
                initialValues.put(fieldName, getStringNotNull(field.get(o)));
            } else if (typeStr.equals("int") || typeStr.equals(Integer.class.toString())) {
                initialValues.put(fieldName, o != null ? ((Number) field.get(o)).intValue() : 0);
            } else if (typeStr.equals("double") || typeStr.equals(Double.class.toString())) {
                initialValues.put(fieldName, o == null ? 0d : ((Number) field.get(o)).doubleValue());
            } else if (typeStr.equals("long") || typeStr.equals(Long.class.toString())) {
                initialValues.put(fieldName, o == null ? 0L : ((Number) field.get(o)).longValue());
            } else if (typeStr.equals("float") || typeStr.equals(Float.class.toString())) {
                initialValues.put(fieldName, o == null ? 0f : ((Number) field.get(o)).floatValue());
            } else if (typeStr.equals("boolean") || typeStr.equals(Boolean.class.toString())) {
                initialValues.put(fieldName, o != null ? (Boolean) field.get(o) : false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reverse of addContentValues: reads the column with the field's name and sets the field by
     * type. A boolean is true when the column text is "1", as a stored true reads back, or "true",
     * ignoring case. A failed read is logged and leaves the field unchanged.
     */
    private void addFiledValues(Object o, Cursor cursor, Field field, Type type) throws Exception {
        String paramTypeStr = type.toString();
        String fieldName = field.getName();
        try {
            if (paramTypeStr.equals(String.class.toString())) {
                field.set(o, cursor.getString(cursor.getColumnIndex(fieldName)));
            } else if (paramTypeStr.equals("int") || paramTypeStr.equals(Integer.class.toString())) {
                field.set(o, cursor.getInt(cursor.getColumnIndex(fieldName)));
            } else if (paramTypeStr.equals("double") || paramTypeStr.equals(Double.class.toString())) {
                field.set(o, cursor.getDouble(cursor.getColumnIndex(fieldName)));
            } else if (paramTypeStr.equals("long") || paramTypeStr.equals(Long.class.toString())) {
                field.set(o, cursor.getLong(cursor.getColumnIndex(fieldName)));
            } else if (paramTypeStr.equals("float") || paramTypeStr.equals(Float.class.toString())) {
                field.set(o, cursor.getFloat(cursor.getColumnIndex(fieldName)));
            } else if (paramTypeStr.equals("boolean") || paramTypeStr.equals(Boolean.class.toString())) {
                String bv = cursor.getString(cursor.getColumnIndex(fieldName));
                field.set(o, "1".equals(bv) || Boolean.parseBoolean(bv));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据id查询数据库.原始的拿到Cursor进行查.
     */
    public Object query(int id) {
        // The id goes straight into the where text, so id 3 gives fid='3'. SQLite's comparison
        // rules let this match the integer key. No matching row returns null.
        Cursor cursor = db.query(true, tableName, fieldNames, tableId + "='" + id + "'", null, null, null, null,
                null);

        if (cursor != null && !cursor.moveToFirst()) {
            cursor.close();
            return null;
        }

        Object o;
        try {
            // newInstance needs a no-argument constructor that can be reached. Any failure in
            // building the object returns null instead of a partly filled one.
            o = clz.newInstance();
            for (int i = 0; i < fields.length; i++) {
                addFiledValues(o, cursor, fields[i], fields[i].getGenericType());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            cursor.close();
        }
        return o;
    }

    /**
     * Each column is matched with "like" and the terms are joined with "or". For example, keyword
     * "ab" with columns title and author gives "title like ? or author like ?" with both arguments
     * "%ab%". A null column array or any read failure returns null; no match returns an empty
     * list.
     */
    public List<?> queryByKeyword(String keyword, String[] columns) {
        List<Object> lstObject = null;
        if (columns == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        String[] args = new String[columns.length];

        for (int i = 0; i < columns.length; i++) {
            sb.append(columns[i] + " like ?");
            args[i] = "%" + keyword + "%";
            if (i != columns.length - 1) {
                sb.append(" or ");
            }
        }
        Cursor cursor = db.query(true, tableName, fieldNames, sb.toString(), args, null, null, null, null);
        lstObject = new ArrayList<Object>();
        Object o;
        try {
            while (cursor.moveToNext()) {
                o = clz.newInstance();
                for (int i = 0; i < fields.length; i++) {
                    addFiledValues(o, cursor, fields[i], fields[i].getGenericType());
                }
                lstObject.add(o);
            }
        } catch (Exception e) {
            e.printStackTrace();
            lstObject = null;
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return lstObject;
    }

    /**
     * Each column is tested for equality and the terms are joined with "and". values is read at
     * each column's index, so it must be at least as long as columns. If either array is null the
     * selection is an empty string, which the query builder leaves out, so every row comes back.
     */
    public List<?> queryByColumns(String[] columns, String[] values) {
        StringBuffer sb = new StringBuffer();
        String[] args = null;
        //在此处new集合,如果这个方法在try的时候出问题,还能正常返回集合,不会报异常
        List<Object> list = new ArrayList<Object>();
        if (columns != null && values != null) {
            args = new String[columns.length];
            for (int i = 0; i < columns.length; i++) {
                sb.append(columns[i] + "=?");
                args[i] = String.valueOf(values[i]);
                if (i != columns.length - 1) { 
                    sb.append(" and "); 
                }
            } 
        }
        Cursor cursor = db.query(true, tableName, fieldNames, sb.toString(), args, null, null, null, null);

        try {
            while (cursor.moveToNext()) { 
                Object o = clz.newInstance(); 
                for (int i = 0; i < fields.length; i++) { 
                    addFiledValues(o, cursor, fields[i], fields[i].getGenericType()); 
                }
                list.add(o);
            }
        } catch (Exception e) {
            // A failure partway through keeps the objects already read in the list.
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return list;
    }

    public List<?> queryByColumn(String column, String value) {
        return queryByColumns(new String[] { column }, new String[] { value });
    }

    public List<?> queryAll() {
        return queryAll(false);
    }

    public List<?> queryAll(boolean isASC) {
        return queryAll(null, isASC);
    }

    /**
     * A null orderName sorts by fid. queryAll() therefore lists rows in descending fid order,
     * which for autoincrement keys means newest first. Unlike queryByColumns, a read failure here
     * returns null, not a partial list.
     */
    public List<?> queryAll(String orderName, boolean isASC) {
        if (orderName == null) {
            orderName = tableId;
        }
        String orderBy;
        if (isASC) {
            orderBy = orderName + " ASC";
        } else {
            orderBy = orderName + " DESC";
        }
        Cursor cursor = db.query(true, tableName, fieldNames, null, null, null, null, orderBy, null);
        List<Object> list = new ArrayList<Object>();
        try {
            while (cursor.moveToNext()) {
                Object o = clz.newInstance();
                for (int i = 0; i < fields.length; i++) {
                    addFiledValues(o, cursor, fields[i], fields[i].getGenericType());
                }
                list.add(o);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return list;
    }

    public boolean update(Object o) {
        return update(o, tableId);
    }

    public boolean update(Object o, String compareColumn) {
        return update(o, compareColumn, null);
    }

    /**
     * Every field not named in unChangeColums is written, fid included, so fid is set to its
     * current value. The compare field is read with getInt, so it must be an int field; otherwise
     * the exception makes this return false. If no field has the compareColumn name, id stays null
     * and "col=null" matches no row. The result is true only when at least one row changed.
     */
    public boolean update(Object o, String compareColumn, String[] unChangeColums) {
        ContentValues initialValues = new ContentValues();
        String id = null;
        try {
            for (int i = 0; i < fields.length; i++) {
                boolean needChangeFlag = true;
                if (unChangeColums != null) {
                    for (int j = 0; j < unChangeColums.length; j++) {
                        if (fields[i].getName().equals(unChangeColums[j])) {
                            needChangeFlag = false;
                            break;
                        }
                    }
                }
                if (needChangeFlag) {
                    Field field = fields[i];
                    Type type = field.getGenericType();
                    addContentValues(initialValues, field, o, type);
                }
                if (compareColumn.equals(fields[i].getName())) {
                    id = String.valueOf(fields[i].getInt(o));
                }
            }
            return db.update(tableName, initialValues, compareColumn + "=" + id, null) > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean update(String name, String value, int id) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(name, value);
        // Updates one column of the row with this fid; false if no row has that id.
        return db.update(tableName, initialValues, tableId + "=" + id, null) > 0;
    }

    public boolean update(String[] names, String[] values, int id) {
        ContentValues initialValues = new ContentValues();

        // values is read at each name's index, so it must be at least as long as names.
        for (int i = 0; i < names.length; i++) {
            initialValues.put(names[i], values[i]);
        }

        return db.update(tableName, initialValues, tableId + "=" + id, null) > 0;
    }

    public boolean delete(int id) {
        return db.delete(tableName, tableId + "=" + id, null) > 0;
    }

    /**
     * whereString is used as the full where clause, without arguments.
     */
    public boolean delete(String whereString) {
        return db.delete(tableName, whereString, null) > 0;
    }

    /**
     * Returns false when the table was already empty, since no row was removed.
     */
    public boolean deleteAll() {
        return db.delete(tableName, null, null) > 0;
    }

    /**
     * The helper is dropped too, so this instance cannot be opened again. Work after close needs a
     * new DBUtil.
     */
    public void close() {
        if (db != null) {
            db.close();
            db = null;
        }
        if (dBHelper != null) {
            dBHelper.close();
            dBHelper = null;
        }
    }

    public boolean isOpen() {
        return db == null ? false : db.isOpen();
    }

    /**
     * Bumping DATABASE_VERSION past the version stored in the file makes SQLiteOpenHelper call
     * onUpgrade before onOpen.
     */
    private class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, dbName, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // 表在onOpen中创建
        }

        /**
         * The table is created here rather than in onCreate, so a class first used against an
         * existing file still gets its table.
         */
        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);
            init();
            db.execSQL(dbCreateStr);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            for (int i = 0; i < UPDATE_CLASS.length; i++) {
                upgrade(db, oldVersion, newVersion, UPDATE_CLASS[i]);
            }
        }

        /**
         * If the table cannot be queried or has no rows, it is dropped and the create step runs
         * again. Otherwise, an ALTER TABLE adds a text column for each declared field of the class
         * that has no column of the same name. Existing rows keep their data.
         */
        private void upgrade(SQLiteDatabase db, int oldVersion, int newVersion, Class<?> clz) {

            String tableName = getTableNameByClass(clz);
            Cursor cursor = null;
            try {
                // Passing null for the columns returns every column, so the cursor's column names
                // are the table's current schema.
                cursor = db.query(true, tableName, null, null, null, null, null, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (cursor == null || cursor.getCount() == 0) {
                db.execSQL("DROP TABLE IF EXISTS " + tableName);
                init();
                onOpen(db);
            } else {
                List<String> oldColumns = new ArrayList<String>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    oldColumns.add(cursor.getColumnName(i));
                }

                List<String> newColumns = new ArrayList<String>();

                Field[] fields = clz.getDeclaredFields();
                for (int i = 0; i < fields.length; i++) {
                    String name = fields[i].getName();
                    boolean flag = true;
                    for (int j = 0; j < oldColumns.size(); j++) {
                        if (oldColumns.get(j).equals(name)) {
                            flag = false;
                            break;
                        }
                    }
                    if (flag) {
                        newColumns.add(name);
                    }
                }

                for (int i = 0; i < newColumns.size(); i++) {
                    String sql = "ALTER TABLE " + tableName + " ADD COLUMN " + newColumns.get(i) + " text;";
                    db.execSQL(sql);
                }
            }

            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Rounds a decimal string to the nearest int: "2.5" gives 3, "-2.5" gives -2. Null or text
     * that does not parse gives 0.
     */
    public static int parseDouble(String value) {
        int temp = 0;
        try {
            if (value != null) {
                temp = (int) Math.round(Double.parseDouble(value));
            }
        } catch (NumberFormatException e) {
        }

        return temp;
    }

    public String getDBPath() {
        return db.getPath();
    }

    /**
     * The table is named from the simple class name, so two classes with the same simple name in
     * different packages share one table.
     */
    private String getTableNameByClass(Class<?> clz) {
        return "table_" + clz.getSimpleName();
    }

    /**
     * Maps null and the text "null" to ""; anything else gives its toString, for example 12 gives
     * "12".
     */
    public static String getStringNotNull(Object s) {
        return s == null || "null".equals(s) ? "" : s.toString();
    }
}
