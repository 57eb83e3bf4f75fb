/*
 * insertToDB writes a JSON array of objects as one insert per object into CustomBean.tableName,
 * inside a single transaction. Values are taken in CustomBean.columnNames order, as many as the
 * object has keys, so each object must have no more keys than columnNames. With tableName t and
 * columnNames id and name, {"id":1,"name":"a'b"} yields insert into t values('1','a''b').
 */
package talnonix.com.common.db;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonInsertToDB {



	/**
	 * 把格式化JSON插入到数据库
	 * 
	 * @param jsonStr
	 */
	public void insertToDB(String jsonStr,SQLiteDatabase databaseConn) {
		databaseConn.beginTransaction();
		try {
			JSONArray jsonArray = new JSONArray("" + jsonStr);
			int jsonArrayLength = jsonArray.length();

			for (int i = 0; i < jsonArrayLength; i++) {
				JSONObject item = jsonArray.getJSONObject(i);
				String sql = "insert into " + CustomBean.tableName + " values('";
				int itemNameLength = item.names().length();
				for (int j = 0; j < itemNameLength; j++) {
					String value =  String.valueOf(item.get(CustomBean.columnNames[j]));
					sql +=value.replaceAll("'", "''");
					sql+="'";
					if(j==itemNameLength-1){
						sql+=")";
					}
					else{
						sql+=",'";
					}
					Log.v("sql", sql);
				}
				Log.v("sql:::::", sql);
				databaseConn.execSQL(sql);
			}
			// Reached only if every row parsed; on a JSONException the transaction ends unmarked
			// and all inserts roll back.
			databaseConn.setTransactionSuccessful();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			databaseConn.endTransaction();
		}
	}




	public void getJSON(String jsonStr, Class<?> C) {
		try {

			JSONObject item = new JSONObject("" + jsonStr);
			Map<String, Object> fieldTable = new HashMap<String, Object>();
			int itemNameLength = item.names().length();
			for (int j = 0; j < itemNameLength; j++) {
				fieldTable.put(item.names().get(j).toString(), item.get(item.names().get(j).toString()));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}





}
