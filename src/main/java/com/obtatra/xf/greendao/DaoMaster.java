/*
 * Sets up the schema for the two history tables. It registers both DAO classes at the schema
 * version, creates or drops both tables together, and hands out sessions that share this master's
 * database and DAO configs. OpenHelper creates the tables when the database file is new.
 * DevOpenHelper drops and recreates them whenever the version rises, so all stored history is lost
 * then.
 */
package com.obtatra.xf.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs and creates their tables.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /**
     * With ifNotExists false, CREATE fails if a table already exists; OpenHelper.onCreate passes
     * false because it runs only on a new database.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        LanguageHistoryDao.createTable(db, ifNotExists);
        TalkHistoryDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        LanguageHistoryDao.dropTable(db, ifExists);
        TalkHistoryDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(LanguageHistoryDao.class);
        registerDaoClass(TalkHistoryDao.class);
    }

    public DaoSession newSession() {
        // The default session uses the Session identity scope, so loading the same key twice in
        // one session gives back the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates all tables on first open.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // Runs only when the database file is first created; later opens at the same version
            // skip it.
            createAllTables(db, false);
        }
    }

    /**
     * For development: drops all tables and creates them anew when the schema version rises.
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Example: after SCHEMA_VERSION goes from 1 to 2, the next open drops LANGUAGE_HISTORY
            // and TALK_HISTORY and recreates them empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
