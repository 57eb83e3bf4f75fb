// Backend stand-in for tests and runs: the in-memory tables, seeded from stubs/seed.txt.
package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 表名 -> 行 (Map<String,Object>) 的内存库。读出的行都是副本，改数据用 update。
 * 比较值时都按 String.valueOf 比，所以 1 和 "1" 相等。
 *
 * 种子文件格式 (UTF-8)：
 *   # 注释行
 *   [members]            开始 (或续写) 一张表
 *   uid:int = 1          一列：名字:int 存 Integer，否则存 String；值里的 \n 表示换行
 *   username = demo
 *                        空行结束一行记录，下一条 key = value 开始新记录
 */
public class Store {

    private final Map<String, List<Map<String, Object>>> tables;

    Store(Map<String, List<Map<String, Object>>> tables) {
        this.tables = tables;
    }

    static Map<String, List<Map<String, Object>>> load(Path file) throws IOException {
        Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<String, List<Map<String, Object>>>();
        List<Map<String, Object>> table = null;
        Map<String, Object> row = null;
        for (String raw : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            String line = raw.trim();
            if (line.startsWith("#")) {
                continue;
            }
            if (line.isEmpty()) {
                row = null;
                continue;
            }
            if (line.startsWith("[") && line.endsWith("]")) {
                String name = line.substring(1, line.length() - 1).trim();
                table = tables.get(name);
                if (table == null) {
                    table = new ArrayList<Map<String, Object>>();
                    tables.put(name, table);
                }
                row = null;
                continue;
            }
            int eq = line.indexOf('=');
            if (table == null || eq < 0) {
                throw new IOException(file + ": bad line: " + raw);
            }
            String key = line.substring(0, eq).trim();
            String value = line.substring(eq + 1).trim().replace("\\n", "\n");
            if (row == null) {
                row = new LinkedHashMap<String, Object>();
                table.add(row);
            }
            if (key.endsWith(":int")) {
                row.put(key.substring(0, key.length() - 4), Integer.valueOf(value));
            } else {
                row.put(key, value);
            }
        }
        return tables;
    }

    /** 整张表 (副本)，没有这张表则为空。 */
    public List<Map<String, Object>> rows(String table) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        synchronized (tables) {
            List<Map<String, Object>> rows = tables.get(table);
            if (rows != null) {
                for (Map<String, Object> row : rows) {
                    list.add(new LinkedHashMap<String, Object>(row));
                }
            }
        }
        return list;
    }

    /** key 列等于 value 的行 (副本)。 */
    public List<Map<String, Object>> where(String table, String key, Object value) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : rows(table)) {
            if (String.valueOf(row.get(key)).equals(String.valueOf(value))) {
                list.add(row);
            }
        }
        return list;
    }

    /** key 列等于 value 的第一行 (副本)，没有则 null。 */
    public Map<String, Object> find(String table, String key, Object value) {
        List<Map<String, Object>> list = where(table, key, value);
        return list.isEmpty() ? null : list.get(0);
    }

    /** 把 changes 写进 key 列等于 value 的每一行，返回改了几行。 */
    public int update(String table, String key, Object value, Map<String, Object> changes) {
        int count = 0;
        synchronized (tables) {
            List<Map<String, Object>> rows = tables.get(table);
            if (rows != null) {
                for (Map<String, Object> row : rows) {
                    if (String.valueOf(row.get(key)).equals(String.valueOf(value))) {
                        row.putAll(changes);
                        count++;
                    }
                }
            }
        }
        return count;
    }

    /** 加一行；idKey 列为空时给它一个比表里都大的整数 id。返回加进去的行 (副本)。 */
    public Map<String, Object> insert(String table, String idKey, Map<String, Object> row) {
        Map<String, Object> copy = new LinkedHashMap<String, Object>(row);
        synchronized (tables) {
            List<Map<String, Object>> rows = tables.get(table);
            if (rows == null) {
                rows = new ArrayList<Map<String, Object>>();
                tables.put(table, rows);
            }
            if (idKey != null && (copy.get(idKey) == null || String.valueOf(copy.get(idKey)).isEmpty())) {
                int max = 0;
                for (Map<String, Object> old : rows) {
                    try {
                        max = Math.max(max, Integer.parseInt(String.valueOf(old.get(idKey))));
                    } catch (NumberFormatException e) {
                        // 非数字 id 不参与编号
                    }
                }
                copy.put(idKey, max + 1);
            }
            rows.add(copy);
        }
        return new LinkedHashMap<String, Object>(copy);
    }

    /** 删掉 key 列等于 value 的行，返回删了几行。 */
    public int delete(String table, String key, Object value) {
        int count = 0;
        synchronized (tables) {
            List<Map<String, Object>> rows = tables.get(table);
            if (rows != null) {
                for (Iterator<Map<String, Object>> it = rows.iterator(); it.hasNext(); ) {
                    if (String.valueOf(it.next().get(key)).equals(String.valueOf(value))) {
                        it.remove();
                        count++;
                    }
                }
            }
        }
        return count;
    }

    /** messages 表里 name 的提示语，优先取 lang_id 相同的那条。 */
    public String text(String name, String lang) {
        List<Map<String, Object>> list = where("messages", "name", name);
        for (Map<String, Object> row : list) {
            if (String.valueOf(row.get("lang_id")).equals(lang)) {
                return String.valueOf(row.get("text"));
            }
        }
        return list.isEmpty() ? name : String.valueOf(list.get(0).get("text"));
    }
}
