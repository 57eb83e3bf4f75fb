/*
 * Loads the latest cache entry for one url once, in the constructor, and judges whether it is
 * stale. checkRefresh calls a missing entry stale; with CheckRefreshLong it allows ten minutes,
 * otherwise the network-based limits in BufferUtill, and it expects addtime to parse as a long.
 * getTimeStr gives a fixed message when there is no entry, else a message with the formatted save
 * time.
 */
package talnonix.com.controller.react.data;

import android.content.Context;

public class BufferManager {
    public String urlString;
    public BufferObject obj;

    public enum POST_TYPE {
        MustRefresh,
        CheckRefresh,
        DBRefresh,
        CheckRefreshLong,
    }

    private POST_TYPE postType = POST_TYPE.CheckRefresh;

    public BufferManager(Context mContext, String url) {
        obj = new BufferModel(mContext).getResult(url);
        this.urlString=url;
    }

    public boolean checkRefresh() {
        if (null == obj) return true;
        if (postType == POST_TYPE.CheckRefreshLong) {
            return BufferUtill.hasOutRefreshTime(Long.parseLong(obj.getAddtime()), BufferUtill.LongRefreshTime);
        } else {
            return BufferUtill.hasOutRefreshTime(Long.parseLong(obj.getAddtime()), 0);
        }
    }

    public String getTimeStr() {
        if (null == obj) return "你还没有刷新过";
        return "上次刷新时间为：" + BufferUtill.getTiemString(obj.getAddtime());
    }

    public void setPostType(POST_TYPE type) {
        postType = type;
    }
}
