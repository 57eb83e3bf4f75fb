// Backend stand-in for tests and runs: the StoreAddress module (/Api/StoreAddress/), the shop's stores.
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 门店 (StoreData)。表 stores (id, name, tel, province, city, zone, address, lat, lng, [pic, desc])。
 */
public class StoreAddressModule {

    private final Store store;

    public StoreAddressModule(Store store) {
        this.store = store;
    }

    /**
     * 参数 {province, city, zone, lng, lat, distance (公里), rows, page}，规则同 CompanyAddress.getCompanyList。
     * {status:1, msg, data:{total, list:[门店]}}。
     */
    public HashMap<String, Object> getStoreList(HashMap<String, Object> args) {
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : store.rows("stores")) {
            if (CompanyAddressModule.inPlace(row, args)) {
                found.add(CompanyAddressModule.place(store, row));
            }
        }
        return CompanyAddressModule.ok(store, CompanyAddressModule.listData(CompanyAddressModule.nearFirst(found, args), args));
    }

    /** 参数 {id}。{status:1, msg, data:门店}，没有则 {status:0, msg}。 */
    public HashMap<String, Object> getStoreDetail(HashMap<String, Object> args) {
        Map<String, Object> row = store.find("stores", "id", args.get("id"));
        if (row == null) {
            HashMap<String, Object> reply = new HashMap<String, Object>();
            reply.put("status", 0);
            reply.put("msg", store.text("store_not_found", StubServer.param("lang_id")));
            return reply;
        }
        return CompanyAddressModule.ok(store, CompanyAddressModule.place(store, row));
    }
}
