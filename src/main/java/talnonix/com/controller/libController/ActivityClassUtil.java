package talnonix.com.controller.libController;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Loads classes by name at runtime so callers can reach optional modules without a compile-time
 * dependency on them.
 */
public class ActivityClassUtil {
    /**
     * getClassName:获取ClassName
     *
     * @param cNameClassName 字符型式的ClassName
     * @return 该ClassName实例
     * @throws ClassNotFoundException
     */
    public Class getClassName(String cNameClassName) throws ClassNotFoundException {
        return Class.forName(cNameClassName);
    }

    /**
     * getCustomClass:委托捕获Class异常
     *
     * @param activityClassName 字符型式的ClassName
     * @return 找到的Class，找不到时返回null
     */
    public Class getCustomClass(String activityClassName) {
        // Returns null when the class cannot be loaded. The stack trace is printed and the
        // exception swallowed, so callers must check for null.
        Class activityClass = null;
        try {
            activityClass = getClassName(activityClassName);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return activityClass;
    }

    /**
     * invokeMethod:给自定Class的反射调用
     * <p>
     *
     * @param methodName        主调用方法
     * @param className         目标类
     * @param parameterTypesArg 自定义类型参数
     * @param args              自定义目标类参数
     * @throws NoSuchMethodException     抛出无该方法异常
     * @throws IllegalAccessException    无访问权限
     * @throws InstantiationException    类无法实例化
     * @throws InvocationTargetException
     * @throws ClassNotFoundException    找不到目标类
     */
    public void invokeMethod(String methodName, String className, Class[] parameterTypesArg, Object... args) throws NoSuchMethodException, IllegalAccessException, InstantiationException, InvocationTargetException, ClassNotFoundException {

        // 获得目标类
        Class tempClass = getClassName(className);
        // getDeclaredMethod finds only methods declared on this class itself, private ones
        // included, not inherited ones. parameterTypesArg must match the declared signature
        // exactly.
        Method mtd = tempClass.getDeclaredMethod(methodName, parameterTypesArg);
        mtd.setAccessible(true);// 使用反射，爆破，让私有方法可以被其他类调用
        // 实例化目标类
        Object obj = tempClass.newInstance();
        mtd.invoke(obj, args);

    }

    /**
     * invokeCustomMethod:自定义方法跳转中转站
     *
     * @param methodName        启动类的方法
     * @param className         目标类名称
     * @param parameterTypesArg 自定义类型参数
     * @param args              自定义目标类参数
     * @return boolean 是否调用成功
     */
    public boolean invokeCustomMethod(String methodName, String className, Class[] parameterTypesArg, Object... args) {
        // Any checked reflective failure ends in false, including an exception thrown inside the
        // target method. The target's return value is discarded.
        try {
            invokeMethod(methodName, className, parameterTypesArg, args);
            return true;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }
}
