/*
 * Opens the app's SQLite file jstl.db through SQLiteOpenHelper, which calls onCreate when the file
 * is first made and onUpgrade when the stored version is below VERSION.
 */
package com.ixlavik.mipApplication.sqlUtils.dbHelp;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixlavik.mipApplication.sqlUtils.Table.CollectionInfoTable;
import com.ixlavik.mipUtils.LogUtil;

/**
 * 程序的数据库的辅助函数，用于创建数据库和控制创建数据库
 * 
 */
public class MIPDatabaseHelper extends SQLiteOpenHelper {

    private static final String TAG = "MIPDatabaseHelper";

    /**
     * 版本的数字，需要从一开始，且随着更新一直自增，否则会报异常。
     * 
     * @see MIPDatabaseHelper#onUpgrade(SQLiteDatabase, int, int)
     */
    private static final int VERSION = 1;

    /**
     * 
     * 构造函数
     * 
     * @param context
     *            上下文
     */
    public MIPDatabaseHelper(Context context) {
        // A null factory selects the default cursor factory, and the file is opened only on the
        // first getReadableDatabase or getWritableDatabase call.
        super(context, "jstl.db", null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // 建表的Sql语句
        db.execSQL(CollectionInfoTable.CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Both checks only log and return, so no upgrade path changes the schema or drops stored
        // rows.
        if (newVersion != VERSION) {
            LogUtil.e(TAG, "Illegal update request. Got " + oldVersion + ", expected " + VERSION);
            return;
        } else if (oldVersion > newVersion) {
            LogUtil.e(TAG, "Illegal update request: can't downgrade from " + oldVersion + " to " + newVersion
                    + ". Did you forget to wipe data?");
            return;
        }
    }
}
