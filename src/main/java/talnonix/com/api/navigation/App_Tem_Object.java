/*
 * Holds the app template settings that the web-set service returns under "app_tem": client id,
 * per-platform paths, navigation bar text and background colours, a 0/1 react flag, an update time
 * and a folder, all as plain fields with accessors. NavigationNetworkData builds it from the
 * response map. WebSetManager reads the colours and the Android path from it, and uses a new empty
 * instance when none arrives, so every String field may be null.
 */
package talnonix.com.api.navigation;

/** 
 * 功能描述 ：app模板设置
 */
public class App_Tem_Object {
	
	private String client_id;
	/**
	 * WebSetManager persists this value through saveReactJsPath.
	 */
	private String android_path;
	/**
	 * Colour strings may arrive with or without a leading '#'. WebSetManager adds one when it is
	 * missing, before parsing.
	 */
	private String app_font_color;
	private String app_nav_color;
	private String ios_path;
	/**
	 * Starts at 0, which the accessor docs describe as "not enabled", so an object whose flag is
	 * never set reads as disabled.
	 */
	private int is_reast = 0;
	private String updatetime;	
	private String folder;

	public String getFolder() {
		return folder;
	}
	public void setFolder(String folder) {
		this.folder = folder;
	}
	public String getUpdatetime() {
		return updatetime;
	}
	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}
	/**
	 * 获取:是否启用react:0：不启用，1：启用
	 */
	public int getIs_reast() {
		return is_reast;
	}
	/**
	 * 设置:是否启用react:0：不启用，1：启用
	 */
	public void setIs_react(int is_reast) {
		this.is_reast = is_reast;
	}
	/**
	 * 获取: react路径
	 */
	public String getIos_path() {
		return ios_path;
	}
	/**
	 * 设置: react路径
	 */
	public void setIos_path(String ios_path) {
		this.ios_path = ios_path;
	}
	/**
	 * 获取:app导航栏颜色
	 */
	public String getApp_nav_color() {
		return app_nav_color;
	}
	/**
	 * 设置:app导航栏颜色
	 */
	public void setApp_nav_color(String app_nav_color) {
		this.app_nav_color = app_nav_color;
	}
	/**
	 * 获取:app导航栏文字颜色
	 */
	public String getApp_font_color() {
		return app_font_color;
	}
	/**
	 * 设置:app导航栏文字颜色
	 */
	public void setApp_font_color(String app_font_color) {
		this.app_font_color = app_font_color;
	}
	/**
	 * 获取:android_path
	 */
	public String getAndroid_path() {
		return android_path;
	}
	/**
	 * 设置:android_path
	 */
	public void setAndroid_path(String android_path) {
		this.android_path = android_path;
	}
	/**
	 * 获取:客户端id
	 */
	public String getClient_id() {
		return client_id;
	}
	/**
	 * 设置:客户端id
	 */
	public void setClient_id(String client_id) {
		this.client_id = client_id;
	}
	
	
	
}
