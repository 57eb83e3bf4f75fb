/*
 * Opens or deletes the SQLite file named DBNAME plus .db, under a directory taken from
 * TextUtil.getAppSDCartPath. The path field is static, so the most recently constructed instance
 * decides it for all instances. It is concatenated directly, so it needs a trailing separator.
 */
package talnonix.com.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;

import talnonix.com.common.util.TextUtil;

public class DBLogic {
	public static final String DBNAME = "yalioaData";
	private static String path;
	public DBLogic(Context context){
		path = TextUtil.getAppSDCartPath(context);
	}

	public SQLiteDatabase initDB(SQLiteDatabase databaseConn) {
		File file = new File(path + DBNAME+ ".db");
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		try {
			// An existing connection is returned as is; any failure while opening yields null.
			if(databaseConn==null){
				databaseConn = SQLiteDatabase.openOrCreateDatabase(file, null);
			}
		} catch (Exception e) {

			databaseConn = null;
		}
		return databaseConn;
	}

	public synchronized SQLiteDatabase getConnect(SQLiteDatabase databaseConn) {
		File file = null;
		SDCartUtil sdkTools = new SDCartUtil();
		// When ExistSDCard is false, the file goes under Environment.getDataDirectory instead of
		// path.
		if (sdkTools.ExistSDCard()) {
			file = new File(path + DBNAME+ ".db");
		} else {
			file = new File(Environment.getDataDirectory() + "/" + DBNAME + ".db");
		}
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		try {
			if (databaseConn == null) {

				databaseConn = SQLiteDatabase.openOrCreateDatabase(file, null);
			}

		} catch (Exception e) {
			databaseConn = null;
		}
		return databaseConn;
	}
	
	/**
	 * 删除数据库
	 */
	public void deleteDB(){
		SDCartUtil sdkTools = new SDCartUtil();
		if (sdkTools.ExistSDCard()) {
			File file = new File(path + DBNAME+ ".db");
			file.delete();
		} else {
			File file = new File(path + DBNAME+ "/"+DBNAME+".db");
			file.delete();
		}
	}
	
}
