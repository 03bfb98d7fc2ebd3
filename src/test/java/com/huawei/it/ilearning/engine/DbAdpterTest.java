/*
 * Exercises the annotation-driven SQLite layer DbAdpter with entity classes declared here. A table
 * appears on the first save, and queries are built with Selector and WhereBuilder, with their
 * values passed as bound arguments. @Column renames a field's column and @Transient keeps a field
 * out of storage. @Foreign links are read back as objects and @Finder links are loaded lazily.
 * execAfterTableCreated runs SQL once the table exists, and a Timestamp is stored and read back.
 * setUp opens "engine_test.db" with transactions and debug output turned on before each test.
 */
package com.huawei.it.ilearning.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.robolectric.RuntimeEnvironment;

import com.huawei.it.ilearning.engine.db.DbAdpter;
import com.huawei.it.ilearning.engine.db.annotation.Column;
import com.huawei.it.ilearning.engine.db.annotation.Finder;
import com.huawei.it.ilearning.engine.db.annotation.Foreign;
import com.huawei.it.ilearning.engine.db.annotation.Table;
import com.huawei.it.ilearning.engine.db.annotation.Transient;
import com.huawei.it.ilearning.engine.db.sqlite.FinderLazyLoader;
import com.huawei.it.ilearning.engine.db.sqlite.Selector;
import com.huawei.it.ilearning.engine.db.sqlite.WhereBuilder;
import com.huawei.it.ilearning.engine.util.BeanUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/**
 * A plain Application keeps these database tests clear of the app's own application class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DbAdpterTest {

    /** Shaped like the app's SubscribeEntity: roots have il_id -1. */
    @Table(name = "subscribecache")
    public static class Subscribe {
        /**
         * The id starts at -1; after a save it holds the generated row id, which the test checks
         * is positive.
         */
        public long id = -1;
        public int il_type;
        public int il_id;
        /**
         * The field is stored in the column "name", so queries must name "name", not the field.
         */
        @Column(column = "name")
        public String il_name;
        public boolean selected;
        /**
         * Transient fields are not written, so rows read back have a null note even though the
         * constructor set it.
         */
        @Transient
        public String note;
        public List<Subscribe> il_childrenList;

        public Subscribe() {
        }

        Subscribe(int type, int id, String name) {
            il_type = type;
            il_id = id;
            il_name = name;
            note = "not stored";
        }
    }

    @Table(name = "course_type")
    public static class CourseType {
        public long id = -1;
        public String title;
        /**
         * Links this type's id to the course_type column of course rows; the test reads them
         * through getAllFromDb.
         */
        @Finder(valueColumn = "id", targetColumn = "course_type")
        public FinderLazyLoader<Course> course;
    }

    /**
     * The unique index on title is created right after the table, which is what lets replace swap
     * a row by title.
     */
    @Table(name = "course", execAfterTableCreated = "CREATE UNIQUE INDEX course_title ON course(title)")
    public static class Course {
        public long id = -1;
        public String title;
        /**
         * Stores the linked type's id in course_type, and rebuilds the CourseType object when the
         * row is read.
         */
        @Foreign(column = "course_type", foreign = "id")
        public CourseType courseType;
    }

    @Table(name = "visit")
    public static class Visit {
        public long id = -1;
        public java.sql.Timestamp seen;
    }

    private DbAdpter db;

    @Before
    public void setUp() {
        db = DbAdpter.create(RuntimeEnvironment.getApplication(), "engine_test.db").configAllowTransaction(true).configDebug(true);
    }

    @Test
    public void saveQueryAndDeleteWithValuesAsParameters() throws Exception {
        // No table exists until the first save creates it.
        assertFalse(db.tableIsExist(Subscribe.class));
        Subscribe root = new Subscribe(1, -1, "root");
        // A name containing an apostrophe goes through bound parameters; pasted into SQL text it
        // would break the query.
        db.saveAll(Arrays.asList(root, new Subscribe(1, 11, "O'Brien"), new Subscribe(1, 12, "b"), new Subscribe(2, 21, "c")));
        assertTrue(db.tableIsExist(Subscribe.class));
        assertTrue(root.id > 0);

        // The "and" is carried inside the second column string, so the conditions join as il_type
        // = 1 and il_id <> -1. That matches ids 11 and 12, not the root (-1) and not 21 (type 2).
        Selector children = Selector.from(Subscribe.class).expr("il_type", "=", 1).expr("and il_id", "<>", -1);
        List<Subscribe> list = db.findAll(children);
        assertEquals(2, list.size());
        assertNull(list.get(0).note);

        // The selector accepts "==" as its equality operator.
        Subscribe quoted = db.findFirst(Selector.from(Subscribe.class).where("name", "==", "O'Brien"));
        assertEquals(11, quoted.il_id);
        quoted.selected = true;
        // Because the row already has an id, saveOrUpdate updates it, setting selected on row 11.
        db.saveOrUpdate(quoted);

        // The same selector's SQL and bind arguments run through execQuery give the raw cursor,
        // and cursonToBean maps its first row into an entity.
        Cursor cursor = db.execQuery(children.toString(), children.getBindArgs());
        assertTrue(cursor.moveToNext());
        Subscribe first = BeanUtils.cursonToBean(cursor, Subscribe.class);
        cursor.close();
        assertEquals("O'Brien", first.il_name);
        assertTrue(first.selected);

        // Deleting the root and the quoted row leaves 4 - 2 = 2 rows, ids 12 and 21.
        db.delete(Subscribe.class, WhereBuilder.b("il_id", "==", -1));
        db.deleteById(Subscribe.class, quoted.id);
        assertEquals(2, db.findAll(Selector.from(Subscribe.class)).size());
        db.deleteAll(Subscribe.class);
        // findFirst on an empty table returns null rather than throwing.
        assertNull(db.findFirst(Selector.from(Subscribe.class)));
    }

    @Test
    public void foreignAndFinderFollowTheLink() throws Exception {
        CourseType type = new CourseType();
        type.title = "video";
        db.save(type);
        Course a = new Course();
        a.title = "a";
        a.courseType = type;
        Course b = new Course();
        b.title = "b";
        b.courseType = type;
        db.saveAll(Arrays.asList(a, b));
        // The unique index from execAfterTableCreated makes replace swap the row with that title.
        Course a2 = new Course();
        a2.title = "a";
        // a2 has no course type, so replacing the row titled a drops its type link.
        db.replace(a2);

        // IN takes a list value, which expands to one bound argument per element.
        List<Course> courses = db.findAll(Selector.from(Course.class).where("title", "IN", Arrays.asList("a", "b")));
        assertEquals(2, courses.size());
        // The replaced a comes first and has no type, so its courseType is null; b keeps its type.
        assertNull(courses.get(0).courseType);
        Course read = courses.get(1);
        assertEquals("video", read.courseType.title);
        // Lazy loading queries the courses with this type's id; only b still has it, so one row
        // comes back.
        List<Course> ofType = read.courseType.course.getAllFromDb();
        assertEquals(1, ofType.size());
        assertEquals("b", ofType.get(0).title);
    }

    @Test
    public void aTimestampIsReadBack() throws Exception {
        Visit visit = new Visit();
        // Equality after the round trip shows the value comes back to the millisecond.
        visit.seen = new java.sql.Timestamp(1709280000000L);
        db.save(visit);
        Visit read = db.findFirst(Selector.from(Visit.class));
        assertEquals(visit.seen, read.seen);
    }
}
