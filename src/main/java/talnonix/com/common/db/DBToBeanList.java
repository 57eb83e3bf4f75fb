/*
 * Turns each remaining cursor row into a new Bean of class C. Every column is read as a string
 * into a map keyed by column name, and ReflectMatch.setValue applies that map to the bean. A null
 * or empty cursor gives an empty list, and the cursor is closed before returning.
 */
package talnonix.com.common.db;

import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import talnonix.com.common.reflex.ReflectMatch;

public class DBToBeanList<Bean> {

	/**
	 *  根据数据库表的游标  返回对应Bean的list
	 * @param cursor 数据库表的游标对象
	 * @param C 对应Bean的类
	 * @return 返回bean 的list
	 */
	public List<Bean> getBeans(Cursor cursor, Class<?> C){
		List<Bean> lists = new ArrayList<Bean>();
		if (cursor!=null&&cursor.getCount()>0) {
			while (cursor.moveToNext()){
				Bean bean = null;
				try {
					// C needs an accessible no-argument constructor; if instantiation fails, that
					// row is skipped.
					bean = (Bean) C.newInstance();
					Map<String,Object> fieldTable = new HashMap<String,Object>();
					int itemNameLength = cursor.getColumnCount();
					for (int j = 0; j < itemNameLength; j++) {
						fieldTable.put(cursor.getColumnName(j), cursor.getString(cursor.getColumnIndex(cursor.getColumnName(j))));
						Log.v("namesss:", "---"+cursor.getColumnName(j));
						Log.v("Values", "---"+cursor.getString(cursor.getColumnIndex(cursor.getColumnName(j))));
					}
					ReflectMatch reflect = new ReflectMatch();
					reflect.setValue(bean, fieldTable);
					lists.add(bean);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InstantiationException e) {
					e.printStackTrace();
				}

			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return lists;
	}
	
}
