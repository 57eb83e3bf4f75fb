/*
 * Builds objects of a caller-given class from string-keyed maps by creating each instance
 * reflectively and passing it, with its map, to ReflectMatch.setValue; it can also report whether
 * a map holds a given key.
 */
package talnonix.com.common.reflex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 模型工具 封装到泛型中
 *
 * @param <Bean>
 */
public class MapToBeanUtil<Bean> {

    /**
     * 数组整理
     *
     * @param list_map
     * @param cls
     * @return
     */
    public List<Bean> getJSONs(List<Map<String, Object>> list_map, Class<?> cls) {
        List<Bean> list = new ArrayList<Bean>();
        for (int i = 0; i < list_map.size(); i++) {
            try {
                // The class needs an accessible no-argument constructor. The cast to Bean is
                // unchecked, so a wrong class fails only where the result is used. A row whose
                // instance cannot be made is skipped, so the list can be shorter than list_map.
                Bean t = (Bean) cls.newInstance();
                new ReflectMatch().setValue(t, list_map.get(i));
                list.add(t);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * 模型对应属性赋值
     *
     * @param m
     * @param cls
     * @return
     */
    public Bean getJSON(Map<String, Object> m, Class<?> cls) {
        // Stays null when instantiation fails, so the caller gets null instead of an exception.
        Bean t = null;
        try {
            t = (Bean) cls.newInstance();
            new ReflectMatch().setValue(t, m);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * 判断某个JSON数据里面的key 是否存在
     *
     * @param map
     * @param keysName
     * @return
     */
    public static Boolean hasKey(Map<String, Object> map, String keysName) {
        if (map != null) {
            Iterator<String> iterator = map.keySet().iterator();
            while (iterator.hasNext()) {
                String keys = iterator.next();
                // A null map returns false. When the map has entries, keysName must be non-null,
                // because equals is called on it.
                if (keysName.equals(keys)) {
                    return true;
                }
            }
        }
        return false;
    }
}
