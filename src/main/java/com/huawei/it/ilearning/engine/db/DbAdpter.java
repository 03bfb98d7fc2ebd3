/*
 * Maps entity objects to rows of an SQLite database. Each public write wraps its argument in a
 * list and passes it, with an Op, to write. write runs the Op on every item, inside one
 * transaction when configAllowTransaction(true) is set. The Op bodies build SQL with quoted names
 * taken from EntityTable and pass every value as a bind argument. Reads go through find, which
 * takes a fresh FindCacheSequence number and lets CursorUtils build each entity. The write and
 * find paths first call table(), which rejects a class without an id field and creates a missing
 * table once, remembering it in createdTables.
 */
package com.huawei.it.ilearning.engine.db;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.huawei.it.ilearning.engine.db.sqlite.CursorUtils;
import com.huawei.it.ilearning.engine.db.sqlite.Selector;
import com.huawei.it.ilearning.engine.db.sqlite.WhereBuilder;
import com.huawei.it.ilearning.engine.db.table.EntityTable;
import com.huawei.it.ilearning.engine.exception.DbException;
import com.huawei.it.ilearning.engine.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Stores annotated entities (see EntityTable) in an SQLite database. A table is created on the
 * first use of its class. Values always go to SQLite as parameters.
 */
public class DbAdpter {

    /**
     * Holds one adapter per database name for the whole process, so callers that use the same name
     * share its settings and its createdTables.
     */
    private static final HashMap<String, DbAdpter> DB_MAP = new HashMap<String, DbAdpter>();

    private final SQLiteDatabase database;
    private boolean debug = false;
    private boolean allowTransaction = false;
    /**
     * Holds the names of tables known to exist, so table() queries sqlite_master at most once per
     * table; dropTable takes a name out again.
     */
    private final HashSet<String> createdTables = new HashSet<String>();

