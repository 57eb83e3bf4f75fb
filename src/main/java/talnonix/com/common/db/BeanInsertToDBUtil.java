/*
 * Appends a bean's getter values, quoted and with single quotes doubled, to a caller-supplied SQL
 * prefix. Call setColumn and setSql before inserToDB, and make the prefix already hold the opening
 * quote of the first value. For example, with columns name and age, prefix insert into t values('
 * and a bean whose name is O'Neil and age is 3, the result is insert into t values('O''Neil','3').
 */
package talnonix.com.common.db;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BeanInsertToDBUtil<Bean> {
	private String[] columnNames;
	private String sqlHead;

	public void setColumn(String[] name) {
		this.columnNames = name;
	}

	
	public void setSql(String string) {
		sqlHead = string;
	}


	public String inserToDB(Object o) {
		String sql = "";
		Class bc = o.getClass();
		if (bc != null) {
			int itemNameLength = columnNames.length;
			sql = sqlHead;
			for (int i = 0; i < itemNameLength; i++) {
				try {
					// Only getters declared on the bean's own class are found; a missing getter
					// prints a stack trace and leaves an empty quoted value, while a null value
					// becomes a single space.
					Method getterMethod = bc
							.getDeclaredMethod(getGetterMethodName(columnNames[i]));
					Object fieldValue = getterMethod.invoke(o);
					if (fieldValue != null) {
						Class<?> returnType = getterMethod.getReturnType();
						if (returnType.isPrimitive()) {
							sql += String.valueOf(fieldValue).replaceAll("'",
									"''");
						} else {
							sql += String.valueOf(returnType.cast(fieldValue))
									.replaceAll("'", "''");
						}
					} else {
						sql += String.valueOf(" ");
					}
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				} finally {
					sql += "'";
				}
				if (i == itemNameLength - 1) {
					sql += ")";
				} else {
					sql += ",'";
				}
			}
			bc.getSuperclass();
		}
		return sql;
	}

	
	private static String getGetterMethodName(String fieldName) {
		StringBuffer sb = new StringBuffer();
		sb.append("get");
		sb.append(Character.toUpperCase(fieldName.charAt(0)));
		sb.append(fieldName.substring(1));
		return sb.toString();
	}

}
