/*
 * Runs appointment and company requests on background threads and hands the results back to
 * callers through callbacks on the Handler's thread. Each public method stores its callback in a
 * field and starts a new Thread. That thread checks connectivity, calls a fresh AppointmentData,
 * writes any result into a matching field and posts a message code to the shared handler. The
 * handler switches on the code and calls onSuccess with the stored field, or onFail with the
 * message's string. Several request kinds share this one handler, so their codes must stay
 * distinct.
 */
package adrian.yali.sh.appointment.data;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.yundu.yundushanghui.R;

import java.util.List;

import talnonix.com.api.article.ResultStatusObject;
import talnonix.com.common.net.CheckNet;

public class AppointmentManager {
    /**
     * Used off the main thread for the connectivity check and to resolve the no_network and
     * no_data strings that become failure messages.
     */
    private Context context;
    public AppointmentManager(Context context){
        this.context = context;
    }

    /**
     * Every request kind has its own success/fail pair of message codes, all dispatched by one
     * switch. The pairs are: 0/1 company list, 2/3 company detail, 4/5 result operations, 6/7
     * appointment list, 8/9 appointment detail, 10/11 company series and 12/13 comment list. A
     * duplicated value would send results to the wrong callback.
     */
    private static final int GetSuccess = 0;
    private static final int GetFail = 1;
    /**
     * Overwritten on each getCompanyList call, so the handler always reports to the callback
     * registered most recently, even for a request started earlier.
     */
    private CompanyListBack companyListBack;
    public interface CompanyListBack{
        void onSuccess(List<AppointmentCompanyObj> companyObjs);
        void onFail(String msg);
    }
    /**
     * Written by the worker thread just before it posts GetSuccess. The handler reads the field
     * when it dispatches the message, not when the message was posted.
     */
    private List<AppointmentCompanyObj>  companyObjs;
    /**
     * Convenience overload that passes null for name, address, order and sort and forwards every
     * other argument unchanged to the full overload.
     */
    public void getCompanyList(CompanyListBack back,int province,int city,int zone, String lng,String lat, int rows,int page, int cate,int distance){
        getCompanyList(back,null,null,province,city,zone,lng,lat,rows,page,null,null,cate,distance);
    }
    /**
     * Returns at once. The outcome arrives later through back on the handler's thread, as
     * onSuccess with the fetched list or onFail with the no_network text.
     */
    public void getCompanyList(CompanyListBack back, String name, String address,int province,int city,int zone, String lng,String lat, int rows,int page, String order,String sort,int cate,int distance){
        this.companyListBack =back;
        new Thread(){
            @Override
            public void run() {
                // The connectivity check runs on the worker thread before any request. When it
                // fails, AppointmentData is never created and only a failure message is posted.
                if(CheckNet.checkNetWorkInfo(context)){
                    // The returned list is not checked for size here, so an empty page of
                    // companies is still reported through onSuccess.
                    List<AppointmentCompanyObj> company = new AppointmentData().getCompanyList(name,address,province,city,zone,lng,lat,rows,page,order,sort,cate,distance);
                companyObjs = company;
                // Success messages carry no payload. The list travels through the companyObjs
                // field, and the handler reads it back in its GetSuccess case.
                handler.obtainMessage(GetSuccess).sendToTarget();
            }else {
                // The failure text is resolved here on the worker thread and attached as msg.obj.
                // handleMessage later turns it back into a String with toString.
                handler.obtainMessage(GetFail,context.getResources().getString(R.string.no_network)).sendToTarget();
            }
        }
    }.start();
}

