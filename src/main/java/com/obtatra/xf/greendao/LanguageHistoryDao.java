/*
 * Maps LanguageHistory objects to the LANGUAGE_HISTORY table for greenDAO. One fixed column order,
 * 0 to 5, is shared by the Properties indexes, the CREATE TABLE text, the 1-based statement
 * bindings and the cursor offsets, so a change to one must be repeated in all four. Writes bind
 * each field in that order, and reads build or refill an object from a cursor starting at an
 * offset. The key is the id column, which is filled from the SQLite row id after an insert if it
 * was null.
 */
package com.obtatra.xf.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.obtatra.xf.entity.LanguageHistory;

/**
 * DAO for table "LANGUAGE_HISTORY": the translation history and its liked rows.
 */
public class LanguageHistoryDao extends AbstractDao<LanguageHistory, Long> {

    public static final String TABLENAME = "LANGUAGE_HISTORY";

    /**
     * Properties of entity LanguageHistory. For QueryBuilder conditions and orders.
     */
    public static class Properties {
        /**
         * The id maps to _id, the INTEGER PRIMARY KEY that SQLite also uses as the row id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FromLanguage = new Property(1, String.class, "fromLanguage", false, "FROM_LANGUAGE");
        public final static Property ToLanguage = new Property(2, String.class, "toLanguage", false, "TO_LANGUAGE");
        public final static Property FromContent = new Property(3, String.class, "fromContent", false, "FROM_CONTENT");
        public final static Property ToContent = new Property(4, String.class, "toContent", false, "TO_CONTENT");
        /**
         * boolean.class marks a primitive field, whose column is NOT NULL and has no null value.
         */
        public final static Property IsLike = new Property(5, boolean.class, "isLike", false, "IS_LIKE");
    }

    public LanguageHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Called from DaoMaster.createAllTables; with ifNotExists true an existing table is left as
     * is, with false the CREATE fails on it.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Because _id is an INTEGER PRIMARY KEY it is the SQLite rowid, so a row inserted with no
        // id gets the next free row id.
        db.execSQL("CREATE TABLE " + constraint + "\"LANGUAGE_HISTORY\" (" +
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"FROM_LANGUAGE\" TEXT," + // 1: fromLanguage
                "\"TO_LANGUAGE\" TEXT," + // 2: toLanguage
                "\"FROM_CONTENT\" TEXT," + // 3: fromContent
                "\"TO_CONTENT\" TEXT," + // 4: toContent
                "\"IS_LIKE\" INTEGER NOT NULL );"); // 5: isLike
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LANGUAGE_HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LanguageHistory entity) {
        // The statement is reused, so bindings are cleared first; otherwise a skipped null field
        // would keep the value bound for the previous row instead of becoming NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // Statement indexes are 1-based, so column 0 binds at 1; a null id stays unbound and
            // SQLite chooses the key.
            stmt.bindLong(1, id);
        }
        String fromLanguage = entity.getFromLanguage();
        if (fromLanguage != null) {
            stmt.bindString(2, fromLanguage);
        }
        String toLanguage = entity.getToLanguage();
        if (toLanguage != null) {
            stmt.bindString(3, toLanguage);
        }
        String fromContent = entity.getFromContent();
        if (fromContent != null) {
            stmt.bindString(4, fromContent);
        }
        String toContent = entity.getToContent();
        if (toContent != null) {
            stmt.bindString(5, toContent);
        }
        // Example: a liked row binds 1 at index 6 and an unliked one binds 0.
        stmt.bindLong(6, entity.getIsLike() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LanguageHistory entity) {
        // Same bindings as the DatabaseStatement version, for the platform SQLiteStatement; the
        // two must stay in step or the two write paths would store different rows.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String fromLanguage = entity.getFromLanguage();
        if (fromLanguage != null) {
            stmt.bindString(2, fromLanguage);
        }
        String toLanguage = entity.getToLanguage();
        if (toLanguage != null) {
            stmt.bindString(3, toLanguage);
        }
        String fromContent = entity.getFromContent();
        if (fromContent != null) {
            stmt.bindString(4, fromContent);
        }
        String toContent = entity.getToContent();
        if (toContent != null) {
            stmt.bindString(5, toContent);
        }
        stmt.bindLong(6, entity.getIsLike() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets this entity's columns start after others in a wider cursor; the key is
        // the first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public LanguageHistory readEntity(Cursor cursor, int offset) {
        // The boxed key and the strings keep NULL as null; isLike has no null case.
        return new LanguageHistory(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // fromLanguage
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // toLanguage
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // fromContent
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // toContent
                cursor.getShort(offset + 5) != 0 // isLike
        );
    }

    @Override
    public void readEntity(Cursor cursor, LanguageHistory entity, int offset) {
        // Refills the given object in place rather than creating one, overwriting every field
        // including the key.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFromLanguage(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setToLanguage(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFromContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setToContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Any nonzero value counts as liked: 1 gives true and 0 gives false.
        entity.setIsLike(cursor.getShort(offset + 5) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(LanguageHistory entity, long rowId) {
        // Example: an insert with a null id that SQLite stores as row 7 sets the id to 7 and
        // returns 7 as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LanguageHistory entity) {
        // A null entity gives a null key.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LanguageHistory entity) {
        // False for an object created with a null id until its first insert writes the row id
        // back.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
