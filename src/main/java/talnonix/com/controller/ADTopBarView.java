/*
 * Wraps the top bar of an activity. The constructor finds the bar view, or inflates
 * R.layout.top_bar above the activity's content when the layout has none. It then binds the bar's
 * children to public fields, paints the bar and its text with CommonUtil's nav-bar colours, and
 * makes back finish the activity. Callers then work with the fields directly. The constructor must
 * run after setContentView, because it searches the activity's view tree.
 */
package talnonix.com.controller;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yundu.yundushanghui.R;

import talnonix.com.common.util.CommonUtil;

/**
 * 顶部导航栏（R.layout.top_bar）。
 * Binds the bar included in the activity's layout; when the layout has none, the bar is put above
 * the activity's content. Every child starts GONE, callers show what they use. Back finishes the
 * activity unless the caller sets its own listener.
 */
public class ADTopBarView {

    public TextView btnBack;
    public TextView tvTitle;
    public TextView tv_registration;
    public TextView tv_save;
    public TextView tv_category;
    public TextView tv_articlecommentList;
    public ImageView iv_setting;

    public ADTopBarView(final Activity activity) {
        // The id is searched across the whole activity tree, so a bar included in the layout is
        // used instead of inflating a new one.
        View bar = activity.findViewById(R.id.adtopbar_layout);
        if (bar == null) {
            bar = addToContent(activity);
        }
        btnBack = (TextView) bar.findViewById(R.id.adtopbar_back);
        tvTitle = (TextView) bar.findViewById(R.id.adtopbar_title);
        tv_registration = (TextView) bar.findViewById(R.id.tv_registration);
        tv_save = (TextView) bar.findViewById(R.id.tv_save);
        tv_category = (TextView) bar.findViewById(R.id.tv_category);
        tv_articlecommentList = (TextView) bar.findViewById(R.id.tv_articlecommentList);
        iv_setting = (ImageView) bar.findViewById(R.id.iv_setting);

        // 导航栏颜色：没有从后台取到颜色时，CommonUtil 里还是资源 id
        int bgColor = CommonUtil.navBarBgColor;
        // Only when the stored value equals the resource id itself is it resolved through
        // getResources; any other value is used directly as a colour. The same check is applied to
        // the text colour below.
        if (bgColor == R.color.top_color) {
            bgColor = activity.getResources().getColor(R.color.top_color);
        }
        int textColor = CommonUtil.navBarTitleTextColor;
        if (textColor == R.color.white) {
            textColor = activity.getResources().getColor(R.color.white);
        }
        // iv_setting is an image, so it is the one child that gets no text colour.
        bar.setBackgroundColor(bgColor);
        btnBack.setTextColor(textColor);
        tvTitle.setTextColor(textColor);
        tv_registration.setTextColor(textColor);
        tv_save.setTextColor(textColor);
        tv_category.setTextColor(textColor);
        tv_articlecommentList.setTextColor(textColor);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    /**
     * 设置标题
     */
    public void setTitleText(String title) {
        tvTitle.setText(title);
    }

    /**
     * 布局里没有导航栏时，把它放在页面内容的上面
     */
    private View addToContent(Activity activity) {
        // android.R.id.content is the frame that holds what setContentView added; its first child,
        // if any, is moved under the bar with height 0 and weight 1 so it fills the space left
        // below the bar.
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        // Inflating with page as the parent but without attaching lets the bar's own layout
        // attributes become LinearLayout params before addView.
        View bar = LayoutInflater.from(activity).inflate(R.layout.top_bar, page, false);
        page.addView(bar);
        // Only the first child is moved; when content is empty the page holds just the bar.
        if (content.getChildCount() > 0) {
            View old = content.getChildAt(0);
            content.removeView(old);
            page.addView(old, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
        content.addView(page, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return bar;
    }
}