    private static final int GetCommentListSuccess = 12;
    private static final int GetCommentListFail = 13;
    private CommentListBack commentListBack;
    public interface CommentListBack{
        void onSuccess(List<AppointmentCompanyCommentObj> commentObjs);
        void onFail(String msg);
    }
    private List<AppointmentCompanyCommentObj>  companyCommentObjs;
    /**
     * Fetches one page of comments for company_id. Here rows and page choose the page, and order
     * and sort are passed through unchanged, possibly null.
     */
    public void getCommentList(CommentListBack back,int company_id,int rows,int page, String order,String sort){
        this.commentListBack =back;
        new Thread(){
            @Override
            public void run() {
                if(CheckNet.checkNetWorkInfo(context)){
                    // Like the company list, an empty comment list still goes to onSuccess,
                    // because only the network check can lead to onFail.
                    List<AppointmentCompanyCommentObj> comments = new AppointmentData().getCommentList(company_id,rows,page,order,sort);
                    companyCommentObjs = comments;
                    handler.obtainMessage(GetCommentListSuccess).sendToTarget();
                }else {
                    handler.obtainMessage(GetCommentListFail,context.getResources().getString(R.string.no_network)).sendToTarget();
                }
            }
        }.start();
    }

    private static final int GetCompanySeriesSuccess = 10;
    private static final int GetCompanySeriesFail = 11;
    private CompanySeriesBack companySeriesBack;
    public interface CompanySeriesBack{
        void onSuccess(List<AppointmentCompanySeriesObj> seriesObjs);
        void onFail(String msg);
    }
    private List<AppointmentCompanySeriesObj>  companySeriesObjs;
    /**
     * Takes no filters and loads the full series list in one request.
     */
    public void getCompanySeriesList(CompanySeriesBack back){
        this.companySeriesBack =back;
        new Thread(){
            @Override
            public void run() {
                if(CheckNet.checkNetWorkInfo(context)){
                    List<AppointmentCompanySeriesObj> series = new AppointmentData().getAppointmentCompanySeries();
                    // An empty series list becomes a failure carrying the no_data text, so
                    // onSuccess here is only ever given a list with at least one entry.
                    if(series.size()>0){
                        companySeriesObjs = series;
                        handler.obtainMessage(GetCompanySeriesSuccess).sendToTarget();
                    }else {
                        handler.obtainMessage(GetCompanySeriesFail,context.getResources().getString(R.string.no_data)).sendToTarget();
                    }
                }else {
                    handler.obtainMessage(GetCompanySeriesFail,context.getResources().getString(R.string.no_network)).sendToTarget();
                }
            }
        }.start();
    }

