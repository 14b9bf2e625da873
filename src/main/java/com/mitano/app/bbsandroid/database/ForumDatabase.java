/*
 * Wraps one writable SQLite database for a forum client, caching server data (forum groups and
 * their forums, top-thread and auto-load thread lists, per-forum ads, top forums, messages)
 * alongside local state (the stored user, followed forums, favorites, read threads, footmarks and
 * rough entries with image paths). Callers get the single instance from getInstance, and every
 * method then works on the static handle the constructor opened. Save methods turn beans into
 * ContentValues, mostly inside a transaction, while get methods walk a cursor to rebuild beans and
 * give back an empty list or null when nothing matches. Some tables are tied together by ids:
 * roughImg rows point at rough rows, favorites borrow titles from footmark rows, and auto-load
 * rows gain detail columns only through a later update.
 */
package com.mitano.app.bbsandroid.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mitano.app.bbsandroid.bean.AdBean;
import com.mitano.app.bbsandroid.bean.BaseThreadBean;
import com.mitano.app.bbsandroid.bean.BaseThreadImgBean;
import com.mitano.app.bbsandroid.bean.FavoriteThreadBean;
import com.mitano.app.bbsandroid.bean.FootMarkBean;
import com.mitano.app.bbsandroid.bean.ForumBean;
import com.mitano.app.bbsandroid.bean.ForumGroup;
import com.mitano.app.bbsandroid.bean.MessageBean;
import com.mitano.app.bbsandroid.bean.MyForumBean;
import com.mitano.app.bbsandroid.bean.RoughBean;
import com.mitano.app.bbsandroid.bean.ThreadInfoBean;
import com.mitano.app.bbsandroid.bean.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ForumDatabase {

    /**
     * Static, so the handle outlives any one object; the constructor reopens it only when it is
     * null or closed, and every method below uses it directly.
     */
    private static SQLiteDatabase db;
    /**
     * Lazily created single instance handed out by getInstance.
     */
    private static ForumDatabase instance;

    /**
     * Builds a DatabaseHelper from the given context on each construction, but asks it for a
     * writable handle only when there is no open one yet.
     */
    private ForumDatabase(Context context) {
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        if (db == null || !db.isOpen()) {
            db = dbHelper.getWritableDatabase();
        }
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards, so the
     * context passed on later calls is never used. Creation is guarded by the class lock, which
     * keeps two concurrent first calls from both constructing it.
     */
    public synchronized static ForumDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (ForumDatabase.class) {
                if (instance == null) {
                    instance = new ForumDatabase(context);
                }
            }
        }

        return instance;
    }

    /**
     * Counts myForum rows for this typeID and forumID pair; saveMyForums uses the answer to choose
     * between update and insert.
     */
    private boolean existsInMyForum(long typeID, long forumID) {
        Cursor cursor = db.rawQuery("SELECT * from myForum WHERE typeID = ? AND forumID = ?", new String[]{String.valueOf(typeID), String.valueOf(forumID)});
        int result = cursor.getCount();
        cursor.close();

        return result > 0;
    }

    /**
     * Builds the ad from the first forumAd row for the forum, or returns null when there is none;
     * saveForumAd never inserts a second row for a forumID it already finds.
     */
    public AdBean getForumAd(long forumID) {
        String selection = "SELECT * FROM forumAd";
        selection = selection + " WHERE forumID = ?";

        Cursor cursor = db.rawQuery(selection, new String[]{String.valueOf(forumID)});
        AdBean ad = null;
        if (cursor.moveToFirst()) {
            ad = new AdBean();

            ad.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            ad.setContent(cursor.getString(cursor.getColumnIndex("content")));
            ad.setUrl(cursor.getString(cursor.getColumnIndex("url")));
        }
        cursor.close();

        return ad;
    }

    /**
     * Fills the detail columns of a row that saveAutoLoadThreads wrote earlier and marks it with
     * hasContent = 1, the flag getAutoLoadThread filters on. When no row matches the forumID and
     * threadID, the update changes nothing and no row is created.
     */
    public void updateAutoLoadThread(long forumID, long threadID, ThreadInfoBean threadInfo) {
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();

            values.put("joins", threadInfo.getJoins());
            values.put("ding", threadInfo.getDing());
            values.put("headPic", threadInfo.getHeadPic());
            values.put("threadContent", threadInfo.getThreadContent());
            // The only place here that sets hasContent to 1.
            values.put("hasContent", 1);

            db.update("autoLoadThread", values, "forumID = ? AND threadID = ?", new String[]{String.valueOf(forumID), String.valueOf(threadID)});

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Records a visited thread; its time value is also the key that deleteFootmark and the
     * trimming step below delete by.
     */
    public void addFootmark(long threadID, long forumID, String forumName, String title, String imgUrl, String userID, long time) {
        // Keep at most 100 footmarks before adding a new one
        Cursor cursor = db.rawQuery("SELECT * FROM footmark", null);
        // Example: with 105 rows offset is 5, so the rows at cursor positions 0 to 4 are trimmed;
        // with 100 rows or fewer offset is zero or negative and nothing is deleted. The SELECT has
        // no ORDER BY, so positions follow the table's natural order, and each delete removes
        // every row sharing that row's time.
        int offset = cursor.getCount() - 100;
        if (offset > 0) {
            db.beginTransaction();
            for (int i = 0; i < offset; i++) {
                cursor.moveToPosition(i);
                db.delete("footmark", "time = ?", new String[]{String.valueOf(cursor.getLong(cursor.getColumnIndex("time")))});
            }

            db.setTransactionSuccessful();
            db.endTransaction();
        }
        cursor.close();

        // The new row goes in after trimming, in its own transaction.
        db.beginTransaction();
        ContentValues values = new ContentValues();

        values.put("threadID", threadID);
        values.put("forumID", forumID);
        values.put("forumName", forumName);
        values.put("title", title);
        values.put("imgUrl", imgUrl);
        values.put("userID", userID);
        values.put("time", time);

        db.insert("footmark", null, values);

        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Upserts a forum's ad: counts existing rows for forumID, then updates them or inserts one
     * row, all in one transaction so the check and the write commit together.
     */
    public void saveForumAd(long forumID, AdBean ad) {
        db.beginTransaction();
        try {
            String selection = "SELECT * from forumAd";
            selection = selection + " WHERE forumID = ?";
            Cursor cursor = db.rawQuery(selection, new String[]{String.valueOf(forumID)});
            int result = cursor.getCount();
            cursor.close();

            ContentValues values = new ContentValues();
            values.put("forumID", forumID);
            values.put("content", ad.getContent());
            values.put("url", ad.getUrl());
            values.put("title", ad.getTitle());

            if (result > 0) {
                db.update("forumAd", values, "forumID = ?", new String[]{String.valueOf(forumID)});
            } else {
                db.insert("forumAd", null, values);
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Stores a rough entry, then links each image path to it through roughId in roughImg;
     * getRoughs reads them back by matching the rough row's id column.
     */
    public void addRough(long forumID, String title, String content, List<String> image) {
        ContentValues values = new ContentValues();

        values.put("title", title);
        values.put("content", content);
        values.put("forumID", forumID);

        // Written before the image transaction begins, so this row is committed on its own.
        db.insert("rough", null, values);

        int roughId = 1;
        // last_insert_rowid() is SQLite's rowid of the most recent insert on this connection, here
        // the rough row just added; selecting it FROM rough yields that same value once per rough
        // row, so only the first row is read. roughId stays 1 if the cursor is empty.
        Cursor cursor = db.rawQuery("select last_insert_rowid() from rough", null);
        if (cursor.moveToFirst()) {
            roughId = cursor.getInt(0);
        }
        cursor.close();

        // All image rows commit together; an empty image list inserts nothing.
        db.beginTransaction();

        for (String img : image) {
            values = new ContentValues();
            values.put("path", img);
            values.put("roughId", roughId);

            db.insert("roughImg", null, values);
        }

        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Inserts every forum of one group tagged with its typeID; a null list is ignored. Called from
     * saveForumGroups, this transaction nests inside the outer one and is only committed when the
     * outer one is.
     */
    public void saveForums(long typeID, List<ForumBean> forums) {
        if (forums != null) {
            db.beginTransaction();
            try {
                for (ForumBean forum : forums) {
                    ContentValues values = new ContentValues();
                    values.put("typeID", typeID);
                    values.put("forumID", forum.getForumID());
                    values.put("name", forum.getName());
                    values.put("ftsort", forum.getFtsort());

                    db.insert("forum", null, values);
                }

                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * Writes the group row and then its forums; the group insert joins whatever transaction the
     * caller has open, as saveForumGroups provides.
     */
    public void saveForumGroup(ForumGroup forumGroup) {
        ContentValues values = new ContentValues();
        values.put("typeID", forumGroup.getTypeID());
        values.put("typeName", forumGroup.getTypeName());
        values.put("sort", forumGroup.getSort());

        db.insert("forumGroup", null, values);

        saveForums(forumGroup.getTypeID(), forumGroup.getForumList());
    }

    /**
     * Replaces the stored user: all user rows are deleted and the new one inserted in one
     * transaction, so getUser reads back just this user.
     */
    public void saveUser(User user) {
        db.beginTransaction();

        db.delete("user", null, null);

        ContentValues values = new ContentValues();
        values.put("sessionID", user.getSessionID());
        values.put("userID", user.getUserID());
        values.put("username", user.getUsername());
        values.put("nickname", user.getNickname());
        values.put("levelID", user.getLevelID());
        values.put("levelName", user.getLevelName());
        values.put("headPic", user.getHeadPic());
        values.put("totalThreadNum", user.getTotalThreadNum());
        values.put("totalCommentNum", user.getTotalCommentNum());
        values.put("scores", user.getScores());
        values.put("rich", user.getRich());

        db.insert("user", null, values);

        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Adds one favorite row; the username argument is stored in the userID column. Repeated calls
     * can add duplicate rows, which getFavoriteThreads collapses through its GROUP BY.
     */
    public void addFavoriteThread(String username, long threadID, long forumID) {
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            // isFavoriteThread matches on these same columns.
            values.put("threadID", threadID);
            values.put("forumID", forumID);
            values.put("userID", username);

            db.insert("favoriteThread", null, values);

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Replaces one user's favorites with the given list: that user's rows are deleted first, then
     * each thread is inserted in a transaction. Other users' rows are untouched.
     */
    public void saveFavoriteThreads(String username, List<FavoriteThreadBean> favoriteThreads) {
        db.delete("favoriteThread", "userID = ?", new String[]{username});

        db.beginTransaction();
        for (FavoriteThreadBean thread : favoriteThreads) {
            ContentValues values = new ContentValues();
            values.put("threadID", thread.getThreadid());
            values.put("forumID", thread.getForumid());
            values.put("userID", username);

            db.insert("favoriteThread", null, values);
        }

        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Merges a followed-forum list into myForum, with sort taken from each item's list position.
     * Pairs already present get their name updated and, only when isForumSort is true, their sort;
     * new pairs are inserted with both. Example: for [A present, B new] with isForumSort false, A
     * keeps its old sort and B is inserted with sort 1. Rows absent from the list stay, and a null
     * list does nothing.
     */
    public void saveMyForums(boolean isForumSort, List<MyForumBean> myForums) {
        if (myForums != null) {
            db.beginTransaction();

            int sort = 0;
            for (MyForumBean myForum : myForums) {
                long typeID = myForum.getTypeID();
                long forumID = myForum.getForumID();
                String name = myForum.getName();

                if (existsInMyForum(typeID, forumID)) {
                    ContentValues values = new ContentValues();
                    if (isForumSort) {
                        values.put("sort", sort);
                    }

                    values.put("name", name);

                    db.update("myForum", values, "typeID = ? AND forumID = ?", new String[]{String.valueOf(typeID), String.valueOf(forumID)});
                } else {
                    ContentValues values = new ContentValues();
                    values.put("typeID", typeID);
                    values.put("forumID", forumID);
                    values.put("name", name);
                    values.put("sort", sort);

                    db.insert("myForum", null, values);
                }

                // sort advances for every item, updated or inserted, so it always equals the list
                // index.
                sort++;
            }

            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }

    /**
     * Replaces the auto-load list cached for forumID by deleting its rows and inserting the new
     * ones in one transaction. Rows are written with each thread's own forumID, the column
     * getAutoLoadThreads selects on, and hasContent is not written here.
     */
    public void saveAutoLoadThreads(long forumID, List<BaseThreadBean> autoLoadThreads) {
        db.beginTransaction();
        db.delete("autoLoadThread", "forumID = ?", new String[]{String.valueOf(forumID)});

        for (BaseThreadBean autoLoadThread : autoLoadThreads) {
            ContentValues values = new ContentValues();

            values.put("threadID", autoLoadThread.getThreadID());
            values.put("forumID", autoLoadThread.getForumID());
            values.put("commentNum", autoLoadThread.getCommentNum());
            values.put("username", autoLoadThread.getUsername());
            values.put("creationDate", autoLoadThread.getCreationDate());
            values.put("modifiedDate", autoLoadThread.getModifiedDate());
            values.put("title", autoLoadThread.getTitle());
            values.put("isBest", autoLoadThread.getIsBest());
            values.put("joins", autoLoadThread.getJoins());
            values.put("isCommend", autoLoadThread.getIsCommend());

            // Only the first image's URL is kept; threads with a null or empty image list get no
            // imgUrl value.
            List<BaseThreadImgBean> imgs = autoLoadThread.getImageList();
            if (imgs != null && !imgs.isEmpty()) {
                values.put("imgUrl", imgs.get(0).getImgUrl());
            }

            db.insert("autoLoadThread", null, values);
        }

        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Builds a user's favorites list. The LEFT JOIN keeps favorites that have no footmark, giving
     * them a null title and forum name; GROUP BY folds the several footmarks one thread can have,
     * and any duplicate favorite rows, into one entry, and MAX picks one title and forum name
     * among them.
     */
    public List<FavoriteThreadBean> getFavoriteThreads(String userID) {
        List<FavoriteThreadBean> favorites = new ArrayList<FavoriteThreadBean>();
        // favoriteThread keeps only the ids; the title and forum name come from the thread's footmark.
        Cursor cursor = db.rawQuery("SELECT f.threadID, f.forumID, MAX(m.title), MAX(m.forumName) FROM favoriteThread f"
                + " LEFT JOIN footmark m ON m.threadID = f.threadID AND m.forumID = f.forumID"
                + " WHERE f.userID = ? GROUP BY f.threadID, f.forumID", new String[]{userID});
        while (cursor.moveToNext()) {
            FavoriteThreadBean favorite = new FavoriteThreadBean();
            favorite.setThreadid(cursor.getLong(0));
            favorite.setForumid(cursor.getLong(1));
            favorite.setTitle(cursor.getString(2));
            favorite.setForumname(cursor.getString(3));
            favorites.add(favorite);
        }
        cursor.close();
        return favorites;
    }

    /**
     * Removes only rows matching all three keys.
     */
    public void deleteFavoriteThread(String userID, long forumID, long threadID) {
        db.delete("favoriteThread", "userID = ? AND forumID = ? AND threadID = ?",
                new String[]{userID, String.valueOf(forumID), String.valueOf(threadID)});
    }

    /**
     * True when at least one favorite row matches, since moveToFirst succeeds only on a non-empty
     * cursor.
     */
    public boolean isFavoriteThread(String username, long forumID, long threadID) {
        String selection = "SELECT * FROM favoriteThread";
        selection = selection + " WHERE forumID = ? AND threadID = ? " + "AND userID = ?";

        Cursor cursor = db.rawQuery(selection, new String[]{String.valueOf(forumID), String.valueOf(threadID), username});
        boolean found = cursor.moveToFirst();
        cursor.close();
        return found;
    }

    /**
     * Replaces the top-thread list for forumID. tforumID records which forum's list a row belongs
     * to, apart from the thread's own forumID, and the delete here, getTopThreads and
     * clearTopThreads all select on tforumID.
     */
    public void saveTopThreads(long forumID, List<BaseThreadBean> topThreads) {
        db.beginTransaction();
        db.delete("topThread", "tforumID = ?", new String[]{String.valueOf(forumID)});

        for (BaseThreadBean topThread : topThreads) {
            ContentValues values = new ContentValues();
            values.put("threadID", topThread.getThreadID());
            values.put("forumID", topThread.getForumID());
            values.put("tforumID", forumID);
            values.put("commentNum", topThread.getCommentNum());
            values.put("username", topThread.getUsername());
            values.put("creationDate", topThread.getCreationDate());
            values.put("modifiedDate", topThread.getModifiedDate());
            values.put("title", topThread.getTitle());
            values.put("isBest", topThread.getIsBest());
            values.put("joins", topThread.getJoins());
            // A type of 0 is stored as 2
            int type = topThread.getType();
            if (type == 0) {
                values.put("type", 2);
            } else {
                values.put("type", type);
            }
            values.put("url", topThread.getUrl());
            values.put("isCommend", topThread.getIsCommend());

            // imgUrl is left out of the row when null.
            if (topThread.getImgUrl() != null) {
                values.put("imgUrl", topThread.getImgUrl());
            }

            db.insert("topThread", null, values);
        }

        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Empties cached data: forum groups, forums, followed forums, all top threads, top forums,
     * auto-load threads and footmarks. Rows in user, favoriteThread, readedThread, rough,
     * roughImg, forumAd and message are left in place.
     */
    public void clearCache() {
        clearForumGroups();
        clearForums();
        clearMyForums();
        db.delete("topThread", null, null);

        // As in clearTopForums, a failure deleting topForum is printed and the deletes after it
        // still run.
        try {
            db.delete("topForum", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        db.delete("autoLoadThread", null, null);
        db.delete("footmark", null, null);
    }

    public void close() {
    }

    /**
     * Adds one read marker per call; getReadedThreadMap folds repeated rows into a single key.
     */
    public void addReadedThread(long forumID, long threadID) {
        db.beginTransaction();

        ContentValues values = new ContentValues();
        values.put("threadID", threadID);
        values.put("forumID", forumID);

        db.insert("readedThread", null, values);

        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Returns a thread's details only from a row with hasContent = 1, the flag
     * updateAutoLoadThread sets; otherwise null.
     */
    public ThreadInfoBean getAutoLoadThread(long forumID, long threadID) {
        String selection = "SELECT * FROM autoLoadThread";
        selection = selection + " WHERE forumID = ? AND threadID = ? AND hasContent = 1";

        Cursor cursor = db.rawQuery(selection, new String[]{String.valueOf(forumID), String.valueOf(threadID)});
        ThreadInfoBean autoLoadThread = null;
        if (cursor.moveToFirst()) {
            autoLoadThread = new ThreadInfoBean();

            autoLoadThread.setCommentNum(cursor.getInt(cursor.getColumnIndex("commentNum")));
            autoLoadThread.setUsername(cursor.getString(cursor.getColumnIndex("username")));
            autoLoadThread.setCreationDate(cursor.getString(cursor.getColumnIndex("creationDate")));
            autoLoadThread.setModifiedDate(cursor.getString(cursor.getColumnIndex("modifiedDate")));
            autoLoadThread.setJoins(cursor.getInt(cursor.getColumnIndex("joins")));
            autoLoadThread.setDing(cursor.getInt(cursor.getColumnIndex("ding")));
            autoLoadThread.setHeadPic(cursor.getString(cursor.getColumnIndex("headPic")));
            autoLoadThread.setThreadContent(cursor.getString(cursor.getColumnIndex("threadContent")));
            autoLoadThread.setThreadTile(cursor.getString(cursor.getColumnIndex("title")));
        }

        return autoLoadThread;
    }

    /**
     * Reads every rough row and, for each, runs a second query on roughImg by that row's id to
     * collect its image paths; a rough without images gets an empty list.
     */
    public List<RoughBean> getRoughs() {
        Cursor cursor = db.rawQuery("SELECT * from rough", null);
        RoughBean rough;
        List<RoughBean> roughs = new ArrayList<>();
        // moveToFirst on an empty cursor leaves it after the last row, so the loop is skipped and
        // an empty list is returned; the other readers below rely on the same pattern.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            rough = new RoughBean();
            rough.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            rough.setContent(cursor.getString(cursor.getColumnIndex("content")));
            rough.setForumID(cursor.getLong(cursor.getColumnIndex("forumID")));

            int roughId = cursor.getInt(cursor.getColumnIndex("id"));
            String selection = "SELECT * from roughImg";
            selection = selection + " WHERE roughId = ?";

            Cursor imgCursor = db.rawQuery(selection, new String[]{String.valueOf(roughId)});
            List<String> images = new ArrayList<>();
            imgCursor.moveToFirst();
            while (!imgCursor.isAfterLast()) {
                images.add(imgCursor.getString(imgCursor.getColumnIndex("path")));
                imgCursor.moveToNext();
            }
            imgCursor.close();

            rough.setImgs(images);
            roughs.add(rough);
            cursor.moveToNext();
        }
        cursor.close();

        return roughs;
    }

    /**
     * Returns the number of rough rows, or 0 if the count query yields no row.
     */
    public int getRoughCount() {
        Cursor cursor = db.rawQuery("SELECT count(*) from rough", null);

        int count = 0;
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();

        return count;
    }

    /**
     * Empties topForum; any exception from the delete is printed and swallowed.
     */
    public void clearTopForums() {
        try {
            db.delete("topForum", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads top forums in ascending ftsort order. An exception during the query or the walk is
     * printed and the list built so far is returned, possibly empty.
     */
    public List<MyForumBean> getTopForums() {
        Cursor cursor;
        List<MyForumBean> forums = new ArrayList<>();
        try {
            cursor = db.rawQuery("SELECT * from topForum ORDER BY ftsort ASC", null);
            MyForumBean forum;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                forum = new MyForumBean();
                forum.setForumID(cursor.getLong(cursor.getColumnIndex("forumID")));
                forum.setName(cursor.getString(cursor.getColumnIndex("name")));
                forum.setIconPath(cursor.getString(cursor.getColumnIndex("iconPath")));
                forum.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                forum.setOpenType(cursor.getInt(cursor.getColumnIndex("openType")));
                forum.setFtsort(cursor.getInt(cursor.getColumnIndex("ftsort")));

                forums.add(forum);
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return forums;
    }

    /**
     * Removes every followed-forum row; saveMyForums then starts sort from 0 again for a fresh
     * list.
     */
    public void clearMyForums() {
        db.delete("myForum", null, null);
    }

    /**
     * Reads followed forums in the sort order saveMyForums writes; errors are printed and whatever
     * was read is returned.
     */
    public List<MyForumBean> getMyForums() {
        Cursor cursor;
        List<MyForumBean> myForums = new ArrayList<>();
        try {
            cursor = db.rawQuery("SELECT * from myForum ORDER BY sort ASC", null);
            MyForumBean forum;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                forum = new MyForumBean();
                forum.setTypeID(cursor.getLong(cursor.getColumnIndex("typeID")));
                forum.setForumID(cursor.getLong(cursor.getColumnIndex("forumID")));
                forum.setName(cursor.getString(cursor.getColumnIndex("name")));

                myForums.add(forum);
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return myForums;
    }

    /**
     * Lookup of followed forums keyed "typeID_forumID", e.g. typeID 3 and forumID 17 give "3_17";
     * the value is always true, so callers only test for the key. The ids are read as strings,
     * which SQLite converts from the stored numbers.
     */
    public Map<String, Boolean> getMyForumMap() {
        Cursor cursor = db.rawQuery("SELECT * from myForum", null);
        Map<String, Boolean> myForums = new HashMap<>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            myForums.put(cursor.getString(cursor.getColumnIndex("typeID")) + "_" + cursor.getString(cursor.getColumnIndex("forumID")), true);
            cursor.moveToNext();
        }
        cursor.close();

        return myForums;
    }

    /**
     * Rebuilds the group tree: forumGroup and forum are cleared first, outside the transaction,
     * then each group and its forums are inserted. saveForums opens a nested transaction per
     * group; Android commits nested work only when the outermost one is marked successful, and an
     * inner one ending without success rolls the whole outer transaction back.
     */
    public void saveForumGroups(List<ForumGroup> forumGroups) {
        clearForumGroups();
        clearForums();

        db.beginTransaction();
        try {
            for (ForumGroup forumGroup : forumGroups) {
                saveForumGroup(forumGroup);
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Inserts each message with its own id in one transaction, without clearing earlier rows.
     * SQLiteDatabase.insert returns -1 for a row that breaks a constraint instead of throwing, so
     * the loop carries on.
     */
    public void saveMessages(List<MessageBean> messages) {
        db.beginTransaction();
        try {
            for (MessageBean message : messages) {
                ContentValues values = new ContentValues();
                values.put("id", message.getId());
                values.put("title", message.getTitle());
                values.put("url", message.getUrl());
                values.put("type", message.getType());

                db.insert("message", null, values);
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void notifyMessagesChanged() {
        // No screen reads the message table yet, so there is nobody to tell.
    }

    /**
     * Removes all group rows; forum rows live apart and are cleared by clearForums.
     */
    public void clearForumGroups() {
        db.delete("forumGroup", null, null);
    }

    public void clearForums() {
        db.delete("forum", null, null);
    }

    /**
     * Reads each group and attaches its forums through getForums, one extra query per group;
     * neither query has ORDER BY, so sort is read back but does not order the list.
     */
    public List<ForumGroup> getForumGroups() {
        Cursor cursor = db.rawQuery("SELECT * from forumGroup", null);
        ForumGroup group;
        List<ForumGroup> forumGroups = new ArrayList<>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            group = new ForumGroup();
            group.setTypeID(cursor.getLong(cursor.getColumnIndex("typeID")));
            group.setTypeName(cursor.getString(cursor.getColumnIndex("typeName")));
            group.setSort(cursor.getInt(cursor.getColumnIndex("sort")));

            List<ForumBean> forums = getForums(group.getTypeID());
            group.setForumList(forums);

            forumGroups.add(group);
            cursor.moveToNext();
        }
        cursor.close();

        return forumGroups;
    }

    /**
     * Rebuilds the user from the first user row, or returns null when the table is empty, as
     * before any saveUser call.
     */
    public User getUser() {
        Cursor cursor = db.rawQuery("SELECT * FROM user", null);
        User user = null;
        if (cursor.moveToFirst()) {
            user = new User();
            user.setSessionID(cursor.getString(cursor.getColumnIndex("sessionID")));
            user.setUserID(cursor.getString(cursor.getColumnIndex("userID")));
            user.setUsername(cursor.getString(cursor.getColumnIndex("username")));
            user.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
            user.setLevelID(cursor.getInt(cursor.getColumnIndex("levelID")));
            user.setLevelName(cursor.getString(cursor.getColumnIndex("levelName")));
            user.setHeadPic(cursor.getString(cursor.getColumnIndex("headPic")));
            user.setTotalThreadNum(cursor.getInt(cursor.getColumnIndex("totalThreadNum")));
            user.setTotalCommentNum(cursor.getInt(cursor.getColumnIndex("totalCommentNum")));
            user.setScores(cursor.getInt(cursor.getColumnIndex("scores")));
            user.setRich(cursor.getInt(cursor.getColumnIndex("rich")));
        }
        cursor.close();

        return user;
    }

    /**
     * Lookup of read threads keyed "forumID_threadID", e.g. forumID 5 and threadID 42 give "5_42";
     * here the forum id comes first, whereas getMyForumMap starts with typeID.
     */
    public Map<String, Boolean> getReadedThreadMap() {
        Cursor cursor = db.rawQuery("SELECT * FROM readedThread", null);
        Map<String, Boolean> readedThreads = new HashMap<>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            readedThreads.put(cursor.getLong(cursor.getColumnIndex("forumID")) + "_" + cursor.getLong(cursor.getColumnIndex("threadID")), true);
            cursor.moveToNext();
        }
        cursor.close();

        return readedThreads;
    }

    /**
     * Returns footmarks newest first by time; an empty table gives an empty list.
     */
    public ArrayList<FootMarkBean> getFootmarks() {
        ArrayList<FootMarkBean> footmarks = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT * FROM footmark ORDER BY time DESC ", null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                FootMarkBean footmark = new FootMarkBean();

                footmark.setThreadID(cursor.getLong(cursor.getColumnIndex("threadID")));
                footmark.setForumID(cursor.getLong(cursor.getColumnIndex("forumID")));
                footmark.setForumName(cursor.getString(cursor.getColumnIndex("forumName")));
                footmark.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                footmark.setImgUrl(cursor.getString(cursor.getColumnIndex("imgUrl")));
                footmark.setUserID(cursor.getString(cursor.getColumnIndex("userID")));
                footmark.setTime(cursor.getLong(cursor.getColumnIndex("time")));

                footmarks.add(footmark);
                cursor.moveToNext();
            }
        }
        if (cursor != null) {
            cursor.close();
        }

        return footmarks;
    }

    /**
     * Replaces topForum: the delete runs on its own first, then a non-null list is inserted in a
     * transaction, so a null list leaves the table empty. Exceptions are printed and swallowed.
     */
    public void saveTopForums(List<MyForumBean> topForums) {
        try {
            db.delete("topForum", null, null);

            if (topForums != null) {
                db.beginTransaction();

                for (MyForumBean topForum : topForums) {
                    ContentValues values = new ContentValues();
                    values.put("forumID", topForum.getForumID());
                    values.put("name", topForum.getName());
                    values.put("ftsort", topForum.getFtsort());
                    values.put("url", topForum.getUrl());
                    values.put("iconPath", topForum.getIconPath());
                    values.put("openType", topForum.getOpenType());

                    db.insert("topForum", null, values);
                }

                db.setTransactionSuccessful();
                db.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns one group's forums as saveForums stored them, with no ORDER BY.
     */
    public List<ForumBean> getForums(long typeID) {
        Cursor cursor = db.rawQuery("SELECT * from forum WHERE typeID = ?",
                new String[]{String.valueOf(typeID)});
        ForumBean forum;
        List<ForumBean> forums = new ArrayList<>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            forum = new ForumBean();
            forum.setForumID(cursor.getLong(cursor.getColumnIndex("forumID")));
            forum.setName(cursor.getString(cursor.getColumnIndex("name")));
            forum.setFtsort(cursor.getInt(cursor.getColumnIndex("ftsort")));

            forums.add(forum);
            cursor.moveToNext();
        }
        cursor.close();

        return forums;
    }

    /**
     * Deletes every rough row with exactly this title, so entries sharing a title go together.
     */
    public void deleteRough(String title) {
        db.beginTransaction();

        db.delete("rough", "title = ?", new String[]{title});

        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Returns the auto-load list for forumID with its summary columns; detail columns such as
     * threadContent are read only by getAutoLoadThread.
     */
    public List<BaseThreadBean> getAutoLoadThreads(long forumID) {
        String selection = "SELECT * FROM autoLoadThread";
        selection = selection + " WHERE forumID = ?";

        Cursor cursor = db.rawQuery(selection, new String[]{String.valueOf(forumID)});
        List<BaseThreadBean> autoLoadThreads = new ArrayList<>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            BaseThreadBean autoLoadThread = new BaseThreadBean();

            autoLoadThread.setForumID(cursor.getLong(cursor.getColumnIndex("forumID")));
            autoLoadThread.setThreadID(cursor.getLong(cursor.getColumnIndex("threadID")));
            autoLoadThread.setCommentNum(cursor.getInt(cursor.getColumnIndex("commentNum")));
            autoLoadThread.setUsername(cursor.getString(cursor.getColumnIndex("username")));
            autoLoadThread.setCreationDate(cursor.getString(cursor.getColumnIndex("creationDate")));
            autoLoadThread.setModifiedDate(cursor.getString(cursor.getColumnIndex("modifiedDate")));
            autoLoadThread.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            autoLoadThread.setIsBest(cursor.getInt(cursor.getColumnIndex("isBest")));
            autoLoadThread.setJoins(cursor.getInt(cursor.getColumnIndex("joins")));
            autoLoadThread.setIsCommend(cursor.getInt(cursor.getColumnIndex("isCommend")));
            autoLoadThread.setImgUrl(cursor.getString(cursor.getColumnIndex("imgUrl")));

            autoLoadThreads.add(autoLoadThread);
            cursor.moveToNext();
        }
        cursor.close();

        return autoLoadThreads;
    }

    /**
     * Removes every footmark whose time equals the given string, the same key addFootmark trims
     * by.
     */
    public void deleteFootmark(String time) {
        db.beginTransaction();

        db.delete("footmark", "time = ?", new String[]{time});

        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Clears only the top threads stored for this forum's list, matched on tforumID.
     */
    public void clearTopThreads(long forumID) {
        db.delete("topThread", "tforumID = ?", new String[]{String.valueOf(forumID)});
    }

    /**
     * Reads the top-thread list saved for forumID; type comes back as stored, so rows written by
     * saveTopThreads never carry type 0.
     */
    public List<BaseThreadBean> getTopThreads(long forumID) {
        String selection = "SELECT * FROM topThread";
        selection = selection + " WHERE tforumID = ?";

        Cursor cursor = db.rawQuery(selection, new String[]{String.valueOf(forumID)});
        List<BaseThreadBean> topThreads = new ArrayList<>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            BaseThreadBean topThread = new BaseThreadBean();

            topThread.setForumID(cursor.getLong(cursor.getColumnIndex("forumID")));
            topThread.setThreadID(cursor.getLong(cursor.getColumnIndex("threadID")));
            topThread.setCommentNum(cursor.getInt(cursor.getColumnIndex("commentNum")));
            topThread.setUsername(cursor.getString(cursor.getColumnIndex("username")));
            topThread.setCreationDate(cursor.getString(cursor.getColumnIndex("creationDate")));
            topThread.setType(cursor.getInt(cursor.getColumnIndex("type")));
            topThread.setUrl(cursor.getString(cursor.getColumnIndex("url")));
            topThread.setModifiedDate(cursor.getString(cursor.getColumnIndex("modifiedDate")));
            topThread.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            topThread.setIsBest(cursor.getInt(cursor.getColumnIndex("isBest")));
            topThread.setJoins(cursor.getInt(cursor.getColumnIndex("joins")));
            topThread.setIsCommend(cursor.getInt(cursor.getColumnIndex("isCommend")));
            topThread.setImgUrl(cursor.getString(cursor.getColumnIndex("imgUrl")));

            topThreads.add(topThread);
            cursor.moveToNext();
        }
        cursor.close();

        return topThreads;
    }

    /**
     * Removes the forum's ad, after which getForumAd returns null for it.
     */
    public void deleteForumAd(long forumID) {
        db.delete("forumAd", "forumID = ?", new String[]{String.valueOf(forumID)});
    }
}
