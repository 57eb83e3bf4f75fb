/*
 * Holds the ordered items of one row's swipe menu; getMenuItems returns the live list, so the
 * caller and this menu share it.
 */
package talnonix.com.common.slidedelete;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行的侧滑菜单：SwipeMenuCreator 往里添加菜单项。
 */
public class SwipeMenu {

    private List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }
}