    /**
     * Result codes 4/5 are shared by addAppointment, cancelAppointment, finishAppointment and
     * addAppointmentComment. All four report through the single resultBack and resultObj pair.
     */
    private static final int ResultSuccess = 4;
    private static final int ResultFail = 5;
    /**
     * Any of the four result operations replaces this field. If two of them overlap, both outcomes
     * go to whichever callback was set last.
     */
    private ResultBack resultBack;
    public interface ResultBack{
        void onSuccess(ResultStatusObject resultObj);
        void onFail(String msg);
    }
    private ResultStatusObject resultObj;
    /**
     * Submits a new appointment for company_id on behalf of uid. The ordertime value is passed as
     * an int exactly as given.
     */
    public void addAppointment(ResultBack back, int company_id,int uid,String name,String tel,String content,int ordertime){
        this.resultBack =back;
        new Thread(){
            @Override
            public void run() {
                if(CheckNet.checkNetWorkInfo(context)){
                    ResultStatusObject result = new AppointmentData().addAppointment(company_id,uid,name,tel,content,ordertime);
                    // Only a null result counts as failure and is reported as no_data. A non-null
                    // ResultStatusObject goes to onSuccess whatever status it holds, so the caller
                    // must inspect it.
                    if(result!=null){
                        resultObj = result;
                        handler.obtainMessage(ResultSuccess).sendToTarget();
                    }else {
                        handler.obtainMessage(ResultFail,context.getResources().getString(R.string.no_data)).sendToTarget();
                    }
                }else {
                    handler.obtainMessage(ResultFail,context.getResources().getString(R.string.no_network)).sendToTarget();
                }
            }
        }.start();
    }
    /**
     * Same flow as addAppointment. The request carries only the appointment id, and a null result
     * is reported as no_data.
     */
    public void cancelAppointment(ResultBack back,int id){
        this.resultBack =back;
        new Thread(){
            @Override
            public void run() {
                if(CheckNet.checkNetWorkInfo(context)){
                    ResultStatusObject result = new AppointmentData().cancelAppointment(id);
                    if(result!=null){
                        resultObj = result;
                        handler.obtainMessage(ResultSuccess).sendToTarget();
                    }else {
                        handler.obtainMessage(ResultFail,context.getResources().getString(R.string.no_data)).sendToTarget();
                    }
                }else {
                    handler.obtainMessage(ResultFail,context.getResources().getString(R.string.no_network)).sendToTarget();
                }
            }
        }.start();
    }
    private static final int GetAppointmentSuccess = 6;
    private static final int GetAppointmentFail = 7;
    private AppointmentListBack appointmentListBack;
    public interface AppointmentListBack{
        void onSuccess(List<AppointmentObj> appointmentObjs);
        void onFail(String msg);
    }
    private List<AppointmentObj>  appointmentObjs;
    /**
     * Unlike the company list, ordertime is a String here. All filters and paging values are
     * forwarded unchanged to AppointmentData.
     */
    public void getAppointmentList(AppointmentListBack back, int uid, int status, String name, int province, int city, int zone, String ordertime, int rows, int page, String order, String sort){
        this.appointmentListBack =back;
        new Thread(){
            @Override
            public void run() {
                if(CheckNet.checkNetWorkInfo(context)){
                    List<AppointmentObj> appointments = new AppointmentData().getAppointmentList(uid,status,name,province,city,zone,ordertime,rows,page,order,sort);
                // An empty appointment list is reported through onFail with the no_data text, so
                // onSuccess always receives at least one appointment.
                if(appointments.size()>0){
                    appointmentObjs = appointments;
                    handler.obtainMessage(GetAppointmentSuccess).sendToTarget();
                }else {
                    handler.obtainMessage(GetAppointmentFail,context.getResources().getString(R.string.no_data)).sendToTarget();
                }
            }else {
                handler.obtainMessage(GetAppointmentFail,context.getResources().getString(R.string.no_network)).sendToTarget();
            }
        }
    }.start();
}
    /**
     * Marks appointment id as finished with the same null-result rule and the same shared
     * ResultBack codes as cancelAppointment.
     */
    public void finishAppointment(ResultBack back, int id){
        this.resultBack =back;
        new Thread(){
            @Override
            public void run() {
                if(CheckNet.checkNetWorkInfo(context)){
                    ResultStatusObject result = new AppointmentData().finishAppointment(id);
                    if(result!=null){
                        resultObj = result;
                        handler.obtainMessage(ResultSuccess).sendToTarget();
                    }else {
                        handler.obtainMessage(ResultFail,context.getResources().getString(R.string.no_data)).sendToTarget();
                    }
                }else {
                    handler.obtainMessage(ResultFail,context.getResources().getString(R.string.no_network)).sendToTarget();
                }
            }
        }.start();
    }
    /**
     * Posts assess_level and assess for appointment id. Both are forwarded as strings without any
     * check.
     */
    public void addAppointmentComment(ResultBack back, int id,String assess_level,String assess){
        this.resultBack =back;
        new Thread(){
            @Override
            public void run() {
                if(CheckNet.checkNetWorkInfo(context)){
                    ResultStatusObject result = new AppointmentData().addAppointmentComment(id,assess_level,assess);
                    if(result!=null){
                        resultObj = result;
                        handler.obtainMessage(ResultSuccess).sendToTarget();
                    }else {
                        handler.obtainMessage(ResultFail,context.getResources().getString(R.string.no_data)).sendToTarget();
                    }
                }else {
                    handler.obtainMessage(ResultFail,context.getResources().getString(R.string.no_network)).sendToTarget();
                }
            }
        }.start();
    }

