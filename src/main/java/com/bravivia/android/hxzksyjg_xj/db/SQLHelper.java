/*
 * Defines the SQLite schema for a local database of three tables: channels, articles and
 * search-history entries. Each table has an integer _id primary key and a separate id column. The
 * column-name constants are public so other code can build queries with the same names.
 * SQLiteOpenHelper calls onCreate when the database is first opened and calls onUpgrade when
 * VERSION is above the stored version. onUpgrade reruns onCreate, and its create-if-not-exists
 * statements leave tables that already exist as they are.
 */
package com.bravivia.android.hxzksyjg_xj.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/*
 * 栏目表(这里说一下数据库中字段约定，每个表中的标志性字段为id,当主键的 时候叫做_id)
 */
public class SQLHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "database.db";
    public static final String TABLE_CHANNEL = "channel";// 栏目表
    public static final String ID = "id";
    public static final String NAME = "name";
    public static final String ORDERID = "orderId";
    public static final String SELECTED = "selected";
    public static final String TYPE = "typeId";
    public static final String TABLE_ARTICLE = "article";// 文章表
    /**
     * Same column name as ID and HISTORYID; each table keeps this id column beside its _id key.
     */
    public static final String ARTICLEIID = "id";
    public static final String TITLE = "title";
    public static final String CONTENT = "content";
    public static final String TIME = "time";
    public static final String URL = "url";
    /**
     * Schema version passed to SQLiteOpenHelper; raising it makes the helper call onUpgrade on
     * devices that hold an older database.
     */
    public static final int VERSION = 1;
    public static final String TABLE_HISTORY = "progresshistory";// 进度查询搜索记录表
    public static final String HISTORYID = "id";
    public static final String HISTORYKEY ="key";
    public static final String HISTORYTYPEID ="historytypeid";
    public static final String SAVETIME="savetime";

    private final Context context;

    public SQLHelper(Context context) {
        // The null factory selects the default cursor factory; the file is opened or created on
        // the first getReadableDatabase or getWritableDatabase call, not here.
        super(context, DB_NAME, null, VERSION);
        this.context = context;
    }

    public Context getContext() {
        return this.context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Only the channel table's _id uses AUTOINCREMENT, so its keys are not reused after
        // deletes; the other two tables use plain INTEGER PRIMARY KEY, where SQLite may reuse the
        // largest deleted rowid.
        String sql = "create table if not exists channel(" + "_id INTEGER PRIMARY KEY AUTOINCREMENT, " + ID
                + " INTEGER" + " , " + NAME + " TEXT" + " , " + ORDERID + " INTEGER" + " , " + SELECTED + " INTEGER"
                + "," + TYPE + " INTEGER)";
        // 文章表
        String sql_article = "create table if not exists article(" + "_id INTEGER PRIMARY KEY" + " , " + ARTICLEIID
                + " INTEGER" + " , " + TITLE + " TEXT" + " , " + CONTENT + " TEXT" + "," + TIME + " TEXT" + "," + URL
                + " TEXT)";
        // 进度查询搜索记录表
        String sql_history = "create table if not exists progresshistory(" + "_id INTEGER PRIMARY KEY" + " , "
                + HISTORYID + " INTEGER" + " , " + HISTORYKEY + " TEXT" + " , " + HISTORYTYPEID + " TEXT)";
        db.execSQL(sql);
        db.execSQL(sql_article);
        db.execSQL(sql_history);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        onCreate(db);

    }

}
