/*
 * Runs StoreData requests on a new thread and delivers the outcome through StoreListBack or
 * StoreDetailBack on the thread that owns the handler. The worker stores its result in a field and
 * posts only a message code. handleMessage then reads that field and the callback registered most
 * recently. A missing network or an empty result is reported to onFail as a string from resources.
 */
package adrian.yali.sh.store.data;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.yundu.yundushanghui.R;

import java.util.List;

import talnonix.com.common.net.CheckNet;

public class StoreManager {
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the manager, so
	 * the manager must be created on a thread that has one, usually the main thread.
	 */
	private final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GetSuccess:
				storeListBack.onSuccess(storeObjs);
				break;
			case GetFail:
				// For failure codes, msg.obj carries the error string chosen by the worker thread.
				storeListBack.onFail(msg.obj.toString());
				break;
			case GetDetailFail:
				storeDetailBack.onFail(msg.obj.toString());
				break;
			case GetDetailSuccess:
				storeDetailBack.onSuccess(storeObj);
				break;

			default:
				break;
			}
		}
	};

	private Context context;

	private List<StoreObj> storeObjs;
	private StoreObj storeObj;

	/**
	 * Each request overwrites these fields. If a second list request starts before the first
	 * finishes, both results go to the second callback and read the same storeObjs field.
	 */
	private StoreListBack storeListBack;
	private StoreDetailBack storeDetailBack;

	private static final int GetSuccess = 0;
	private static final int GetFail = 1;
	private static final int GetDetailSuccess = 2;
	private static final int GetDetailFail = 3;

	public interface StoreListBack {
		public void onSuccess(List<StoreObj> storeObjs);

		public void onFail(String errorInfo);
	}

	public interface StoreDetailBack {
		public void onSuccess(StoreObj storeObjs);

		public void onFail(String errorInfo);
	}

	public StoreManager(Context context) {
		this.context = context;
	}

	/**
	 * 获取商店店铺列表信息
	 */
	public void getStoreList(StoreListBack storeListBack, int province,
			int city, int zone, String lng, String lat, int rows,
			int page, int distance) {
		// Passes null for name, address, order and sort, which StoreData then leaves out of the
		// request.
		getStoreList(storeListBack, null, null, province, city, zone, lng, lat,
				rows, page, null, null, distance);
	}

	public void getStoreList(StoreListBack storeListBack, String name,
			String address, int province, int city, int zone, String lng,
			String lat, int rows, int page, String order, String sort,
			int distance) {
		this.storeListBack = storeListBack;
		new Thread() {
			@Override
			public void run() {
				// With no network, no request is made, and onFail receives the no_network string.
				if (CheckNet.checkNetWorkInfo(context)) {
					List<StoreObj> results = new StoreData().getStoreList(name,
							address,
							province, city, zone, lng, lat, rows, page, order,
							sort, distance);
					// An empty list counts as a failure, so onSuccess never receives an empty
					// list.
					if (results.size() > 0) {
						// The result is written before the message is posted, so handleMessage
						// reads it on the handler's thread.
						storeObjs = results;
						handler.obtainMessage(GetSuccess).sendToTarget();
					} else {
						handler.obtainMessage(GetFail,
								context.getResources().getString(R.string.no_data))
								.sendToTarget();
					}
				} else {
					handler.obtainMessage(GetFail,
							context.getResources().getString(R.string.no_network))
							.sendToTarget();
				}
			}
		}.start();
	}

	/**
	 * 店铺 获取店铺详情
	 */
	public void getStoreDetail(StoreDetailBack storeDetailBack, final int id) {
		this.storeDetailBack = storeDetailBack;
		new Thread() {
			@Override
			public void run() {
				if (CheckNet.checkNetWorkInfo(context)) {
					StoreObj results = new StoreData()
							.getStoreDetailData(id);
					// getStoreDetailData returns null on failure, which is sent as no data.
					if (results != null) {
						storeObj = results;
						handler.obtainMessage(GetDetailSuccess)
								.sendToTarget();
					} else {
						handler.obtainMessage(
								GetDetailFail,
								context.getResources().getString(R.string.no_data))
								.sendToTarget();
					}
				} else {
					handler.obtainMessage(
							GetDetailFail,
							context.getResources().getString(R.string.no_network))
							.sendToTarget();
				}
			}
		}.start();
	}
}
