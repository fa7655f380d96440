/*
 * Defines the on-device SQLite schema for video drafts, messages, party-shown markers and search
 * records, and brings older databases up to the current version. A new database goes through
 * onCreate, which creates all four tables. An existing database goes through onUpgrade, which runs
 * each per-version step above the stored version in ascending order. Every SQLException is logged
 * and swallowed, so a failed step does not stop later steps or the database from opening. The
 * public column-name and type constants are what DBManager passes into its where clauses.
 */
package com.garbetix.vision.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.garbetix.vision.model.Message;
import com.garbetix.vision.model.PartyShown;
import com.garbetix.vision.model.SearchRecord;
import com.garbetix.vision.model.VideoDraft;
import com.garbetix.vision.util.LogUtil;

import java.sql.SQLException;

public class DBHelper extends OrmLiteSqliteOpenHelper {
    public static final String ID = "id";
    public static final String USER_ID = "userId";
    public static final String TIME = "timeMillis";
    public static final String FROM_TYPE = "fromType";
    public static final String COMMENT_TYPE = "commentType";
    public static final String COMMENT_ROLE = "role";
    public static final String PROCESSED_VIDEO_PATH = "processedVideoPath";
    public static final String TYPE = "type";
    public static final String READ_FLAG = "readFlag";
    public static final String VIDEO_TYPE = "videoType";
    public static final String SPOT_ID = "spotId";
    public static final String MESSAGE = "message";
    public static final String COVER_IMG_PATH = "coverImgPath";
    public static final String TAG = "tag";
    public static final String TRAVEL_VIDEO_ID = "travelVideoId";
    public static final String UPDATE_STATE = "uploadingState";
    public static final String TRAVEL_VIDEO_IMAGE_HREF = "travelVideoImageHref";
    public static final String MY_ID = "myId";

    /**
     * Values stored in the type column, compared as strings. DBManager also treats TYPE_NOTICE as
     * a selector meaning every type except favour, focus and review.
     */
    public static final String TYPE_NOTICE = "-1";
    public static final String TYPE_FOCUS = "4";
    public static final String TYPE_FAVOUR = "3";
    public static final String TYPE_REVIEW = "2";

    public static final String VIDEO_DRAFT = "VideoDraft";
    public static final String VIDEO_DRAFT_V2 = "VideoDraft_v2";
    /**
     * File name handed to the platform helper. Changing it makes the app open a new, empty
     * database instead of the existing one.
     */
    private static final String DB_NAME = "database";
    private static final int VERSION_1 = 1;
    private static final int VERSION_2 = 2;
    private static final int VERSION_3 = 3;
    private static final int VERSION_4 = 4;
    private static final int VERSION_5 = 5;
    private static final int VERSION_6 = 6;
    private static final int VERSION_7 = 7;
    private static final int VERSION_8 = 8;
    private static final int VERSION_9 = 9;
    private static final int VERSION_10 = 10;
    private static final int VERSION_11 = 11;
    private static final int VERSION_12 = 12;

