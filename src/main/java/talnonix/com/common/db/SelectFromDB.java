/*
 * Holds one database connection opened through DBLogic.initDB at construction, which finish
 * closes; the connection is null if opening failed.
 */
package talnonix.com.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 *  数据库的查询引擎
 */
public class SelectFromDB {



	/** 数据库 */
	public SQLiteDatabase localSQLiteDatabase = null;


	public SelectFromDB(Context mContext){
		DBLogic logic = new DBLogic(mContext);
		localSQLiteDatabase = logic.initDB(localSQLiteDatabase);
	}

	public void finish(){
		localSQLiteDatabase.close();
	}





}
