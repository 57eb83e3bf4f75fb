/*
 * Wraps the child navigation list of one entry. The list stays null until setList_Children_Object
 * is called, and it is stored by reference.
 */
package talnonix.com.api.navigation;

import java.util.List;

/**
 * 导航实体；下级导航由 NavigationNetworkData 按 "children" 设置
 */
public class NavigationObject {
	private List<Children_Object> list_Children_Object;//下级导航

	public List<Children_Object> getList_Children_Object() {
		return list_Children_Object;
	}

	public void setList_Children_Object(List<Children_Object> list_Children_Object) {
		this.list_Children_Object = list_Children_Object;
	}
}
