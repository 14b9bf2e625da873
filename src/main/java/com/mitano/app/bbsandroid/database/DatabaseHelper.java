/*
 * Opens the app's SQLite database at schema version 4 and keeps its tables in shape. A fresh
 * install runs onCreate, which builds every table in one transaction, including footmark and the
 * message id and type columns. An existing database goes through onUpgrade instead, which replays
 * only the steps added after its stored version. Any schema change must be made in both paths,
 * with DATABASE_VERSION raised, or fresh and upgraded installs will end up with different schemas.
 */
package com.mitano.app.bbsandroid.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "china_bbs_database.db";

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade with the previously stored
     * version.
     */
    public static final int DATABASE_VERSION = 4;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Lets a caller choose another file name, cursor factory or version instead of the defaults
     * above.
     */
    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
            int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // If any statement fails, no partial schema is left behind. setTransactionSuccessful is
        // reached only after the last statement, and endTransaction in the finally block either
        // commits or rolls back.
        db.beginTransaction();
        try {
            db.execSQL("create table if not exists forumAd (forumID long, "
                    + "title text, url text, content text)");
            db.execSQL("create table if not exists forumGroup "
                    + "(typeID long, typeName text, sort integer)");
            db.execSQL("create table if not exists forum "
                    + "(typeID long, forumID long, name text, ftsort integer)");
            db.execSQL("create table if not exists myForum"
                    + "(typeID long, forumID long, name text, sort integer)");
            db.execSQL("create table if not exists topForum"
                    + "(forumID long, name text, ftsort integer, iconPath text, url text, openType integer)");
            db.execSQL("create table if not exists user (sessionID text, "
                    + "username text, userID text, nickname text, "
                    + "levelID integer, levelName text, headPic text, "
                    + " totalThreadNum integer, totalCommentNum integer, "
                    + "scores integer, rich integer)");
            db.execSQL("create table if not exists rough (forumID long, "
                    + "title text, content text, id INTEGER PRIMARY KEY AUTOINCREMENT)");
            db.execSQL("create table if not exists roughImg (path text, roughId long)");
            db.execSQL("create table if not exists readedThread "
                    + "(threadID long, forumID long)");
            db.execSQL("create table if not exists autoLoadThread (threadID long,"
                    + " forumID long, imgUrl text, commentNum integer, "
                    + "username text, creationDate text, modifiedDate text, "
                    + "title text, isBest integer, joins integer, isCommend integer, "
                    + "threadContent text, headPic text, ding integer, hasContent integer)");
            db.execSQL("create table if not exists topThread (tforumID long, threadID long,"
                    + " forumID long, userID long, type integer, imgUrl text, commentNum integer, "
                    + "username text, creationDate text, modifiedDate text, "
                    + "title text, isBest integer, joins integer, isCommend integer,url text, "
                    + "threadContent text, headPic text, ding integer, hasContent integer)");
            db.execSQL("create table if not exists favoriteThread (threadID integer,"
                    + " forumID integer, userID text)");
            db.execSQL("create table if not exists message(title text, url text)");
            // This must follow the message create. The columns are added with ALTER TABLE, so
            // fresh installs get the same title, url, id, type layout as upgraded ones.
            addMessageColumns(db);
            db.execSQL("create table if not exists footmark(threadID interger, forumID integer,forumName text, " +
                    "title text, imgUrl text, userID text, time long)");
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The steps are cumulative, not exclusive. From version 2, both blocks run: footmark
        // first, then the message columns. From version 3, only the second block runs.
        if (oldVersion <= 2) {
            createFootmarkTable(db);
        }
        // This block must stay version-guarded. ALTER TABLE ADD COLUMN fails if the column already
        // exists, so running it on a version 4 database would abort the upgrade.
        if (oldVersion <= 3) {
            addMessageColumns(db);
        }
    }

    // MsgService stores each message with its id and type.
    private void addMessageColumns(SQLiteDatabase db) {
        db.execSQL("alter table message add column id integer");
        db.execSQL("alter table message add column type integer");
    }

    /**
     * Thanks to "if not exists", this is harmless on a database that already has footmark. The
     * statement must stay identical to the one in onCreate.
     */
    private void createFootmarkTable(SQLiteDatabase db){
        db.beginTransaction();
        try {
            db.execSQL("create table if not exists footmark(threadID interger, forumID integer,forumName text, " +
                    "title text, imgUrl text, userID text, time long)");
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
