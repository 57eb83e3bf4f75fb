/*
 * Keeps cache rows in one SQLite table with url as the text primary key plus addtime and content,
 * using a connection obtained from DBLogic in the constructor. get, insert and removeFromKey each
 * close that connection when done, so an instance serves one of them; after that the field is null
 * and calls return null or false. get and insert create the table first if it is missing.
 */
package talnonix.com.controller.react.data;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.List;

import talnonix.com.common.db.DBLogic;
import talnonix.com.common.db.DBToBeanList;

public class BufferTable {
	public static String TableName = "shanghui_db";
	public static String url = "url";
	public static String addtime = "addtime";
	public static String content = "content";
	public static final String[] columnNames = new String[] { url, addtime,content};
	private SQLiteDatabase localSQLiteDatabase = null;

	public BufferTable(Context mContext) {
		this.localSQLiteDatabase = 
				new DBLogic(mContext).getConnect(this.localSQLiteDatabase);
	}

	public static String sql() {
		String sql = "create table if not exists " + TableName + "(";
		// Being the primary key, url lets "replace into" in insert overwrite the earlier row for
		// the same url.
		sql = sql + columnNames[0] + " TEXT primary key,";
		sql = sql + columnNames[1] + " TEXT,";
		sql = sql + columnNames[2] + " TEXT)";
		return sql;
	}

	public void existsTable(SQLiteDatabase localSQLiteDatabase) {
		localSQLiteDatabase.execSQL(sql());
	}

	public void createIndex(SQLiteDatabase localSQLiteDatabase) {
		String indexSql = "create index if not exists " + TableName
				+ "index on " + TableName + "(" + columnNames[0] + ")";
		localSQLiteDatabase.execSQL(indexSql);
	}

	public List<BufferObject> get(String key) {

		List list = null;
		if (localSQLiteDatabase != null) {
			existsTable(localSQLiteDatabase);
			String sql = "select * from " + TableName + " where "
					+ columnNames[0] + "=?";
			// The key is bound as a parameter; String.valueOf turns a null key into the text
			// "null".
			Cursor localCursor = localSQLiteDatabase.rawQuery(sql, new String[] { String.valueOf(key) });
			DBToBeanList<BufferObject> dhb = new DBToBeanList<>();
			list = dhb.getBeans(localCursor, BufferObject.class);
			localCursor.close();
			close();
		}
		return  list;
	}

	public boolean insert(BufferObject buffer) {
		if (localSQLiteDatabase != null) {
			try {
				// The table check and the replace share one transaction; a null buffer still
				// commits with only the check done and returns true.
				localSQLiteDatabase.beginTransaction();
				existsTable(localSQLiteDatabase);
				String sql = "replace into " + TableName + " (" + columnNames[0] + ","
						+ columnNames[1] + "," + columnNames[2] + ") values(?,?,?)";
				if (buffer != null)
					localSQLiteDatabase.execSQL(sql, new Object[] { buffer.getUrl(),
							buffer.getAddtime(), buffer.getContent() });
				localSQLiteDatabase.setTransactionSuccessful();
				return true;
			} catch (SQLException e) {
				e.printStackTrace();
				Log.e("buffer_", e.getMessage());
			} finally {
				localSQLiteDatabase.endTransaction();
				close();
			}
			return false;
		} else {
			return false;
		}
	}



	public boolean removeFromKey(String key) {
		if (localSQLiteDatabase != null) {
			try {
				String sql = "delete from " + TableName + " where " + BufferTable.url + "=?";
				localSQLiteDatabase.execSQL(sql, new Object[] { String.valueOf(key) });
				return true;
			} catch (SQLException e) {
				e.printStackTrace();
				Log.e("buffer_", e.getMessage());
			} finally {
				close();
			}
			return false;
		} else {
			return false;
		}
	}

	/**
	 * Unlike the other operations, clear neither creates the table first nor closes the
	 * connection.
	 */
	public boolean clear(){
		if (this.localSQLiteDatabase == null) {
            return false;
        }
        String deleteStr = "delete from " + TableName;
        localSQLiteDatabase.execSQL(deleteStr);
        return true;
	}

	public void close() {
		if (this.localSQLiteDatabase != null) {
			this.localSQLiteDatabase.close();
			// Nulling the field is what makes later calls on this instance take their early-return
			// branch.
			this.localSQLiteDatabase = null;
		}
	}
}