    private DbAdpter(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * @return the one adapter of the database with this name in the app's database folder
     */
    public static synchronized DbAdpter create(Context context, String dbName) {
        DbAdpter dbAdpter = DB_MAP.get(dbName);
        if (dbAdpter == null) {
            // The adapter lives on in a static map, so it keeps only the application context and
            // never the caller's.
            dbAdpter = new DbAdpter(context.getApplicationContext().openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
            DB_MAP.put(dbName, dbAdpter);
        }
        return dbAdpter;
    }

    /**
     * Runs each write, and each list of writes, in one transaction.
     */
    public DbAdpter configAllowTransaction(boolean allowTransaction) {
        // Shared by every caller of this database name, and returns this so config calls can be
        // chained.
        this.allowTransaction = allowTransaction;
        return this;
    }

    /**
     * Logs each SQL statement.
     */
    public DbAdpter configDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    /**
     * Inserts the entity; a SQLite-given id is then set into it.
     */
    public void save(Object entity) throws DbException {
        saveAll(single(entity));
    }

    public void saveAll(List<?> entities) throws DbException {
        write(entities, new Op() {
            public void run(Object entity) throws DbException {
                insert(entity, "INSERT");
            }
        });
    }

    /**
     * Replaces the row with the entity's id when the entity has one, else inserts it.
     */
    public void saveOrUpdate(Object entity) throws DbException {
        write(single(entity), new Op() {
            public void run(Object entity) throws DbException {
                // For an int or long id, a value of 0 means the entity is not stored yet: it gives
                // INSERT, and SQLite assigns a new id. An id of 7 gives REPLACE including the id,
                // so row 7 is overwritten.
                insert(entity, EntityTable.get(entity.getClass()).hasIdValue(entity) ? "REPLACE" : "INSERT");
            }
        });
    }

    /**
     * Inserts the entity; a row it clashes with on a unique column is replaced.
     */
    public void replace(Object entity) throws DbException {
        replaceAll(single(entity));
    }

    public void replaceAll(List<?> entities) throws DbException {
        write(entities, new Op() {
            public void run(Object entity) throws DbException {
                insert(entity, "REPLACE");
            }
        });
    }

    public void delete(Object entity) throws DbException {
        deleteAll(single(entity));
    }

    public void deleteAll(List<?> entities) throws DbException {
        write(entities, new Op() {
            public void run(Object entity) throws DbException {
                EntityTable table = table(entity.getClass());
                // Only the id column picks the row; the entity's other fields play no part.
                exec("DELETE FROM \"" + table.tableName + "\" WHERE \"" + table.id.name + "\" = ?", new Object[]{table.id.getDbValue(entity)});
            }
        });
    }

    public void deleteById(Class<?> entityType, Object idValue) throws DbException {
        delete(entityType, WhereBuilder.b("\"" + table(entityType).id.name + "\"", "=", idValue));
    }

    /**
     * Deletes the rows that match whereBuilder; an empty one matches every row.
     */
    public void delete(Class<?> entityType, final WhereBuilder whereBuilder) throws DbException {
        // The class itself is the single item, so this delete also runs inside write's
        // transaction.
        write(single(entityType), new Op() {
            public void run(Object entityType) throws DbException {
                String where = whereBuilder == null ? "" : whereBuilder.toString();
                // A null or empty builder adds no WHERE clause, so every row of the table is
                // deleted.
                exec("DELETE FROM \"" + table((Class<?>) entityType).tableName + "\"" + (where.length() > 0 ? " WHERE " + where : ""),
                        whereBuilder == null ? new Object[0] : whereBuilder.getBindArgs());
            }
        });
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        delete(entityType, null);
    }

    public synchronized void dropTable(Class<?> entityType) throws DbException {
        // Forgetting the name first makes the next use of the class create the table again.
        createdTables.remove(EntityTable.get(entityType).tableName);
        exec("DROP TABLE IF EXISTS \"" + EntityTable.get(entityType).tableName + "\"", new Object[0]);
    }

    /**
     * @return the first entity the selector finds, or null
     */
    @SuppressWarnings("unchecked")
    public <T> T findFirst(Selector selector) throws DbException {
        // LIMIT 1 is appended to the selector's SQL, so SQLite stops after one row.
        List<T> list = find(selector, " LIMIT 1");
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * @return the entities the selector finds, in table order
     */
    public <T> List<T> findAll(Selector selector) throws DbException {
        return find(selector, "");
    }

    public boolean tableIsExist(Class<?> entityType) throws DbException {
        Cursor cursor = execQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{EntityTable.get(entityType).tableName});
        try {
            // COUNT(*) always yields one row; a count above 0 means the table exists.
            return cursor.moveToNext() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * @param bindArgs the values of the "?" in sql
     */
    public Cursor execQuery(String sql, String[] bindArgs) throws DbException {
        debugSql(sql);
        try {
            return database.rawQuery(sql, bindArgs);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> find(Selector selector, String limit) throws DbException {
        Class<?> entityType = selector.getEntityType();
        // Called for its side effect: a class never stored before gets an empty table, so the
        // SELECT finds nothing instead of failing.
        table(entityType);
        List<T> list = new ArrayList<T>();
        // A new number per query makes CursorUtils drop the entities cached by earlier queries.
        // Within this query, an entity reached again through @Foreign links is the same object.
        long seq = CursorUtils.FindCacheSequence.getSeq();
        Cursor cursor = execQuery(selector.toString() + limit, selector.getBindArgs());
        try {
            while (cursor.moveToNext()) {
                list.add((T) CursorUtils.getEntity(this, cursor, entityType, seq));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private void insert(Object entity, String verb) throws DbException {
        EntityTable table = table(entity.getClass());
        // The id column is written when SQLite does not assign it, or for REPLACE with an id above
        // 0. INSERT with an int id always leaves the id out, so save ignores an id that is already
        // set and gets a new one.
        boolean withId = !table.isAutoIncrementId() || ("REPLACE".equals(verb) && table.hasIdValue(entity));
        StringBuilder names = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        List<Object> values = new ArrayList<Object>();
        for (EntityTable.ColumnInfo column : table.columns.values()) {
            if (column == table.id && !withId) {
                continue;
            }
            // Each name after the first gets a leading comma. With columns id and name and withId
            // false, this gives ("name") VALUES (?).
            names.append(names.length() == 0 ? "\"" : ", \"").append(column.name).append('"');
            marks.append(marks.length() == 0 ? "?" : ", ?");
            values.add(column.getDbValue(entity));
        }
        String sql = verb + " INTO \"" + table.tableName + "\" (" + names + ") VALUES (" + marks + ")";
        debugSql(sql);
        SQLiteStatement statement = null;
        try {
            statement = database.compileStatement(sql);
            for (int i = 0; i < values.size(); i++) {
                // SQLite parameter indexes start at 1.
                DatabaseUtils.bindObjectToProgram(statement, i + 1, values.get(i));
            }
            long rowId = statement.executeInsert();
            // executeInsert returns -1 when no row was inserted. Otherwise the row id is written
            // back into an auto-increment id field.
            if (rowId != -1 && table.isAutoIncrementId()) {
                Class<?> idType = table.id.field.getType();
                // Field.set does not narrow a Long into an int field, so the row id is boxed as an
                // Integer for int or Integer ids.
                table.id.field.set(entity, idType == int.class || idType == Integer.class ? (Object) (int) rowId : (Object) rowId);
            }
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            if (statement != null) {
                statement.close();
            }
        }
    }

    /**
     * @return the entity class's table, created first if it does not exist yet
     */
    private synchronized EntityTable table(Class<?> entityType) throws DbException {
        EntityTable table = EntityTable.get(entityType);
        // Deletes, REPLACE and saveOrUpdate all key on the id, so a class without one is refused
        // here.
        if (table.id == null) {
            throw new DbException(entityType.getName() + " has no id field");
        }
        // CREATE TABLE IF NOT EXISTS runs only after both checks miss.
        if (!createdTables.contains(table.tableName) && !tableIsExist(entityType)) {
            StringBuilder sql = new StringBuilder();
            for (EntityTable.ColumnInfo column : table.columns.values()) {
                // Builds, for example, "id" INTEGER PRIMARY KEY AUTOINCREMENT, "name" TEXT. A
                // @Foreign column takes the type of the other entity's column.
                sql.append(sql.length() == 0 ? "" : ", ").append('"').append(column.name).append("\" ").append(column.getSqlType());
                if (column == table.id) {
                    sql.append(table.isAutoIncrementId() ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                }
            }
            exec("CREATE TABLE IF NOT EXISTS \"" + table.tableName + "\" (" + sql + ")", new Object[0]);
            // This runs only in the branch that created the table, not when the table was already
            // there.
            if (table.execAfterTableCreated.length() > 0) {
                exec(table.execAfterTableCreated, new Object[0]);
            }
        }
        // The name is recorded even when the table already existed, so later calls skip the
        // sqlite_master query.
        createdTables.add(table.tableName);
        return table;
    }

    private void exec(String sql, Object[] bindArgs) throws DbException {
        debugSql(sql);
        try {
            database.execSQL(sql, bindArgs);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    private interface Op {
        void run(Object item) throws DbException;
    }

    /**
     * Runs op on each item, in one transaction when that is allowed.
     */
    private void write(List<?> items, Op op) throws DbException {
        // A null or empty list returns without opening a transaction.
        if (items == null || items.isEmpty()) {
            return;
        }
        if (allowTransaction) {
            database.beginTransaction();
        }
        try {
            for (Object item : items) {
                op.run(item);
            }
            if (allowTransaction) {
                // This is reached only after every item succeeded. An exception skips it, so
                // endTransaction rolls back the whole list; without transactions, items written
                // before the failing one stay.
                database.setTransactionSuccessful();
            }
        } finally {
            if (allowTransaction) {
                database.endTransaction();
            }
        }
    }

    /**
     * Gives single-item calls the same list path through write as the list methods.
     */
    private static List<Object> single(Object item) {
        List<Object> list = new ArrayList<Object>();
        list.add(item);
        return list;
    }

    private void debugSql(String sql) {
        if (debug) {
            LogUtils.d(sql);
        }
    }
}
