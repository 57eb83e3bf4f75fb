/*
 * Shows one article and lets the reader comment on it. onCreate reads the article id and starts a
 * worker thread that fetches the article. The thread reports back through the handler, which fills
 * the title, time, image and two web views on the main thread. Comment submission follows the same
 * path: the click listener sets uid, a worker thread posts the comment, and the handler shows the
 * result. The threads and the listener share the id, uid, result_Data and result_comment fields.
 */
package talnonix.com.ui.article;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.yundu.yundushanghui.R;

import talnonix.com.api.article.ActicleDetailDataObject;
import talnonix.com.api.article.ArticleNetwordData;
import talnonix.com.api.article.ResultStatusObject;
import talnonix.com.common.image.ImageManager2;
import talnonix.com.common.net.CheckNet;
import talnonix.com.common.util.CommonUtil;
import talnonix.com.common.util.ProgressDialogUtil;
import talnonix.com.common.util.TextUtil;
import talnonix.com.common.util.UiUtil;
import talnonix.com.common.webview.DetailWebView;
import talnonix.com.content.UserInfoSharedPreferences;
import talnonix.com.controller.ADTopBarView;
import talnonix.com.ui.user.UserLoginActivity;

/**
 * 文章详情页
 */
public class Article_First_DetailViewActivity extends Activity {
	/**
	 * Written by the loading thread before it sends RESULTSUCCESS, and read only by the handler
	 * for that message.
	 */
	private ActicleDetailDataObject result_Data;
	
	private ADTopBarView topBarView;
	private TextView tv_title,tv_time,iv_send;
	private EditText ed_input;
	private ImageView iv_title_image;
	private DetailWebView web_short_content,web_content;
	
	/**
	 * Message codes for the handler. RESULTFAIL is used for both load and comment failures, and
	 * msg.obj carries the toast text.
	 */
	private final int RESULTSUCCESS = 0;//查询数据成功
	private final int RESULTFAIL = 1;//失败
	private final int RESULTCOMMENTSUCCESS = 2;//评论成功
	
