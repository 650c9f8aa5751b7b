package jp.co.evvetro.ppsdk.geo.storage.db.dao

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

/**
 * DaoのObject基底クラス
 *　@param db [SQLiteDatabase]
 *　@param dbTableName string
 */
abstract class BaseDao internal constructor(
    /**
     * get
     *
     * @return [SQLiteDatabase]
     */
    val db: SQLiteDatabase,
    /**
     * get
     *
     * @return table name
     */
    val dbTableName: String,
) {
    /**
     * レコードの追加を行う
     *
     * @param values insertするカラム名とデータのMap
     * @return -1=失敗 | -1以外=insertしたレコードの_id
     */
    fun insert(values: ContentValues): Long {
        // Always overwrites any caller-supplied created value, so callers cannot set it.
        values.put("created", TimestampUtils.getUtcTimestamp())
        // Returns -1 on failure rather than throwing.
        val ins = db.insert(dbTableName, null, values)
        return ins
    }

    /**
     * select文で該当する行情報をCursor型の返す
     *
     * @param query string Select文
     *
     * @return [Cursor]選択した行
     */
    fun query(query: String): Cursor {
        // The caller owns the returned Cursor and must close it.
        val cursor = db.rawQuery(query, null)
        return cursor
    }

    /**
     * 当クラスが扱うテーブルの全カラムを条件無しで取り出すクエリを返す
     * @return SELECT * FROM ...
     */
    fun getSelectAllQuery(): String {
        val sb = StringBuilder("SELECT * FROM ")
            .append(this.dbTableName)
        return sb.toString()
    }

    /**
     * @param values updateするカラム名とデータのMap
     * @param whereClauses Where式
     * @param whereArgs ?に当てはめる値
     * @return 更新されたレコード数
     */
    fun update(
        values: ContentValues,
        whereClauses: String,
        whereArgs: Array<String>,
    ): Int {
        // An update also refreshes created, so an updated row sorts as newest in getOldest.
        values.put("created", TimestampUtils.getUtcTimestamp())
        val upd = db.update(dbTableName, values, whereClauses, whereArgs)

        return upd
    }

}
