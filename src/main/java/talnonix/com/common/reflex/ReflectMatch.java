/*
 * Copies map entries onto a bean through its public one-argument setters. setValue derives a
 * setter name from each key, tries every method with that name in getMethods() order, converts the
 * value through convert(), and stops at the first invoke that succeeds. convert returns the value
 * as is when assignable. Otherwise it coerces scalars to String, numeric or boolean types, using
 * parseNumber for text. Anything it cannot coerce comes back as null, which setValue treats as a
 * skip.
 */
package talnonix.com.common.reflex;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Map;

/**
 * 反射赋值：按 key 找 bean 的 set 方法（首字母大写），把 map 的值转换成参数类型后调用。
 * 没有对应 set 方法、值为 null、类型对不上或转换失败的 key 都直接跳过。
 */
public class ReflectMatch {

    public ReflectMatch() {
    }

    /**
     * 把 map 中的值按 key 赋给 bean
     *
     * @param bean 实体对象
     * @param map  数据（服务器返回的 map 或数据库的一行）
     */
    public void setValue(Object bean, Map<String, Object> map) {
        if (bean == null || map == null) {
            return;
        }
        // getMethods lists public methods including inherited ones; it is fetched once per bean
        // rather than once per key.
        Method[] methods = bean.getClass().getMethods();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (key == null || key.length() == 0 || value == null) {
                continue;
            }
            // Only the first letter is upper-cased, so key "name" looks for setName and
            // "user_name" for setUser_name.
            String setterName = "set" + key.substring(0, 1).toUpperCase() + key.substring(1);
            for (Method method : methods) {
                // Overloads sharing the name are each tried in turn; the length check leaves out
                // setters with other arities.
                if (!method.getName().equals(setterName) || method.getParameterTypes().length != 1) {
                    continue;
                }
                Object arg = convert(value, method.getParameterTypes()[0]);
                if (arg == null) {
                    continue;
                }
                try {
                    method.invoke(bean, arg);
                    // Stop after the first successful call; if invoke throws, the next overload
                    // with that name is tried.
                    break;
                } catch (Exception e) {
                    // 赋值失败则跳过
                }
            }
        }
    }

    /**
     * 转换成参数类型，转换不了返回 null
     */
    private Object convert(Object value, Class<?> type) {
        try {
            // For primitive parameter types isInstance is false even for a boxed value, so those
            // values fall through to the branches below, whose boxed results invoke then unboxes.
            if (type.isInstance(value)) {
                return value;
            }
            // Map, Collection or array values are only passed to setters whose type accepts them,
            // through the isInstance check above.
            if (value instanceof Map || value instanceof Collection || value.getClass().isArray()) {
                // Map/List 只赋给能接收它的参数
                return null;
            }
            if (type == String.class) {
                return String.valueOf(value);
            }
            if (type == int.class || type == Integer.class) {
                if (value instanceof Number) {
                    return ((Number) value).intValue();
                }
                // Text such as "3.7" parses to 3.7 and the cast truncates it to 3; values beyond
                // the int range saturate at Integer.MAX_VALUE or MIN_VALUE through the
                // double-to-int cast.
                return (int) parseNumber(value);
            }
            if (type == long.class || type == Long.class) {
                if (value instanceof Number) {
                    return ((Number) value).longValue();
                }
                return (long) parseNumber(value);
            }
            if (type == float.class || type == Float.class) {
                if (value instanceof Number) {
                    return ((Number) value).floatValue();
                }
                return (float) parseNumber(value);
            }
            if (type == double.class || type == Double.class) {
                if (value instanceof Number) {
                    return ((Number) value).doubleValue();
                }
                return parseNumber(value);
            }
            if (type == short.class || type == Short.class) {
                if (value instanceof Number) {
                    return ((Number) value).shortValue();
                }
                return (short) parseNumber(value);
            }
            // Numbers map to true when non-zero; text accepts only true/false in any case or 1/0,
            // so "yes" falls through and yields null.
            if (type == boolean.class || type == Boolean.class) {
                if (value instanceof Number) {
                    return ((Number) value).intValue() != 0;
                }
                String str = String.valueOf(value).trim();
                if (str.equalsIgnoreCase("true") || str.equals("1")) {
                    return true;
                }
                if (str.equalsIgnoreCase("false") || str.equals("0")) {
                    return false;
                }
            }
        } catch (NumberFormatException e) {
            // 数字格式不对则跳过
        }
        // Unhandled parameter types, such as char or Date, and failed parses all end here.
        return null;
    }

    private double parseNumber(Object value) {
        // A Boolean is refused as a number, so a Boolean value never reaches a numeric setter.
        if (value instanceof Boolean) {
            throw new NumberFormatException(String.valueOf(value));
        }
        // Double.parseDouble also accepts forms such as "1e3" (1000.0) and "NaN"; NaN cast to int
        // becomes 0.
        return Double.parseDouble(String.valueOf(value).trim());
    }
}
