/*
 * Renders the activity's flattened list as three row kinds: entries found in listTag become header
 * rows, the "number" sentinel becomes a quantity stepper, and all others are selectable value
 * rows. Value rows are highlighted when their text is in the set handed over by setItemValue. The
 * stepper's text watcher keeps allnumber in step with the field and reports each change through
 * NumberIterface, so setNumberIterface has to be called before the number row is shown.
 */
package talnonix.com.ui.cart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.yundu.yundushanghui.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import talnonix.com.common.util.TextUtil;

public class AddShoppingCartViewAdapter extends ArrayAdapter<String> {

	/**
	 * Header texts; any item equal to one of them is drawn and treated as a header.
	 */
	private List<String> listTag;

	/**
	 * Quantity shown by the stepper, starting at 1 like the activity's product_num and kept across
	 * redraws because it is a field.
	 */
	private int allnumber = 1;
	private NumberIterface numberIterface;
	private Set<String> set = new HashSet<String>();
	
	public AddShoppingCartViewAdapter(Context mContext, List<String> objects, List<String> listTag) {
		super(mContext, 0, objects);
		this.listTag = listTag;
	}

	@Override
	public boolean isEnabled(int position) {

		// Header rows are disabled so the ListView does not treat them as clickable.
		if (listTag.contains(getItem(position)))
			return false;

		return super.isEnabled(position);
	}
	
	public void setNumberIterface(NumberIterface numberIterface){
		this.numberIterface = numberIterface;
	}
	
	public void setItemValue(Set<String> set){
		// Keeps the caller's set itself, so later changes by the activity show on the next redraw.
		this.set = set;
	}


	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		// Each call inflates a new view, so text, listeners and colours are set fresh every time.
		if (listTag.contains(getItem(position))) {
			view = LayoutInflater.from(getContext()).inflate(
					R.layout.addshoppingcart_list_item_tag, null);
			
			TextView textView=(TextView) view.findViewById(R.id.tv_tag);
			textView.setText(getItem(position));


		} else if(getItem(position).equals("number")){


			view = LayoutInflater.from(getContext()).inflate(R.layout.addshoppingcart_list_number, null);

			final EditText et_shownum = (EditText) view.findViewById(R.id.et_shownum);
			ImageView iv_left = (ImageView) view.findViewById(R.id.iv_left);
			ImageView iv_right =(ImageView) view.findViewById(R.id.iv_right);


			et_shownum.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					
					
					
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
										
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					
					
					// An empty field reports "" and sets allnumber to 0; otherwise the text is
					// parsed and also passed on unchanged.
					if(!TextUtil.isNull(et_shownum.getText().toString())){
						allnumber = Integer.parseInt(et_shownum.getText().toString());
						numberIterface.getNumber(et_shownum.getText().toString());
					}else{
						allnumber = 0;
						numberIterface.getNumber("");
					}
					
					
				}
			});
			
			iv_left.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The minus button stops at 1 and does nothing at 0; setText then fires
					// afterTextChanged, which reports the new value.
					if (allnumber !=1 && allnumber !=0) {
						allnumber--;
						et_shownum.setText(String.valueOf(allnumber));
						et_shownum.setSelection(et_shownum.length());
					}

				}
			});


			iv_right.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {


					// No upper bound here; the activity checks the count against stock on submit.
					allnumber++;
					et_shownum.setText(String.valueOf(allnumber));
					et_shownum.setSelection(et_shownum.length());

				}
			});

		}else {

			view = LayoutInflater.from(getContext()).inflate(
					R.layout.addshoppingcart_list_item, null);

			TextView textView = (TextView) view.findViewById(R.id.tv_text);
			textView.setText(getItem(position));

			// With picks, only matching rows get white on orange and the rest keep the layout's
			// look; with no picks every value row is reset to black on the white box.
			if(set.size() > 0){
				
				for(String set_str : set){
					if(set_str.equals(getItem(position))){
						textView.setTextColor(Color.WHITE);
			    		textView.setBackgroundColor(getContext().getResources().getColor(R.color.orange));
					}
				}
			}else{
				
			textView.setTextColor(Color.BLACK);
    		textView.setBackground(getContext().getResources().getDrawable(R.drawable.bg_white_box));
			}

		}

		return view;
	}
	
/**
 * 向activity传数据
 */
public interface NumberIterface{
	/**
	 * Called with the field's text, or "" when it is emptied.
	 */
	public void getNumber(String number);
}


}
