/*
 * Builds an auto-rotating ad banner. The constructor inflates the banner layout and sizes the
 * ViewFlow from the screen width. setDataAndShow then pulls the ads from an ADLoopPageData, hands
 * them to a ViewFlowAdvAdapter and starts the auto-flow timer. A switch listener keeps the dot
 * indicator and selectItemPosition on the current ad. The adapter's tap callback reads that
 * position and passes the matching ad to the registered selectLoopViewItemInterface.
 */
package talnonix.com.common.viewflow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yundu.yundushanghui.R;

import java.util.List;

import talnonix.com.api.ad.AdListObject;
import talnonix.com.common.util.CommonUtil;

import org.taptwo.android.widget.ViewFlow;

public class ADViewFlowTopAdv {

    private Activity mContext;
    public View advView;
    private final int customWeight = 320;
    /**
     * Design height paired with the 320 reference width in customWeight; together they set the
     * banner's aspect ratio, and the constructor overwrites this default.
     */
    private int customHeight = 250;

    private ViewFlow viewFlow;
    private PointWidget circleFlowIndicator;
    private List<AdListObject> adverts;
    private TextView tv_viewflow_title;
    /**
     * Index of the ad now shown, already reduced modulo the ad count; it starts at 0, changes only
     * in the switch listener and is read by the click callback.
     */
    private int selectItemPosition = 0;
    protected selectLoopViewItemInterface selectLoopViewItemInterface;

    public ADViewFlowTopAdv(Activity c, int height) {
        this.mContext = c;
        this.customHeight = height;
        initView();
    }

    private void initView() {

        advView = LayoutInflater.from(mContext).inflate(R.layout.viewflow_topadv, null);

        viewFlow = (ViewFlow) advView.findViewById(R.id.viewflow);
        circleFlowIndicator = (PointWidget) advView.findViewById(R.id.viewflowindic);
        ViewGroup.LayoutParams params = viewFlow.getLayoutParams();
        // With customHeight 250 and a 1080-pixel screen width, the height below is 250 * 1080 /
        // 320 = 843 after integer division; dividing first would give 3 * 250 = 750.
        int screenWidth = CommonUtil.SCREEN_WIDTH;

        // 按屏幕宽度等比例缩放轮显高度
        params.height = customHeight * screenWidth / customWeight;
        viewFlow.setLayoutParams(params);
        // This point size is replaced by 7 x 7 once setDataAndShow runs.
        circleFlowIndicator.setPointPadding(1, 0, 0, 0);
        circleFlowIndicator.setPointSize(10, 10);

    }

    public void setDataAndShow(ADLoopPageData loopPageData) {

        adverts = loopPageData.loopPageData();

        circleFlowIndicator.setPointSize(7, 7);

		// The point count is reset only when it differs from the number of ads.
		if (circleFlowIndicator.getPointLenth() != adverts.size()) {
			circleFlowIndicator.setPointCount(adverts.size());
		}

		// With no ads, no adapter, timer or listeners are set up, so the adapter is never built on
		// an empty list here.
		if (adverts.size() > 0) {

			final ViewFlowAdvAdapter viewFlowAdvAdapter = new ViewFlowAdvAdapter(
                    mContext, adverts);

			viewFlow.setAdapter(viewFlowAdvAdapter, 0);
			viewFlow.setTimeSpan(4500);
			viewFlow.startAutoFlowTimer(); // 启动自动播放
            viewFlowAdvAdapter.setInterface(new ViewFlowAdvAdapter.selectViewFlowItemInterface() {
                @Override
                public void selectViewFlowItemOnClick() {
                    // setSelectInterface must have been called before the first tap, because this
                    // listener is used without a null check.
                    AdListObject advert = adverts.get(selectItemPosition);

                    selectLoopViewItemInterface.selectLoopViewItemOnClick(advert);
                }
            });
			viewFlow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {

				@Override
				public void onSwitched(View view, int position) {

					// Positions run far past the list because the adapter reports a huge count;
					// with 3 ads, position 7 maps to ad 1 for both the indicator and the click
					// index.
					circleFlowIndicator.setPoint(position
                            % adverts.size());
					selectItemPosition = position
							% adverts.size();
				}
			});

		}
    }

    /**
     * 轮显广告Item点击事件回调
     * 切记不要内存泄露。
     */
    public void setSelectInterface(selectLoopViewItemInterface sInterface) {
        this.selectLoopViewItemInterface = sInterface;
    }

    /**
     * 轮显广告点击事件回调函数
     */
    public interface selectLoopViewItemInterface {
        public void selectLoopViewItemOnClick(AdListObject advert);
    }

    /**
     * Hides the wrapper and both child views together; show reverses all three.
     */
    public void hide() {
        advView.setVisibility(View.GONE);
        viewFlow.setVisibility(View.GONE);
        circleFlowIndicator.setVisibility(View.GONE);
    }

    public void show() {
        advView.setVisibility(View.VISIBLE);
        viewFlow.setVisibility(View.VISIBLE);
        circleFlowIndicator.setVisibility(View.VISIBLE);
    }

    public View getPageView() {
        return this.advView;
    }
}
