/*
 * Shows a plain error page without a window title, with the top bar's back button and title made
 * visible and the title set from a string resource.
 */
package talnonix.com.common.util;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.yundu.yundushanghui.R;

import talnonix.com.controller.ADTopBarView;

/**
 * 网页打不开（404 或网络错误）时显示的页面，返回键回到上一页。
 */
public class ErrorActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.erroractivity);
        ADTopBarView topBarView = new ADTopBarView(this);
        topBarView.btnBack.setVisibility(View.VISIBLE);
        topBarView.tvTitle.setVisibility(View.VISIBLE);
        topBarView.setTitleText(getResources().getString(R.string.erroractivity_title));
    }
}
