/*
 * Cache operations for the React bridge, each done through a new BufferTable, because a table
 * closes its connection after one operation. Entries hold a content string, the url as key and
 * addtime in epoch milliseconds.
 */
package talnonix.com.controller.react.data;

import android.content.Context;

import java.util.List;

public class BufferModel {
    private Context mContext;

    public BufferModel(Context context) {
        mContext = context;
    }

    /**
     * 更新函数
     */
    public boolean updateObj(BufferObject buffer) {
        BufferTable localTable = new BufferTable(mContext);
        return localTable.insert(buffer);
    }

    /**
     * 清空缓存
     */
    public boolean clear() {
        BufferTable table = new BufferTable(mContext);
        return table.clear();
    }
    /**
     * 获取url对应的最后一条数据
     */
    public BufferObject getResult(String url) {
        BufferTable localTable = new BufferTable(mContext);
        List<BufferObject> list= localTable.get(url);
       // url is the primary key, so the list holds at most one row; an empty list gives null.
       return list.size()>0?list.get(list.size()-1):null;
    }

    /**
     * 移除url对应的数据库里的内容
     */
    public  boolean removeObj(String url){
        BufferTable localTable = new BufferTable(mContext);
        return localTable.removeFromKey(url);
    }

    public boolean insertObj(String objStr, String url) {
        BufferObject obj = new BufferObject();
        obj.setContent(objStr);
        obj.setUrl(url);
        // Saved as a decimal string that BufferManager later parses with Long.parseLong.
        obj.setAddtime(System.currentTimeMillis() + "");
        return updateObj(obj);
    }
}