    private static final int GetAppointmentDetailSuccess = 8;
    private static final int GetAppointmentDetailFail = 9;
    private AppointmentDetailBack appointmentDetailBack;
    public interface AppointmentDetailBack{
        void onSuccess(AppointmentObj appointmentObj);
        void onFail(String msg);
    }
    private AppointmentObj  appointmentObj;
    /**
     * A null detail is treated as no_data. Otherwise the object is stored in appointmentObj and
     * delivered with code 8.
     */
    public void getAppointmentDetail(AppointmentDetailBack back, int id){
        this.appointmentDetailBack =back;
        new Thread(){
            @Override
            public void run() {
                if(CheckNet.checkNetWorkInfo(context)){
                    AppointmentObj appointment = new AppointmentData().getAppointmentDetailData(id);
                // The null check turns a missing appointment into onFail, so onSuccess never
                // receives null from this method.
                if(appointment!=null){
                    appointmentObj = appointment;
                    handler.obtainMessage(GetAppointmentDetailSuccess).sendToTarget();
                }else {
                    handler.obtainMessage(GetAppointmentDetailFail,context.getResources().getString(R.string.no_data)).sendToTarget();
                }
            }else {
                handler.obtainMessage(GetAppointmentDetailFail,context.getResources().getString(R.string.no_network)).sendToTarget();
            }
        }
    }.start();
}

    private static final int GetDetailSuccess = 2;
    private static final int GetDetailFail = 3;
    private CompanyDetailBack companyDetailBack;
    public interface CompanyDetailBack{
        void onSuccess(AppointmentCompanyObj companyObj);
        void onFail(String msg);
    }
    private AppointmentCompanyObj  companyObj;
    /**
     * Mirrors getAppointmentDetail but for companies, using codes 2/3 and the companyObj field.
     */
    public void getCompanyDetail(CompanyDetailBack back, int id){
        this.companyDetailBack =back;
        new Thread(){
            @Override
            public void run() {
                if(CheckNet.checkNetWorkInfo(context)){
                    AppointmentCompanyObj company = new AppointmentData().getCompanyDetailData(id);
                // A null company means no_data, which separates a missing record from a network
                // failure, since that case uses no_network.
                if(company!=null){
                    companyObj = company;
                    handler.obtainMessage(GetDetailSuccess).sendToTarget();
                }else {
                    handler.obtainMessage(GetDetailFail,context.getResources().getString(R.string.no_data)).sendToTarget();
                }
            }else {
                handler.obtainMessage(GetDetailFail,context.getResources().getString(R.string.no_network)).sendToTarget();
            }
        }
    }.start();
}


    ////////////////////////////////////////////////////////////////////////////////////////////////////消息处理///////////////////////////////////////////////////////////////////////////////////////////
    private final Handler handler = new Handler() {
        // The Handler is built with the no-argument constructor, so it binds to the Looper of the
        // thread that constructs this manager. Every callback therefore runs on that thread,
        // usually the UI thread.
        @Override
        public void handleMessage(Message msg) {
            // Each case reads the result field or callback field that matches its code. The worker
            // must write the field before posting, and it does so in every method above.
            switch (msg.what) {
                case GetSuccess:
                    companyListBack.onSuccess(companyObjs);
                    break;
                case GetFail:
                    // Failure messages always carry the string resolved on the worker thread as
                    // obj. Calling toString on it gives back that text unchanged.
                    companyListBack.onFail(msg.obj.toString());
                    break;
                case GetCommentListSuccess:
                    commentListBack.onSuccess(companyCommentObjs);
                    break;
                case GetCommentListFail:
                    commentListBack.onFail(msg.obj.toString());
                    break;
                case GetCompanySeriesSuccess:
                    companySeriesBack.onSuccess(companySeriesObjs);
                    break;
                case GetCompanySeriesFail:
                    companySeriesBack.onFail(msg.obj.toString());
                    break;
                case ResultSuccess:
                    resultBack.onSuccess(resultObj);
                    break;
                case ResultFail:
                    resultBack.onFail(msg.obj.toString());
                    break;
                case GetAppointmentSuccess:
                    appointmentListBack.onSuccess(appointmentObjs);
                    break;
                case GetAppointmentFail:
                    appointmentListBack.onFail(msg.obj.toString());
                    break;
                case GetAppointmentDetailSuccess:
                    appointmentDetailBack.onSuccess(appointmentObj);
                    break;
                case GetAppointmentDetailFail:
                    appointmentDetailBack.onFail(msg.obj.toString());
                    break;
                case GetDetailSuccess:
                    companyDetailBack.onSuccess(companyObj);
                    break;
                case GetDetailFail:
                    companyDetailBack.onFail(msg.obj.toString());
                    break;
            }
        }
    };

}
