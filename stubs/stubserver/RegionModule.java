// Backend stand-in for tests and runs: the Region module (/Api/Region/), provinces, cities and zones from the regions table.
package stubserver;

import java.util.HashMap;

/**
 * 地区 (AddressNetworkData.getCityData)。regions 表每行: id, pid (上级 id, 省为 0), name。
 */
public class RegionModule {

    private final Store store;

    public RegionModule(Store store) {
        this.store = store;
    }

    /**
     * 参数 {pid}。{status:1, msg, data:[pid 下的地区 {id, pid, name}]} (没有则空列表)。
     */
    public HashMap<String, Object> getCity(HashMap<String, Object> args) {
        HashMap<String, Object> reply = new HashMap<String, Object>();
        reply.put("status", 1);
        reply.put("msg", store.text("ok", StubServer.param("lang_id")));
        reply.put("data", store.where("regions", "pid", args.get("pid")));
        return reply;
    }
}