	/**
	 * id stays -1 when the "id" extra is missing or empty. The click listener sets uid just before
	 * each sendCommentData call, using 0 for anonymous comments.
	 */
	private int id = -1,uid;
	private ResultStatusObject result_comment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_first_detailview);
		
		// Integer.valueOf throws NumberFormatException if the extra is not numeric.
		String str_id = getIntent().getStringExtra("id");
		if(!TextUtil.isNull(str_id))
			id = Integer.valueOf(str_id);
		// Calling initData before initUI still works. The handler processes messages on the main
		// thread only after onCreate returns, so the views are bound by the time RESULTSUCCESS is
		// handled.
		initData();
		initUI();
	}
	
	//初始化UI组件
	private void initUI(){
		//标题栏
		topBarView = new ADTopBarView(this);
		topBarView.btnBack.setVisibility(View.VISIBLE);
		topBarView.tv_articlecommentList.setVisibility(View.VISIBLE);
		topBarView.tv_articlecommentList.setOnClickListener(listener);
		
		//文章
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_time = (TextView) findViewById(R.id.tv_time);
		iv_title_image = (ImageView) findViewById(R.id.iv_title_image);
		web_short_content = (DetailWebView) findViewById(R.id.web_short_content);
		web_content = (DetailWebView) findViewById(R.id.web_content);
		
		//输入评论内容
		iv_send = (TextView) findViewById(R.id.iv_send);
		ed_input = (EditText) findViewById(R.id.ed_input);
		iv_send.setOnClickListener(listener);
	}
	
	//初始化数据
	private void initData(){
		// The handler dismisses this dialog on RESULTSUCCESS or RESULTFAIL.
		ProgressDialogUtil.showProgress(this,getResources().getString(R.string.add_data));
		new Thread(){
			public void run() {
				if(CheckNet.checkNetWorkInfo(Article_First_DetailViewActivity.this)){
					//加载数据
					result_Data = new ArticleNetwordData().getActicleDetailData(id);
					if(result_Data != null)
						handler.obtainMessage(RESULTSUCCESS, "").sendToTarget();
					else
						handler.obtainMessage(RESULTFAIL, getResources().getString(R.string.no_data)).sendToTarget();
				}
				else
					handler.obtainMessage(RESULTFAIL, getResources().getString(R.string.no_network)).sendToTarget();
			};
		}.start();
	}
	
	//发表评论
	private void sendCommentData(){
		new Thread(){
			public void run() {
				if(CheckNet.checkNetWorkInfo(Article_First_DetailViewActivity.this)){
					//提交评论
					result_comment = new ArticleNetwordData().addsaveArticleCommentData(id,uid,ed_input.getText().toString());
					// A status of 1 counts as success and any other status as comment_fail. A null
					// result sends no message at all.
					if(result_comment != null){
						if(result_comment.getStatus() == 1)
							handler.obtainMessage(RESULTCOMMENTSUCCESS, getResources().getString(R.string.comment_success)).sendToTarget();
						else
							handler.obtainMessage(RESULTFAIL, getResources().getString(R.string.comment_fail)).sendToTarget();
					}	
				}
				else
					handler.obtainMessage(RESULTFAIL, getResources().getString(R.string.no_network)).sendToTarget();
			};
		}.start();
	}
	
	/**
	 * One listener serves both the comment-list button and the send button, told apart by view
	 * identity.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			//文章评价列表
			if(v == topBarView.tv_articlecommentList){
				Intent intent = new Intent(Article_First_DetailViewActivity.this,ArticleCommentListViewActivity.class);
				// The id is passed as an int extra under "art_id".
				intent.putExtra("art_id", id);
				startActivity(intent);
			}
			//文章发表评论
			else if(v == iv_send){
				if(TextUtil.isNull(ed_input.getText().toString()))
					new UiUtil().showToast(Article_First_DetailViewActivity.this, getResources().getString(R.string.edting_comment));
				else{
					//匿名用户
					if(CommonUtil.is_article_comment == 0){
						uid = 0;
						sendCommentData();
					}
					//检验用户是否登录
					else{
						// If no uid is stored, the login screen opens and nothing is sent, so the
						// user has to tap send again after logging in.
						if(TextUtil.isNull(new UserInfoSharedPreferences(Article_First_DetailViewActivity.this).getUid())){
							Intent intent = new Intent(Article_First_DetailViewActivity.this,UserLoginActivity.class);
							startActivity(intent);
						}
						else{
							uid = Integer.parseInt(new UserInfoSharedPreferences(Article_First_DetailViewActivity.this).getUid());
							sendCommentData();
						}
					}
				}
			}
		}
	};
	
	/**
	 * Created on the main thread in a field initializer, so handleMessage runs there and may touch
	 * views.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RESULTSUCCESS:
				//显示图片
				if(!TextUtil.isNull(result_Data.getMobile_thumb()))
					ImageManager2.from(Article_First_DetailViewActivity.this).displayImage(iv_title_image, CommonUtil.getInstance().getImageUrlString(result_Data.getMobile_thumb()), 0, true,650,150);
				tv_title.setText(result_Data.getTitle());
				if(!TextUtil.isNull(result_Data.getAddtime()))
					tv_time.setText(new TextUtil().longtoDate(result_Data.getAddtime()));
				if(!TextUtil.isNull(result_Data.getShort_content()))
					web_short_content.loadData(Html.fromHtml(result_Data.getShort_content()).toString());
				if(!TextUtil.isNull(result_Data.getMobile_content()))
					web_content.loadData(Html.fromHtml(result_Data.getMobile_content()).toString());
				ProgressDialogUtil.dismiss();
				break;
			case RESULTFAIL:
				new UiUtil().showToast(Article_First_DetailViewActivity.this, msg.obj.toString());
				ProgressDialogUtil.dismiss();
				break;
			case RESULTCOMMENTSUCCESS:
				// Clears the input only after the server returns status 1.
				ed_input.setText("");
				new UiUtil().showToast(Article_First_DetailViewActivity.this, msg.obj.toString());
				break;
			default:
				break;
			}
		}
	};
}