    public DBHelper(Context context) {
        // The platform compares this version with the stored one. With no database file it calls
        // onCreate; with a lower stored version it calls onUpgrade. A new schema change needs a
        // new constant passed here and a matching branch at the end of onUpgrade.
        super(context, DB_NAME, null, VERSION_12);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        // Builds the full current schema, so a new install never runs the ALTER steps. The model
        // classes must therefore already declare every column those steps add.
        try {
            TableUtils.createTableIfNotExists(connectionSource, VideoDraft.class);
            TableUtils.createTableIfNotExists(connectionSource, Message.class);
            TableUtils.createTableIfNotExists(connectionSource, PartyShown.class);
            TableUtils.createTableIfNotExists(connectionSource, SearchRecord.class);
        } catch (SQLException e) {
            LogUtil.e(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // These are independent ifs rather than else-ifs, so steps chain: a database at version 9
        // runs the version 10, 11 and 12 steps in that order. Order matters because later steps
        // alter tables that earlier steps create.
        if (oldVersion < VERSION_2) {
            fixV2();
        }
        if (oldVersion < VERSION_3) {
            fixV3();
        }
        if (oldVersion < VERSION_4) {
            fixV4();
        }
        if (oldVersion < VERSION_5) {
            fixV5();
        }
        if (oldVersion < VERSION_6) {
            fixV6();
        }
        if (oldVersion < VERSION_7) {
            fixV7();
        }
        if (oldVersion < VERSION_8) {
            fixV8();
        }
        if (oldVersion < VERSION_9) {
            fixV9();
        }
        if (oldVersion < VERSION_10) {
            fixV10();
        }
        if (oldVersion < VERSION_11) {
            fixV11();
        }
        if (oldVersion < VERSION_12) {
            fixV12();
        }
    }

    void fixV2() {
        try {
            // createTableIfNotExists leaves a table that already exists unchanged, so repeating
            // this step is harmless.
            TableUtils.createTableIfNotExists(connectionSource, VideoDraft.class);
            TableUtils.createTableIfNotExists(connectionSource, Message.class);
        } catch (SQLException e) {
            LogUtil.e(e);
        }
    }

    void fixV3() {
        try {
            Dao dao = getDao(Message.class);
            // In SQLite, ADD COLUMN on a column that already exists throws; here that is only
            // logged. Existing rows get NULL in the new column.
            dao.executeRaw("ALTER TABLE 'message' ADD COLUMN " + VIDEO_TYPE + " INTEGER ;");
        } catch (SQLException e) {
            LogUtil.e(e);
        }
    }

    void fixV4() {
        try {
            Dao dao = getDao(Message.class);
            dao.executeRaw("ALTER TABLE 'message' ADD COLUMN " + MESSAGE + " TEXT ;");
        } catch (SQLException e) {
            LogUtil.e(e);
        }
    }

    void fixV5() {
        try {
            Dao dao = getDao(VideoDraft.class);
            // The table is named directly by VIDEO_DRAFT_V2. The VideoDraft DAO only supplies a
            // connection for the raw SQL.
            dao.executeRaw("ALTER TABLE '" + VIDEO_DRAFT_V2 + "' ADD COLUMN " + TAG + " TEXT ;");
        } catch (SQLException e) {
            LogUtil.e(e);
        }
        // This has its own try block, so a failing ALTER above does not skip creating the
        // PartyShown table.
        try {
            TableUtils.createTableIfNotExists(connectionSource, PartyShown.class);
        } catch (SQLException e) {
            LogUtil.e(e);
        }
    }

    void fixV6() {
        try {
            TableUtils.createTableIfNotExists(connectionSource, SearchRecord.class);
        } catch (SQLException e) {
            LogUtil.e(e);
        }
    }

    void fixV7() {
        try {
            Dao dao = getDao(VideoDraft.class);
            dao.executeRaw("ALTER TABLE '" + VIDEO_DRAFT_V2 + "' ADD COLUMN " + PROCESSED_VIDEO_PATH + " TEXT ;");
        } catch (SQLException e) {
            LogUtil.e(e);
        }
    }

    void fixV8() {
        try {
            Dao dao = getDao(Message.class);
            dao.executeRaw("ALTER TABLE 'message' ADD COLUMN " + SPOT_ID + " INTEGER ;");
        } catch (SQLException e) {
            LogUtil.e(e);
        }
    }

    void fixV9() {
        try {
            Dao dao = getDao(VideoDraft.class);
            // Both ALTERs share one try block, so if the first one throws, the second column is
            // not added.
            dao.executeRaw("ALTER TABLE '" + VIDEO_DRAFT_V2 + "' ADD COLUMN " + COVER_IMG_PATH + " TEXT ;");
            dao.executeRaw("ALTER TABLE '" + VIDEO_DRAFT_V2 + "' ADD COLUMN " + FROM_TYPE + " TEXT ;");
        } catch (SQLException e) {
            LogUtil.e(e);
        }
    }

    void fixV10() {
        try {
            Dao dao = getDao(VideoDraft.class);
            dao.executeRaw("ALTER TABLE '" + VIDEO_DRAFT_V2 + "' ADD COLUMN " + UPDATE_STATE + " TEXT ;");
        } catch (SQLException e) {
            LogUtil.e(e);
        }
    }

    void fixV11() {
        try {
            Dao messageV11 = getDao(Message.class);
            // As in the version 9 step, a throw on the first ALTER skips the second.
            messageV11.executeRaw("ALTER TABLE 'message' ADD COLUMN " + TRAVEL_VIDEO_IMAGE_HREF + " TEXT ;");
            messageV11.executeRaw("ALTER TABLE 'message' ADD COLUMN " + COMMENT_TYPE + " INTEGER ;");
        } catch (SQLException e) {
            LogUtil.e(e);
        }
    }

    void fixV12() {
        try {
            Dao messageV11 = getDao(Message.class);
            messageV11.executeRaw("ALTER TABLE 'message' ADD COLUMN " + COMMENT_ROLE + " INTEGER ;");
        } catch (SQLException e) {
            LogUtil.e(e);
        }
    }
}
