/*
 * Shows a static about screen: it loads its layout without a window title and sets up the shared
 * top bar with a visible back button and a fixed title.
 */
package talnonix.com.ui.more;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.yundu.yundushanghui.R;

import talnonix.com.controller.ADTopBarView;

public class AboutActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_about);
		initUI();
	}
	
	private void initUI(){
		ADTopBarView topBar=new ADTopBarView(this);
		topBar.btnBack.setVisibility(View.VISIBLE);
		topBar.tvTitle.setVisibility(View.VISIBLE);
		topBar.setTitleText("关于我们");
	}
}
