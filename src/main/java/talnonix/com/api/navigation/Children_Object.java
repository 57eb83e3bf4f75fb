package talnonix.com.api.navigation;

/**
 * 下级导航实体
 */
public class Children_Object {
}
