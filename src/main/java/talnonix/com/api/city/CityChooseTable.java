/*
 * Caches region rows (id, parent id, name) in a local SQLite table and reads back the children of
 * one parent. The constructor takes a connection from DBLogic. getCityById and insert each create
 * the table if needed, do their work and then close, so one instance serves one operation.
 * ChooseCity writes zones here after each zone fetch.
 */
package talnonix.com.api.city;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import talnonix.com.api.address.CityObject;
import talnonix.com.common.db.DBLogic;
import talnonix.com.common.db.DBToBeanList;

/**
 * 本地省市区表（id, pid, name）。每个实例打开一次连接，做完一次查询或插入后关闭。
 */
public class CityChooseTable {
    /**
     * The table and column names are public mutable statics that sql(), the query and the insert
     * all read, so changing one changes the schema and every statement together.
     */
    public static String TableName = "city_choose";
    public static String id = "id";
    public static String pid = "pid";
    public static String name = "name";
    public static final String[] columnNames = new String[]{id, pid, name};
    /**
     * Null after close() and also when DBLogic hands back none; every operation checks it first.
     */
    private SQLiteDatabase localSQLiteDatabase = null;

    public CityChooseTable(Context mContext) {
        this.localSQLiteDatabase =
                new DBLogic(mContext).getConnect(this.localSQLiteDatabase);
    }

    /**
     * Builds "create table if not exists city_choose(id INTEGER primary key,pid INTEGER,name
     * TEXT)", so running it again on an existing table does nothing.
     */
    public static String sql() {
        String sql = "create table if not exists " + TableName + "(";
        sql = sql + columnNames[0] + " INTEGER primary key,";
        sql = sql + columnNames[1] + " INTEGER,";
        sql = sql + columnNames[2] + " TEXT)";
        return sql;
    }

    public void existsTable(SQLiteDatabase localSQLiteDatabase) {
        localSQLiteDatabase.execSQL(sql());
    }

    /**
     * 取某个地区的下级地区（pid 等于 id 的行）
     */
    public List<CityObject> getCityById(String cityId) {
        List<CityObject> list = new ArrayList<CityObject>();
        // With no connection an empty list is returned. That includes a second call on the same
        // instance, because close() has already cleared the field.
        if (localSQLiteDatabase != null) {
            existsTable(localSQLiteDatabase);
            // Selects only id and name, ordered by id; the parent id is bound as a parameter
            // rather than joined into the SQL text.
            String sql = "select " + columnNames[0] + "," + columnNames[2] + " from " + TableName
                    + " where " + columnNames[1] + "=? order by " + columnNames[0];
            Cursor localCursor = localSQLiteDatabase.rawQuery(sql, new String[]{cityId});
            list = new DBToBeanList<CityObject>().getBeans(localCursor, CityObject.class);
            // Closing here ends this instance's use, so the next query needs a new
            // CityChooseTable.
            close();
        }
        return list;
    }

    /**
     * 保存某个地区的下级地区（ChooseCity 从服务器取到后调用）
     */
    public boolean insert(List<CityObject> citys, int parentId) {
        if (localSQLiteDatabase != null) {
            try {
                // The whole list goes in one transaction. If any statement throws SQLException,
                // setTransactionSuccessful is skipped and endTransaction rolls back every row of
                // this call.
                localSQLiteDatabase.beginTransaction();
                existsTable(localSQLiteDatabase);
                // id is the primary key, so replace into overwrites an existing row with the same
                // id, giving it this parentId and name, instead of adding a duplicate.
                String sql = "replace into " + TableName + " (" + columnNames[0] + ","
                        + columnNames[1] + "," + columnNames[2] + ") values(?,?,?)";
                for (CityObject city : citys) {
                    localSQLiteDatabase.execSQL(sql, new Object[]{city.getId(), parentId, city.getName()});
                }
                localSQLiteDatabase.setTransactionSuccessful();
                // The finally block still runs after this return, ending the transaction and
                // closing the connection.
                return true;
            } catch (SQLException e) {
                e.printStackTrace();
                Log.e("city_", e.getMessage());
            } finally {
                localSQLiteDatabase.endTransaction();
                close();
            }
        }
        // Reached when there is no connection or after a caught SQLException.
        return false;
    }

    /**
     * Calling this again does nothing, because the field is set to null.
     */
    public void close() {
        if (this.localSQLiteDatabase != null) {
            this.localSQLiteDatabase.close();
            this.localSQLiteDatabase = null;
        }
    }
}
