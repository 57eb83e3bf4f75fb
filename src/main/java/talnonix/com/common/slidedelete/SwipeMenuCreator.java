/*
 * Single-method callback that is handed a SwipeMenu through create.
 */
package talnonix.com.common.slidedelete;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
