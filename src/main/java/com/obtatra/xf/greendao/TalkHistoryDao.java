/*
 * Maps TalkHistory objects to the TALK_HISTORY table for greenDAO, one row per talk snapshot with
 * its author's profile. One fixed column order, 0 to 16, is shared by the Properties indexes, the
 * CREATE TABLE text, the 1-based bindings in both bindValues methods and the cursor offsets in
 * both readEntity methods. Adding or moving a field therefore means changing all of them together.
 * The key column is TALK_ID; after an insert without one, the SQLite row id is written back to the
 * object.
 */
package com.obtatra.xf.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.obtatra.xf.entity.TalkHistory;

/**
 * DAO for table "TALK_HISTORY": the talks opened before.
 */
public class TalkHistoryDao extends AbstractDao<TalkHistory, Long> {

    /**
     * Must equal the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "TALK_HISTORY";

    /**
     * Properties of entity TalkHistory. For QueryBuilder conditions and orders.
     */
    public static class Properties {
        /**
         * TalkId is the only property marked as primary key; Id at index 6 is an ordinary column.
         */
        public final static Property TalkId = new Property(0, Long.class, "talkId", true, "TALK_ID");
        /**
         * Primitive types here mark NOT NULL columns; the String properties may hold NULL.
         */
        public final static Property BrowserCount = new Property(1, int.class, "browserCount", false, "BROWSER_COUNT");
        public final static Property CommentCount = new Property(2, int.class, "commentCount", false, "COMMENT_COUNT");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property ForwardCount = new Property(4, int.class, "forwardCount", false, "FORWARD_COUNT");
        public final static Property HasZan = new Property(5, boolean.class, "hasZan", false, "HAS_ZAN");
        /**
         * Index 6 in every mapping: bound at statement index 7 and read at offset + 6.
         */
        public final static Property Id = new Property(6, int.class, "id", false, "ID");
        public final static Property Picture = new Property(7, String.class, "picture", false, "PICTURE");
        /**
         * long.class: the value is bound and read as a full long, so nothing beyond the int range
         * is cut off.
         */
        public final static Property PublishTime = new Property(8, long.class, "publishTime", false, "PUBLISH_TIME");
        public final static Property UserId = new Property(9, int.class, "userId", false, "USER_ID");
        public final static Property ZanCount = new Property(10, int.class, "zanCount", false, "ZAN_COUNT");
        public final static Property Head = new Property(11, String.class, "head", false, "HEAD");
        public final static Property NickName = new Property(12, String.class, "nickName", false, "NICK_NAME");
        public final static Property Password = new Property(13, String.class, "password", false, "PASSWORD");
        public final static Property Phone = new Property(14, String.class, "phone", false, "PHONE");
        public final static Property Signature = new Property(15, String.class, "signature", false, "SIGNATURE");
        /**
         * The last index; a new property would take index 17 and statement index 18.
         */
        public final static Property TalkCount = new Property(16, int.class, "talkCount", false, "TALK_COUNT");
    }

