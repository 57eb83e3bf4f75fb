/*
 * Shows the detail of one page chosen by the id passed in the intent. The detail is loaded on a
 * background thread into a field, and a main-thread handler then fills the header image, title,
 * time and content and closes the progress dialog. A missing result or network gives a toast
 * instead.
 */
package talnonix.com.ui.onepage;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.yundu.yundushanghui.R;

import talnonix.com.api.onepage.OnePageNetworkData;
import talnonix.com.api.onepage.PagesDetailObject;
import talnonix.com.common.image.ImageManager2;
import talnonix.com.common.net.CheckNet;
import talnonix.com.common.util.CommonUtil;
import talnonix.com.common.util.ProgressDialogUtil;
import talnonix.com.common.util.TextUtil;
import talnonix.com.common.webview.DetailWebView;
import talnonix.com.controller.ADTopBarView;

public class OnepagesDeatailViewActivity extends Activity {

    private final int RESULTSUCCESS = 0x0000;
    private final int RESULTFAIL = 0x0001;

    private ImageView iv_title_image;
    private TextView tv_title;
    private TextView tv_time;
    private DetailWebView web_content;

    private PagesDetailObject result_Data;
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_onepagesdetailview);

        // The "id" extra must be a decimal string; a null or non-numeric value makes parseInt
        // throw NumberFormatException, and the activity fails to start.
        id = Integer.parseInt(getIntent().getStringExtra("id"));

        // Loading starts before initUI, but the handler runs only after onCreate returns, so the
        // views are found by then.
        initData();

        initUI();
    }

    private void initUI() {
        ADTopBarView adtopBarView = new ADTopBarView(this);
        adtopBarView.btnBack.setVisibility(View.VISIBLE);
        adtopBarView.tvTitle.setVisibility(View.VISIBLE);
        // The top bar stays blank; the page title goes into tv_title instead.
        adtopBarView.setTitleText("");

        iv_title_image = (ImageView) findViewById(R.id.iv_title_image);

        tv_title = (TextView) findViewById(R.id.tv_title);

        tv_time = (TextView) findViewById(R.id.tv_time);

        web_content = (DetailWebView) findViewById(R.id.web_content);
    }

    private void initData() {
        ProgressDialogUtil.showProgress(this, getResources().getString(R.string.add_data));

        new Thread() {

            @Override
            public void run() {
                if (CheckNet.checkNetWorkInfo(OnepagesDeatailViewActivity.this)) {

                    // Shared with the handler: the success message carries only an empty string,
                    // and the handler reads this field for the data.
                    result_Data = new OnePageNetworkData().getPagesDetailData(id);

                    // A null result is reported to the user as no data.
                    if (result_Data != null) {
                        handler.obtainMessage(RESULTSUCCESS, "").sendToTarget();
                    } else {
                        handler.obtainMessage(RESULTFAIL, getResources().getString(R.string.no_data)).sendToTarget();
                    }

                } else {
                    handler.obtainMessage(RESULTFAIL, getResources().getString(R.string.no_network)).sendToTarget();
                }
            }

        }.start();
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case RESULTSUCCESS:
                    // Without a thumbnail the image view is removed from the layout rather than
                    // left empty.
                    if (!TextUtil.isNull(result_Data.getMobile_thumb())) {
                        ImageManager2.from(OnepagesDeatailViewActivity.this).displayImage(
                                iv_title_image,
                                CommonUtil.getInstance().getImageUrlString(result_Data.getMobile_thumb()),
                                0, true, 650, 150);
                    } else {
                        iv_title_image.setVisibility(View.GONE);
                    }
                    tv_title.setText(result_Data.getTitle());
                    // The add time is turned into display text by TextUtil.longtoDate.
                    tv_time.setText(new TextUtil().longtoDate(result_Data.getAddtime()));

                    // 加载内容
                    if (!TextUtil.isNull(result_Data.getMobile_content())) {
                        // Html.fromHtml(...).toString() strips the markup, so the web view
                        // receives plain text without HTML tags.
                        web_content.loadData(Html.fromHtml(result_Data.getMobile_content()).toString());
                    }

                    // Both the success and the failure path close the dialog opened in initData.
                    ProgressDialogUtil.dismiss();
                    break;

                case RESULTFAIL:
                    Toast.makeText(OnepagesDeatailViewActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    ProgressDialogUtil.dismiss();
                    break;
            }
        }
    };
}
