/*
 * Shows one store that arrives as the "storeObj" intent extra, filling text views with its
 * description, name and address, and lets the user phone the store. onCreate reads the extra
 * before initUI runs, and initUI reads the store's fields at once, so the extra must be present
 * when the activity starts. The call button opens an action sheet that lists the number, and
 * choosing it starts a call intent.
 */
package adrian.yali.sh.store.ui;

import adrian.util.actionsheet.ActionSheetDialog;
import adrian.yali.sh.store.data.StoreObj;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.yundu.yundushanghui.R;

import talnonix.com.controller.ADTopBarView;

public class StoreDetailActivity extends Activity {
    private TextView tv_company, tv_name, tv_info, tv_address;
    private Button btn_tel;
    private Button btn_submit;
    /**
     * Holds the displayed store; onCreate sets it and both initUI and the call listener read it,
     * so it must not be null by then.
     */
    private StoreObj tempObj;
    private int id;
    
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        requestWindowFeature(Window.FEATURE_NO_TITLE);  
        setContentView(R.layout.activity_store_detail);
        tempObj = (StoreObj) getIntent().getSerializableExtra("storeObj");
        initUI();
    }
    
    private void initUI(){
        ADTopBarView topBarView = new ADTopBarView(this);
        topBarView.btnBack.setVisibility(View.VISIBLE);
        topBarView.tvTitle.setVisibility(View.VISIBLE);
        topBarView.setTitleText(getResources().getString(R.string.appointment_company_title));
        tv_company = (TextView) findViewById(R.id.tv_store_detail_content);
        tv_name = (TextView) findViewById(R.id.tv_store_detail_name);
        tv_info = (TextView) findViewById(R.id.tv_store_detail_info);
        tv_address = (TextView) findViewById(R.id.tv_store_detail_address);

        btn_tel = (Button) findViewById(R.id.btn_store_detail_tel);
        btn_tel.setOnClickListener(new btnListener());
 
        // Concatenating with "" passes a String even when a getter returns null, so such a field
        // shows the text "null".
        tv_company.setText("" + tempObj.getDesc());
        tv_name.setText("" + tempObj.getName());
        // The two parts are joined with no separator, so region detail "A" and address "B" show as
        // "AB".
        tv_address.setText(tempObj.getRegion_detail() + tempObj.getAddress());
        tv_info.setText("");
    }

    class btnListener implements View.OnClickListener {
        public void onClick(View view) {
            switch (view.getId()) {
            case R.id.btn_store_detail_tel:
            	// An empty or null phone number shows nothing; tapping the number calls it.
            	if(!TextUtils.isEmpty(tempObj.getTel())){
            		 // With both cancel options off, the sheet closes only through its own
            		 // controls, not the back key or a tap outside.
            		 final ActionSheetDialog dialog = new ActionSheetDialog(StoreDetailActivity.this).builder().setCancelable(false).setCanceledOnTouchOutside(false);
                     dialog.addSheetItem("" + tempObj.getTel(), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                                 @Override
                                 public void onClick(int which) {
                                     // ACTION_CALL places the call without the dialer's
                                     // confirmation step, so Android requires the CALL_PHONE
                                     // permission for it.
                                     startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tempObj.getTel())));
                                 }
                             }).show();
            	}
                break;
            }
        }
    }
}
