/*
 * Runs ProductAppointmentData calls off the UI thread and delivers the results through callbacks.
 * Each public method stores its callback in a field, starts a new Thread that checks connectivity,
 * calls the data layer, keeps any result in a field and posts a message code to handler;
 * handleMessage then calls the stored callback chosen by that code. Callback and result fields are
 * shared by all calls of the same kind, so a second call made before the first answers replaces
 * the callback, and both answers reach the newer one.
 */
package talnonix.com.api.product;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.yundu.yundushanghui.R;

import java.util.List;

import talnonix.com.api.article.ResultStatusObject;
import talnonix.com.common.net.CheckNet;

public class ProductAppointmentManager {
    private Context context;
    /**
     * Message codes read by handleMessage; add and list each have a success and a failure code,
     * while GetCount alone serves getAppointmentCount in both cases.
     */
    private static final int GetSuccess = 0;
    private static final int GetFail = 1;
    private static final int AddSuccess = 2;
    private static final int AddFail = 3;
    private static final int GetCount = 4;
    private AppointmentListBack appointmentListBack;
    private GetCountBack getCountBack;
    /**
     * Written by the worker thread just before it posts GetSuccess, and read when the handler
     * runs; resultObj works the same way for AddSuccess.
     */
    private List<ProductAppointmentObj> appointmentObjs;
    private ResultBack resultBack;
    private ResultStatusObject resultObj;

    public ProductAppointmentManager(Context contex) {
        this.context = contex;
    }

    public void addAppointment(ResultBack resultBack, final int id, final int attr_id, final int uid) {
        this.resultBack = resultBack;
        new Thread() {
            @Override
            public void run() {
                if (CheckNet.checkNetWorkInfo(context)) {
                    ResultStatusObject results = new ProductAppointmentData().addProductAppointment(id,attr_id,uid);
                    // Null when the call failed, e.g. a timeout or an unreachable server.
                    if (results != null) {
                        resultObj = results;
                        handler.obtainMessage(AddSuccess).sendToTarget();
                    } else {
                        // The message object becomes the text passed to onFail, here the no_data
                        // string.
                        handler.obtainMessage(AddFail, context.getResources().getString(R.string.no_data)).sendToTarget();
                    }
                } else {
                    handler.obtainMessage(AddFail, context.getResources().getString(R.string.no_network)).sendToTarget();
                }
            }
        }.start();
    }

    //根据uid查询预约列表，可按status筛选
    public void getAppointmentList(AppointmentListBack backs, final int uid,final int status,final int page,final int rows) {
        appointmentListBack = backs;
        new Thread() {
            @Override
            public void run() {
                if (CheckNet.checkNetWorkInfo(context)) {
                    List<ProductAppointmentObj> results = new ProductAppointmentData().getAppointmentList(uid,status,page,rows);
                    // An empty list stands for both no appointments and a failed request, so both
                    // are reported through onFail with no_data.
                    if (results.size() > 0) {
                        appointmentObjs = results;
                        handler.obtainMessage(GetSuccess).sendToTarget();
                    } else {
                        handler.obtainMessage(GetFail, context.getResources().getString(R.string.no_data)).sendToTarget();
                    }
                } else {
                    handler.obtainMessage(GetFail, context.getResources().getString(R.string.no_network)).sendToTarget();
                }
            }
        }.start();
    }

    public void getAppointmentCount(GetCountBack backs, final int uid) {
        getCountBack = backs;
        new Thread() {
            @Override
            public void run() {
                if (CheckNet.checkNetWorkInfo(context)) {
                    int count = new ProductAppointmentData().getAppointmentCount(uid);
                    // The count travels as a string in msg.obj and is parsed back in
                    // handleMessage, e.g. 7 becomes "7" and then 7 again.
                    handler.obtainMessage(GetCount, count + "").sendToTarget();
                } else {
                    // Without a network the callback still fires, with a count of 0.
                    handler.obtainMessage(GetCount, "0").sendToTarget();
                }
            }
        }.start();
    }

    /**
     * Created while the constructor runs, on that thread's Looper, so the manager must be built on
     * a thread that has a Looper, and every callback runs on that thread.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GetSuccess://列表获取成功
                    appointmentListBack.onSuccess(appointmentObjs);
                    break;
                case GetFail://列表获取失败
                    appointmentListBack.onFail(msg.obj.toString());
                    break;
                case AddSuccess://添加预约成功
                    resultBack.onSuccess(resultObj);
                    break;
                case AddFail://添加预约失败
                    resultBack.onFail(msg.obj.toString());
                    break;
                case GetCount:
                    getCountBack.count(Integer.parseInt(msg.obj.toString()));
                    break;
            }
        }
    };

    public interface GetCountBack{
        void count(int count);
    }
    public interface ResultBack{
        void onSuccess(ResultStatusObject object);
        void onFail(String err);
    }
    //    预约列表获取回调接口
    public interface AppointmentListBack {
        void onSuccess(List<ProductAppointmentObj> object);
        void onFail(String err);
    }
}