    public TalkHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true an existing table is kept; DaoMaster's OpenHelper passes false, and
     * there the CREATE fails if the table exists.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // TALK_ID, as an INTEGER PRIMARY KEY, is the SQLite rowid: a NULL talkId on insert gets
        // the next free row id, and a given one must not already be in use.
        db.execSQL("CREATE TABLE " + constraint + "\"TALK_HISTORY\" (" +
                "\"TALK_ID\" INTEGER PRIMARY KEY," + // 0: talkId
                "\"BROWSER_COUNT\" INTEGER NOT NULL," + // 1: browserCount
                "\"COMMENT_COUNT\" INTEGER NOT NULL," + // 2: commentCount
                "\"CONTENT\" TEXT," + // 3: content
                "\"FORWARD_COUNT\" INTEGER NOT NULL," + // 4: forwardCount
                "\"HAS_ZAN\" INTEGER NOT NULL," + // 5: hasZan
                "\"ID\" INTEGER NOT NULL," + // 6: id
                "\"PICTURE\" TEXT," + // 7: picture
                "\"PUBLISH_TIME\" INTEGER NOT NULL," + // 8: publishTime
                "\"USER_ID\" INTEGER NOT NULL," + // 9: userId
                "\"ZAN_COUNT\" INTEGER NOT NULL," + // 10: zanCount
                "\"HEAD\" TEXT," + // 11: head
                "\"NICK_NAME\" TEXT," + // 12: nickName
                "\"PASSWORD\" TEXT," + // 13: password
                "\"PHONE\" TEXT," + // 14: phone
                "\"SIGNATURE\" TEXT," + // 15: signature
                "\"TALK_COUNT\" INTEGER NOT NULL );"); // 16: talkCount
    }

    public static void dropTable(Database db, boolean ifExists) {
        // Dropping the table removes all stored talk history; DaoMaster.dropAllTables calls this,
        // and DevOpenHelper does so on every upgrade.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TALK_HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TalkHistory entity) {
        // The statement is reused, so bindings are cleared first; a null string skips its bind and
        // would otherwise keep the value from the previous row.
        stmt.clearBindings();
        Long talkId = entity.getTalkId();
        if (talkId != null) {
            // Bindings are 1-based, so property index n binds at n + 1: talkId at 1 and talkCount
            // at 17.
            stmt.bindLong(1, talkId);
        }
        // Primitive counts are bound unconditionally, which keeps their NOT NULL columns filled;
        // an unset count writes 0.
        stmt.bindLong(2, entity.getBrowserCount());
        stmt.bindLong(3, entity.getCommentCount());

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
        stmt.bindLong(5, entity.getForwardCount());
        // Example: hasZan true binds 1 and false binds 0.
        stmt.bindLong(6, entity.getHasZan() ? 1L : 0L);
        // The plain int id is bound as a long at index 7 and is not the key.
        stmt.bindLong(7, entity.getId());

        String picture = entity.getPicture();
        if (picture != null) {
            stmt.bindString(8, picture);
        }
        // publishTime is bound as a full long with no narrowing.
        stmt.bindLong(9, entity.getPublishTime());
        stmt.bindLong(10, entity.getUserId());
        stmt.bindLong(11, entity.getZanCount());

        String head = entity.getHead();
        if (head != null) {
            stmt.bindString(12, head);
        }
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(13, nickName);
        }
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(14, password);
        }
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(15, phone);
        }
        String signature = entity.getSignature();
        if (signature != null) {
            stmt.bindString(16, signature);
        }
        stmt.bindLong(17, entity.getTalkCount());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TalkHistory entity) {
        // Same bindings as the DatabaseStatement version, for the platform SQLiteStatement; both
        // must change together or the two write paths would store different rows.
        stmt.clearBindings();
        Long talkId = entity.getTalkId();
        if (talkId != null) {
            stmt.bindLong(1, talkId);
        }
        stmt.bindLong(2, entity.getBrowserCount());
        stmt.bindLong(3, entity.getCommentCount());

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
        stmt.bindLong(5, entity.getForwardCount());
        stmt.bindLong(6, entity.getHasZan() ? 1L : 0L);
        stmt.bindLong(7, entity.getId());

        String picture = entity.getPicture();
        if (picture != null) {
            stmt.bindString(8, picture);
        }
        stmt.bindLong(9, entity.getPublishTime());
        stmt.bindLong(10, entity.getUserId());
        stmt.bindLong(11, entity.getZanCount());

        String head = entity.getHead();
        if (head != null) {
            stmt.bindString(12, head);
        }
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(13, nickName);
        }
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(14, password);
        }
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(15, phone);
        }
        String signature = entity.getSignature();
        if (signature != null) {
            stmt.bindString(16, signature);
        }
        stmt.bindLong(17, entity.getTalkCount());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset; NULL gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TalkHistory readEntity(Cursor cursor, int offset) {
        // Values go to the constructor by position, so these offsets must follow both the column
        // order and the constructor's parameter order.
        return new TalkHistory(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // talkId
                cursor.getInt(offset + 1), // browserCount
                cursor.getInt(offset + 2), // commentCount
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // content
                cursor.getInt(offset + 4), // forwardCount
                cursor.getShort(offset + 5) != 0, // hasZan
                cursor.getInt(offset + 6), // id
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // picture
                cursor.getLong(offset + 8), // publishTime
                cursor.getInt(offset + 9), // userId
                cursor.getInt(offset + 10), // zanCount
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // head
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // nickName
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // password
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // phone
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // signature
                cursor.getInt(offset + 16) // talkCount
        );
    }

    @Override
    public void readEntity(Cursor cursor, TalkHistory entity, int offset) {
        // Refills the given object in place with every column, the key included, instead of
        // creating a new one.
        entity.setTalkId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBrowserCount(cursor.getInt(offset + 1));
        entity.setCommentCount(cursor.getInt(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setForwardCount(cursor.getInt(offset + 4));
        // Nonzero means true: 1 gives hasZan true and 0 gives false.
        entity.setHasZan(cursor.getShort(offset + 5) != 0);
        // Reads the plain int id column; the key was already set from offset + 0 above.
        entity.setId(cursor.getInt(offset + 6));
        entity.setPicture(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // getLong keeps the full 64-bit value of publishTime.
        entity.setPublishTime(cursor.getLong(offset + 8));
        entity.setUserId(cursor.getInt(offset + 9));
        entity.setZanCount(cursor.getInt(offset + 10));
        entity.setHead(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setNickName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPassword(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setPhone(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setSignature(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setTalkCount(cursor.getInt(offset + 16));
    }

    @Override
    protected final Long updateKeyAfterInsert(TalkHistory entity, long rowId) {
        // Example: inserting with a null talkId into a row that SQLite numbers 12 sets talkId to
        // 12 and returns 12 as the key.
        entity.setTalkId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TalkHistory entity) {
        // A null entity gives a null key.
        if (entity != null) {
            return entity.getTalkId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TalkHistory entity) {
        // True once talkId is set, either by the caller before insert or by updateKeyAfterInsert
        // afterwards.
        return entity.getTalkId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
