/*
 * Static table name and column order shared by JsonInsertToDB's insert statements.
 */
package talnonix.com.common.db;

public class CustomBean {
	
	
	public static String tableName ="";
	public static String[] columnNames = new  String[]{};
	public CustomBean() {
		super();
	}
	
	
}
