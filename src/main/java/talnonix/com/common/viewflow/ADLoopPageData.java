/*
 * Declares the supplier of ad items that the rotating banner displays.
 */
package talnonix.com.common.viewflow;

import java.util.List;

import talnonix.com.api.ad.AdListObject;

public interface ADLoopPageData {
	/**
	 * 返回轮显广告数据
	 */
	public List<AdListObject> loopPageData();
}
