/*
 * Runs the login screen: it checks that both credential fields are filled, calls UserManager.login
 * under a progress dialog, and closes with result 1 once login completes. If the returned user has
 * is_phone other than 1 and CommonUtil.CONFIG_HAS_SMSCODE is 1, it opens SmsCodeActivity first.
 * Any child screen that returns result code 1 also closes this one with result 1. Result code 2,
 * returned from registration, fills in the new phone and password and logs in straight away.
 */
package talnonix.com.ui.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.yundu.yundushanghui.R;

import talnonix.com.api.user.UserDataObject;
import talnonix.com.api.user.UserManager;
import talnonix.com.common.customview.RoundImageViewHasStroke;
import talnonix.com.common.util.CommonUtil;
import talnonix.com.common.util.ProgressDialogUtil;
import talnonix.com.common.util.TextUtil;
import talnonix.com.controller.ADTopBarView;

/**
 * 登录界面
 */
public class UserLoginActivity extends Activity {
    private Button btn_submit;
    private EditText ed_username;
    private EditText ed_passwork;
    private RoundImageViewHasStroke iv_head_image;
    private final int RESULTSUCCESS = 0;
    private final int RESULTFAIL = 1;
    private UserDataObject result;
    private TextView tv_forgetPass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_userlogin);
        initUI();
    }

    @SuppressLint("NewApi")
    private void initUI() {

        // The back button, title and registration link of the top bar are made visible here; the
        // registration link is wired to RegistrtionActivity further down.
        ADTopBarView topBar = new ADTopBarView(this);
        topBar.btnBack.setVisibility(View.VISIBLE);
        topBar.tvTitle.setVisibility(View.VISIBLE);
        topBar.tv_registration.setVisibility(View.VISIBLE);
        topBar.setTitleText(getResources().getString(R.string.login));
        iv_head_image = (RoundImageViewHasStroke) findViewById(R.id.iv_head_image);
        ed_username = (EditText) findViewById(R.id.ed_username);
        ed_passwork = (EditText) findViewById(R.id.ed_password);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        tv_forgetPass=(TextView)findViewById(R.id.tv_forgetpass);
        tv_forgetPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(UserLoginActivity.this,UserSMSCheckActivity.class));
            }
        });

        iv_head_image.setImageDrawable(getResources().getDrawable(
                R.drawable.login_userlogo));
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The username is checked before the password, so only the first empty field is
                // reported; submitData runs only when TextUtil.isNull is false for both.
                if (TextUtil.isNull(ed_username.getText().toString())) {
                    Toast.makeText(UserLoginActivity.this,
                            getResources().getString(R.string.please_input_username), Toast.LENGTH_SHORT).show();
                } else if (TextUtil.isNull(ed_passwork.getText().toString())) {
                    Toast.makeText(UserLoginActivity.this,
                            getResources().getString(R.string.please_input_password), Toast.LENGTH_SHORT).show();
                } else {
                    submitData();
                }

            }
        });
        topBar.tv_registration.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(UserLoginActivity.this,
                        RegistrtionActivity.class);
                // Request code 2 is not read back: onActivityResult branches only on the result
                // code.
                startActivityForResult(intent, 2);
            }
        });
    }

    /**
     * Passes phone and uid as String extras under request code 1; a result code of 1 from this
     * screen closes login through onActivityResult.
     */
    private void jumpToCode(String phone, String uid) {
        Intent intent = new Intent(this, SmsCodeActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("uid", uid);
        startActivityForResult(intent, 1);
    }

    /**
     * Reads both fields only when the request is built, so text written into them just beforehand,
     * as onActivityResult does, is what gets sent.
     */
    private void submitData() {
        ProgressDialogUtil.showProgress(this,
                getResources().getString(R.string.logining_waiting));
        new UserManager(this).login(new UserManager.LoginBack() {
            @Override
            public void onSuccess(UserDataObject userObj) {
                // 跳转到验证页面
                if (userObj.getIs_phone() == 1) {
                    UserLoginActivity.this.setResult(1);
                    UserLoginActivity.this.finish();
                    ProgressDialogUtil.dismiss();
                } else {
                    ProgressDialogUtil.dismiss();
                    if (CommonUtil.CONFIG_HAS_SMSCODE == 1) {
                        jumpToCode("" + userObj.getPhone(),
                                "" + userObj.getUid());
                    } else {
                        UserLoginActivity.this.setResult(1);
                        UserLoginActivity.this.finish();
                    }
                }

            }

            @Override
            public void onFail(String errorInfo) {
                // Concatenating with an empty string makes a null message show as the text "null"
                // instead of passing null to the toast.
                Toast.makeText(UserLoginActivity.this, errorInfo + "", Toast.LENGTH_SHORT).show();
                ProgressDialogUtil.dismiss();
            }


        }, ed_username.getText().toString(), ed_passwork.getText().toString());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 from either child screen is passed up unchanged, so the caller sees one
        // success signal whichever path completed it.
        if (resultCode == 1) {
            UserLoginActivity.this.setResult(1);
            UserLoginActivity.this.finish();
        } else if (resultCode == 2) {
            // 注册成功回调，填写用户名密码
            String tel = data.getStringExtra("phone");
            String pass = data.getStringExtra("password");
            ed_username.setText(tel);
            ed_passwork.setText(pass);
            submitData();
        }
    }

}
