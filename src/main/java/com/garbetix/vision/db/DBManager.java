/*
 * Keeps one shared database helper and gives the app plain calls to store, page, count, mark read
 * and delete video drafts, messages, party-shown markers and search records. Each data method gets
 * an ORMLite DAO from the helper, builds a where clause from DBHelper's column constants and runs
 * it. A SQLException is logged and swallowed, and query methods then return null, 0 or false. When
 * messages are scoped by user, a non-empty id matches that id plus rows with no myId, and an empty
 * id matches only rows with no myId. Single-type methods treat TYPE_NOTICE as every type except
 * favour, focus and review. Other types need an exact myId match. Obtain the instance through
 * getInstance and stop using it after close.
 */
package com.garbetix.vision.db;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.garbetix.vision.model.Message;
import com.garbetix.vision.model.PartyShown;
import com.garbetix.vision.model.SearchRecord;
import com.garbetix.vision.model.VideoDraft;
import com.garbetix.vision.util.LogUtil;

import java.sql.SQLException;
import java.util.List;

public class DBManager {
    /**
     * volatile so that the double-checked lock in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile DBManager mInstance = null;
    private DBHelper mDbHelper = null;

    private DBManager(Context context) {
        mDbHelper = new DBHelper(context);
    }

    /**
     * Only the first call's context builds the helper; later contexts are ignored until close
     * clears the instance. The outer null check skips locking on the common path. The inner check
     * stops two threads that both saw null from building two helpers.
     */
    public static DBManager getInstance(Context context) {
        if (null == mInstance) {
            synchronized (DBManager.class) {
                if (null == mInstance) {
                    mInstance = new DBManager(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * Closes the helper and clears the singleton, so the next getInstance opens a new one. This
     * object keeps a null helper afterwards, and any later call on a held reference throws a
     * NullPointerException that is not caught. Callers must fetch the instance again.
     */
    public void close() {
        if (mDbHelper != null) {
            mDbHelper.close();
            mDbHelper = null;
        }
        mInstance = null;
    }

    /**
     * createOrUpdate inserts when no row has the draft's id and updates that row otherwise. A null
     * draft is ignored.
     */
    public void saveVideoDraft(VideoDraft draft) {
        if (draft != null) {
            try {
                Dao dao = mDbHelper.getDao(VideoDraft.class);
                dao.createOrUpdate(draft);
            } catch (SQLException e) {
                LogUtil.e(e);
            }
        }
    }

    private void cleanTags(VideoDraft draft) {
        draft.setTag(null);
    }

    public void deleteVideoDraft(VideoDraft draft) {
        if (draft != null) {
            try {
                Dao dao = mDbHelper.getDao(VideoDraft.class);
                // Deletes the rows whose id column equals the draft's id. If no stored row
                // matches, nothing changes.
                DeleteBuilder db = dao.deleteBuilder();
                Where where = db.where();
                where.eq("id", draft.getId());
                db.prepare();
                db.delete();
            } catch (SQLException e) {
                LogUtil.e(e);
            }
        }
    }

    public void deleteVideoDraft(String userId) {
        try {
            Dao dao = mDbHelper.getDao(VideoDraft.class);
            // Removes every draft whose userId column equals userId.
            DeleteBuilder db = dao.deleteBuilder();
            Where where = db.where();
            where.eq(DBHelper.USER_ID, userId);
            db.prepare();
            db.delete();
        } catch (SQLException e) {
            LogUtil.e(e);
        }
    }

    public void updateVideoDraft(String userId, String id, VideoDraft videoDraft) {
        try {
            Dao dao = mDbHelper.getDao(VideoDraft.class);
            // Dao.update picks the row by videoDraft's own id field. If no row has that id,
            // nothing is written.
            dao.update(videoDraft);
        } catch (SQLException e) {
            LogUtil.e(e);
        }
    }

    public VideoDraft queryVideoDraft(String userId, String id) {
        VideoDraft draft = null;
        try {
            Dao dao = mDbHelper.getDao(VideoDraft.class);
            QueryBuilder qb = dao.queryBuilder();
            Where where = qb.where();
            where.eq(DBHelper.USER_ID, userId).and().eq("id", id);
            // Newest first by timeMillis, so when several rows share the user and id pair, the
            // latest one is returned. Returns null when nothing matches or the query fails.
            qb.orderBy(DBHelper.TIME, false);
            PreparedQuery prepareQuery = qb.prepare();
            draft = (VideoDraft) dao.queryForFirst(prepareQuery);
        } catch (SQLException e) {
            LogUtil.e(e);
        }
        return draft;
    }

    public VideoDraft queryVideoDraftByVideoPath(String userId, String videoPath) {
        VideoDraft draft = null;
        try {
            Dao dao = mDbHelper.getDao(VideoDraft.class);
            QueryBuilder qb = dao.queryBuilder();
            Where where = qb.where();
            where.eq(DBHelper.USER_ID, userId).and().eq("videoPath", videoPath);
            // Same ordering rule as queryVideoDraft, but matches on the videoPath column. That
            // name is written inline rather than taken from DBHelper.
            qb.orderBy(DBHelper.TIME, false);
            PreparedQuery prepareQuery = qb.prepare();
            draft = (VideoDraft) dao.queryForFirst(prepareQuery);
        } catch (SQLException e) {
            LogUtil.e(e);
        }
        return draft;
    }

    public void saveMessage(Message message) {
        try {
            Dao dao = mDbHelper.getDao(Message.class);
            // Inserts, or replaces the stored row that has the same id.
            dao.createOrUpdate(message);
        } catch (SQLException e) {
            LogUtil.e(e);
        }
    }

    /**
     * Counts unread messages of the listed types that are visible to myId. The long count from
     * countOf is narrowed to int.
     */
    public int queryUnReadCount(String myId, Object[] type) {
        int count = 0;
        try {
            Dao dao = mDbHelper.getDao(Message.class);
            QueryBuilder qb = dao.queryBuilder();
            Where where = qb.where();
            where.eq(DBHelper.READ_FLAG, 0);
            where.and().in(DBHelper.TYPE, type);
            // The combining call relies on ORMLite's clause stack. eq and isNull each push a
            // clause, or pops both and pushes (myId = ? OR myId IS NULL), and and pops that
            // together with the earlier readFlag/type clause. The where arguments are only
            // placeholders. For example, myId "u1" with types {"2","3"} gives readFlag = 0 AND
            // type IN ('2','3') AND (myId = 'u1' OR myId IS NULL).
            if (!TextUtils.isEmpty(myId)) {
                where.and(where, where.or(where.eq(DBHelper.MY_ID, myId), where.isNull(DBHelper.MY_ID)));
            } else {
                where.and().isNull(DBHelper.MY_ID);
            }
            qb.setWhere(where);
            qb.prepare();
            count = (int) qb.countOf();
        } catch (SQLException e) {
            LogUtil.e(e);
        }
        return count;
    }

    public int queryUnReadCountByType(String myId, String type) {
        int count = 0;
        try {
            Dao dao = mDbHelper.getDao(Message.class);
            QueryBuilder qb = dao.queryBuilder();
            Where where = qb.where();
            where.eq(DBHelper.READ_FLAG, 0);
            // TYPE_NOTICE counts every type other than favour, focus and review, including rows
            // with no myId. Any other type needs an exact myId match, so rows with a null myId are
            // left out. For example, type "3" with myId "u1" gives readFlag = 0 AND myId = 'u1'
            // AND type = '3'.
            if (DBHelper.TYPE_NOTICE.equals(type)) {
                where.and().ne(DBHelper.TYPE, DBHelper.TYPE_FAVOUR).and().ne(DBHelper.TYPE, DBHelper.TYPE_FOCUS).and().ne(DBHelper.TYPE, DBHelper.TYPE_REVIEW);
                where.and(where, where.or(where.eq(DBHelper.MY_ID, myId), where.isNull(DBHelper.MY_ID)));
            } else {
                where.and().eq(DBHelper.MY_ID, myId).and().eq(DBHelper.TYPE, type);
            }
            qb.setWhere(where);
            qb.prepare();
            count = (int) qb.countOf();
        } catch (SQLException e) {
            LogUtil.e(e);
        }
        return count;
    }

    public int queryUnReadCount(String myId) {
        int count = 0;
        try {
            Dao dao = mDbHelper.getDao(Message.class);
            QueryBuilder qb = dao.queryBuilder();
            Where where = qb.where();
            where.eq(DBHelper.READ_FLAG, 0);
            // Same user scoping as the typed overload, applied across all types.
            if (!TextUtils.isEmpty(myId)) {
                where.and(where, where.or(where.eq(DBHelper.MY_ID, myId), where.isNull(DBHelper.MY_ID)));
            } else {
                where.and().isNull(DBHelper.MY_ID);
            }
            qb.setWhere(where);
            qb.prepare();
            count = (int) qb.countOf();
        } catch (SQLException e) {
            LogUtil.e(e);
        }
        return count;
    }

    public void markRead(String myId, Object[] type) {
        try {
            Dao dao = mDbHelper.getDao(Message.class);
            UpdateBuilder ub = dao.updateBuilder();
            Where where = ub.where();
            where.in(DBHelper.TYPE, type);
            if (!TextUtils.isEmpty(myId)) {
                where.and(where, where.or(where.eq(DBHelper.MY_ID, myId), where.isNull(DBHelper.MY_ID)));
            } else {
                where.and().isNull(DBHelper.MY_ID);
            }
            // Sets readFlag to 1 on every matching row, whatever its current value, so
            // already-read rows are rewritten with the same value.
            ub.updateColumnValue(DBHelper.READ_FLAG, 1);
            ub.prepare();
            ub.update();
        } catch (SQLException e) {
            LogUtil.e(e);
        }
    }

    public void markRead(String myId) {
        try {
            Dao dao = mDbHelper.getDao(Message.class);
            UpdateBuilder ub = dao.updateBuilder();
            Where where = ub.where();
            // With only one clause there is nothing to and it with, so or is applied directly:
            // myId = ? OR myId IS NULL.
            if (!TextUtils.isEmpty(myId)) {
                where.or(where.eq(DBHelper.MY_ID, myId), where.isNull(DBHelper.MY_ID));
            } else {
                where.isNull(DBHelper.MY_ID);
            }
            ub.updateColumnValue(DBHelper.READ_FLAG, 1);
            ub.prepare();
            ub.update();
        } catch (SQLException e) {
            LogUtil.e(e);
        }
    }

    public void markReadByMessageId(String messageId) {
        try {
            Dao dao = mDbHelper.getDao(Message.class);
            UpdateBuilder ub = dao.updateBuilder();
            Where where = ub.where();
            where.eq(DBHelper.ID, messageId);
            ub.updateColumnValue(DBHelper.READ_FLAG, 1);
            ub.prepare();
            ub.update();
        } catch (SQLException e) {
            LogUtil.e(e);
        }
    }

    public void markReadByUserIdAndType(String userId, String type) {
        try {
            Dao dao = mDbHelper.getDao(Message.class);
            UpdateBuilder ub = dao.updateBuilder();
            Where where = ub.where();
            where.eq(DBHelper.READ_FLAG, 0);
            // Uses the same filter as queryUnReadCountByType, so after a successful run that count
            // is 0 for the same user and type.
            if (DBHelper.TYPE_NOTICE.equals(type)) {
                where.and().ne(DBHelper.TYPE, DBHelper.TYPE_FAVOUR).and().ne(DBHelper.TYPE, DBHelper.TYPE_FOCUS).and().ne(DBHelper.TYPE, DBHelper.TYPE_REVIEW);
                where.and(where, where.or(where.eq(DBHelper.MY_ID, userId), where.isNull(DBHelper.MY_ID)));
            } else {
                where.and().eq(DBHelper.MY_ID, userId).and().eq(DBHelper.TYPE, type);
            }
            ub.updateColumnValue(DBHelper.READ_FLAG, 1);
            ub.prepare();
            ub.update();
        } catch (SQLException e) {
            LogUtil.e(e);
        }
    }

    public List<Message> queryMessage(String myId, int count, long beforeTimeMills, Object[] type) {
        List<Message> result = null;
        try {
            Dao dao = mDbHelper.getDao(Message.class);
            QueryBuilder qb = dao.queryBuilder();
            Where where = qb.where();
            where.in(DBHelper.TYPE, type);
            if (!TextUtils.isEmpty(myId)) {
                where.and(where, where.or(where.eq(DBHelper.MY_ID, myId), where.isNull(DBHelper.MY_ID)));
            } else {
                where.and().isNull(DBHelper.MY_ID);
            }
            // beforeTimeMills works as a paging cursor. Pass 0 or less for the newest page, then
            // the timeMillis of the last row received to get strictly older rows. For example,
            // with count 20, the second page passes the 20th row's time.
            if (beforeTimeMills > 0) {
                where.and().lt(DBHelper.TIME, beforeTimeMills);
            }

            // count is always applied as the limit here, unlike in queryMessageByType.
            qb.limit((long) count);
            qb.orderBy(DBHelper.TIME, false);
            qb.prepare();
            result = qb.query();
        } catch (SQLException e) {
            LogUtil.e(e);
        }
        return result;
    }

    public List<Message> queryMessage(String myId, int count, long beforeTimeMills) {
        List<Message> result = null;
        try {
            Dao dao = mDbHelper.getDao(Message.class);
            QueryBuilder qb = dao.queryBuilder();
            Where where = qb.where();
            if (!TextUtils.isEmpty(myId)) {
                where.or(where.eq(DBHelper.MY_ID, myId), where.isNull(DBHelper.MY_ID));
            } else {
                where.isNull(DBHelper.MY_ID);
            }
            if (beforeTimeMills > 0) {
                where.and().lt(DBHelper.TIME, beforeTimeMills);
            }

            qb.limit((long) count);
            qb.orderBy(DBHelper.TIME, false);
            qb.prepare();
            result = qb.query();
        } catch (SQLException e) {
            LogUtil.e(e);
        }
        return result;
    }

    public List<Message> queryMessageByType(String userId, int count, long beforeTimeMills, String type) {
        List<Message> result = null;
        try {
            Dao dao = mDbHelper.getDao(Message.class);
            QueryBuilder qb = dao.queryBuilder();
            Where where = qb.where();
            // Same TYPE_NOTICE versus exact-type split as the unread count, but with no readFlag
            // filter, so read and unread rows are both returned.
            if (DBHelper.TYPE_NOTICE.equals(type)) {
                where.ne(DBHelper.TYPE, DBHelper.TYPE_FAVOUR).and().ne(DBHelper.TYPE, DBHelper.TYPE_FOCUS).and().ne(DBHelper.TYPE, DBHelper.TYPE_REVIEW);
                where.and(where, where.or(where.eq(DBHelper.MY_ID, userId), where.isNull(DBHelper.MY_ID)));
            } else {
                where.eq(DBHelper.MY_ID, userId).and().eq(DBHelper.TYPE, type);
            }
            if (beforeTimeMills > 0) {
                where.and().lt(DBHelper.TIME, beforeTimeMills);
            }

            // A count of 0 or less applies no limit, so every matching row is returned.
            if (count > 0) {
                qb.limit((long) count);
            }
            qb.orderBy(DBHelper.TIME, false);
            qb.prepare();
            result = qb.query();
        } catch (SQLException e) {
            LogUtil.e(e);
        }
        return result;
    }

    public long queryMessageCount(String userId) {
        long result = 0;
        try {
            Dao dao = mDbHelper.getDao(Message.class);
            QueryBuilder qb = dao.queryBuilder();
            Where where = qb.where();
            // Counts every message visible to userId, read or unread.
            if (!TextUtils.isEmpty(userId)) {
                where.or(where.eq(DBHelper.MY_ID, userId), where.isNull(DBHelper.MY_ID));
            } else {
                where.isNull(DBHelper.MY_ID);
            }

            qb.orderBy(DBHelper.TIME, false);
            qb.prepare();
            result = qb.countOf();
        } catch (SQLException e) {
            LogUtil.e(e);
        }
        return result;
    }

    public long queryMessageCountByType(String userId, String type) {
        long result = 0;
        try {
            Dao dao = mDbHelper.getDao(Message.class);
            QueryBuilder qb = dao.queryBuilder();
            Where where = qb.where();
            // Total for one type, using the same TYPE_NOTICE rule as queryMessageByType.
            if (DBHelper.TYPE_NOTICE.equals(type)) {
                where.ne(DBHelper.TYPE, DBHelper.TYPE_FAVOUR).and().ne(DBHelper.TYPE, DBHelper.TYPE_FOCUS).and().ne(DBHelper.TYPE, DBHelper.TYPE_REVIEW);
                where.and(where, where.or(where.eq(DBHelper.MY_ID, userId), where.isNull(DBHelper.MY_ID)));
            } else {
                where.eq(DBHelper.MY_ID, userId).and().eq(DBHelper.TYPE, type);
            }

            qb.orderBy(DBHelper.TIME, false);
            qb.prepare();
            result = qb.countOf();
        } catch (SQLException e) {
            LogUtil.e(e);
        }
        return result;
    }

    public void deleteMessage(String messageId) {
        try {
            Dao dao = mDbHelper.getDao(Message.class);
            DeleteBuilder db = dao.deleteBuilder();
            Where where = db.where();
            where.eq(DBHelper.ID, messageId);
            db.prepare();
            db.delete();
        } catch (SQLException e) {
            LogUtil.e(e);
        }
    }

    public void clearMessage(String myId, Object[] type) {
        try {
            Dao dao = mDbHelper.getDao(Message.class);
            DeleteBuilder db = dao.deleteBuilder();
            Where where = db.where();
            where.in(DBHelper.TYPE, type);
            // Deletes read and unread rows alike for the listed types.
            if (!TextUtils.isEmpty(myId)) {
                where.and(where, where.or(where.eq(DBHelper.MY_ID, myId), where.isNull(DBHelper.MY_ID)));
            } else {
                where.and().isNull(DBHelper.MY_ID);
            }
            db.prepare();
            db.delete();
        } catch (SQLException e) {
            LogUtil.e(e);
        }
    }

    public void clearMessage(String userId) {
        try {
            Dao dao = mDbHelper.getDao(Message.class);
            DeleteBuilder db = dao.deleteBuilder();
            Where where = db.where();
            // Same scoping as the typed overload, with no type filter, so all of the user's
            // messages and all rows with no myId go.
            if (!TextUtils.isEmpty(userId)) {
                where.or(where.eq(DBHelper.MY_ID, userId), where.isNull(DBHelper.MY_ID));
            } else {
                where.isNull(DBHelper.MY_ID);
            }
            db.prepare();
            db.delete();
        } catch (SQLException e) {
            LogUtil.e(e);
        }
    }

    public void clearMessageByType(String userId, String type) {
        try {
            Dao dao = mDbHelper.getDao(Message.class);
            DeleteBuilder db = dao.deleteBuilder();
            Where where = db.where();
            // Deletes exactly the rows that queryMessageByType would return for the same user and
            // type, ignoring paging.
            if (DBHelper.TYPE_NOTICE.equals(type)) {
                where.ne(DBHelper.TYPE, DBHelper.TYPE_FAVOUR).and().ne(DBHelper.TYPE, DBHelper.TYPE_FOCUS).and().ne(DBHelper.TYPE, DBHelper.TYPE_REVIEW);
                where.and(where, where.or(where.eq(DBHelper.MY_ID, userId), where.isNull(DBHelper.MY_ID)));
            } else {
                where.eq(DBHelper.MY_ID, userId).and().eq(DBHelper.TYPE, type);
            }
            db.prepare();
            db.delete();
        } catch (SQLException e) {
            LogUtil.e(e);
        }
    }

    public long queryVideoDraftCount(String userId) {
        long result = 0;
        try {
            Dao dao = mDbHelper.getDao(VideoDraft.class);
            QueryBuilder qb = dao.queryBuilder();
            Where where = qb.where();
            where.eq(DBHelper.USER_ID, userId);
            qb.prepare();
            result = qb.countOf();
        } catch (SQLException e) {
            LogUtil.e(e);
        }
        return result;
    }

    public List<VideoDraft> queryVideoDraft(String userId, long cursor, int limit) {
        List<VideoDraft> result = null;
        try {
            Dao dao = mDbHelper.getDao(VideoDraft.class);
            QueryBuilder qb = dao.queryBuilder();
            Where where = qb.where();
            where.eq(DBHelper.USER_ID, userId);
            // A cursor of 0 or less starts from the newest draft. Otherwise only drafts strictly
            // older than cursor are returned, newest first, at most limit of them.
            if (cursor > 0) {
                where.and().lt(DBHelper.TIME, cursor);
            }
            qb.orderBy(DBHelper.TIME, false);
            qb.limit((long) limit);
            qb.prepare();
            result = qb.query();
        } catch (SQLException e) {
            LogUtil.e(e);
        }
        return result;
    }

    public VideoDraft queryVideoDraft(String userId) {
        VideoDraft result = null;
        try {
            Dao dao = mDbHelper.getDao(VideoDraft.class);
            QueryBuilder qb = dao.queryBuilder();
            Where where = qb.where();
            where.eq(DBHelper.USER_ID, userId);
            // Returns the user's newest draft, or null when the user has none.
            qb.orderBy(DBHelper.TIME, false);
            qb.prepare();
            result = (VideoDraft) qb.queryForFirst();
        } catch (SQLException e) {
            LogUtil.e(e);
        }
        return result;
    }

    public List<VideoDraft> queryAllVideoDraft(String userId) {
        List<VideoDraft> result = null;
        try {
            Dao dao = mDbHelper.getDao(VideoDraft.class);
            QueryBuilder qb = dao.queryBuilder();
            Where where = qb.where();
            where.eq(DBHelper.USER_ID, userId);
            // All of the user's drafts, newest first, with no limit.
            qb.orderBy(DBHelper.TIME, false);
            qb.prepare();
            result = qb.query();
        } catch (SQLException e) {
            LogUtil.e(e);
        }
        return result;
    }

    public void savePartyShown(String partyId) {
        // The row is built from partyId alone. hasPartyShown later looks for it by the id column.
        PartyShown shown = new PartyShown(partyId);
        try {
            Dao dao = mDbHelper.getDao(PartyShown.class);
            dao.createOrUpdate(shown);
        } catch (SQLException e) {
            LogUtil.e(e);
        }
    }

    public boolean hasPartyShown(String partyId) {
        boolean result = false;
        try {
            Dao dao = mDbHelper.getDao(PartyShown.class);
            QueryBuilder qb = dao.queryBuilder();
            Where where = qb.where();
            where.eq(DBHelper.ID, partyId);
            qb.prepare();
            // True as soon as one row has an id equal to partyId. False when nothing matches, and
            // also when the query throws.
            result = null != qb.queryForFirst();
        } catch (SQLException e) {
            LogUtil.e(e);
        }
        return result;
    }

    public void saveSearchRecord(SearchRecord record) {
        try {
            Dao dao = mDbHelper.getDao(SearchRecord.class);
            dao.createOrUpdate(record);
        } catch (SQLException e) {
            LogUtil.e(e);
        }
    }

    public List<SearchRecord> querySearchRecord(int limit) {
        List<SearchRecord> result = null;
        try {
            Dao dao = mDbHelper.getDao(SearchRecord.class);
            QueryBuilder qb = dao.queryBuilder();
            // Returns up to limit records, most recent first by timeMillis.
            qb.limit((long) limit);
            qb.orderBy(DBHelper.TIME, false);
            qb.prepare();
            result = qb.query();
        } catch (SQLException e) {
            LogUtil.e(e);
        }
        return result;
    }

    public void clearSearchRecord() {
        try {
            Dao dao = mDbHelper.getDao(SearchRecord.class);
            // There is no where clause, so the delete clears the whole search record table.
            DeleteBuilder db = dao.deleteBuilder();
            db.prepare();
            db.delete();
        } catch (SQLException e) {
            LogUtil.e(e);
        }
    }
}
