/*
 * Holds one language entry: an int id, a display name and a file name. Each value is stored
 * through its setter and read back as stored; nothing checks that the name and file match.
 */
package talnonix.com.api.navigation;

/**
 * 语言实体（getWebSet 的 data.language 的一项）
 */
public class Language_Object {
	private int id;//语言id
	private String lang;//语言名称（显示用）
	private String file_name;//语言文件名

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getLang() {
		return lang;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}

	public String getFile_name() {
		return file_name;
	}

	public void setFile_name(String file_name) {
		this.file_name = file_name;
	}
}
