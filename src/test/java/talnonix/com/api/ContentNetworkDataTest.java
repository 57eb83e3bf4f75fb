/*
 * Starts the StubServer through Backend and calls each content network class directly on the test
 * thread, checking a name, title or count in its answer against the server's seed data. No looper
 * wait is needed, because every call here returns its parsed result directly to the test.
 */
package talnonix.com.api;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import talnonix.com.Backend;
import talnonix.com.api.ad.AdListObject;
import talnonix.com.api.ad.WebAdNetworkData;
import talnonix.com.api.article.ArticleNetwordData;
import talnonix.com.api.article.ResultStatusObject;
import talnonix.com.api.download.DownloadNetworkData;
import talnonix.com.api.friendLinks.FriendLinksNetworkData;
import talnonix.com.api.navigation.NavigationNetworkData;
import talnonix.com.api.navigation.NavigationObject;
import talnonix.com.api.onepage.OnePageNetworkData;

/** The content calls that no screen makes yet, each against the stand-in server's seed data. */
@RunWith(RobolectricTestRunner.class)
public class ContentNetworkDataTest {

    @Test
    public void unusedContentCallsAnswerTheSeedData() throws Exception {
        // Backend.start also points CommonUtil at the server's base URL and sets lang_id to "1"
        // before HttpContentURL builds its URLs, so every request below uses the same seed
        // language.
        Backend.start(RuntimeEnvironment.getApplication());
        ArticleNetwordData article = new ArticleNetwordData();
        assertEquals("行业动态", article.getArticleColumnData().get(1).getName());
        assertEquals(2, article.getArticleCategoryData().size()); // column 1's
        assertEquals("头条", article.getArticlePoteData().get(1).getName());
        // the reply call sends an empty reply to comment 1, which the server refuses
        ResultStatusObject replay = article.saveArticleReplayData();
        // A refused save comes back as a status of 0 with the server's message, not as an
        // exception, so the test checks both fields.
        assertEquals(0, replay.getStatus());
        assertEquals("请输入评论内容", replay.getMsg());

        assertEquals("友情站点", new FriendLinksNetworkData().getLinksCategoryData().get(1).getName());
        assertEquals("活动", new OnePageNetworkData().getPagesColumnData().get(1).getName());
        DownloadNetworkData download = new DownloadNetworkData();
        assertEquals("安卓客户端", download.getDownloadData().get(0).getTitle()); // newest first
        assertEquals(2, download.getDownloadData().size()); // a page of 2
        assertEquals("客户端", download.getDownloadCategoryData().get(1).getName());
        assertEquals("软件下载", download.getDownloadColumnData().get(1).getName());

        WebAdNetworkData ad = new WebAdNetworkData();
        List<AdListObject> ads = ad.getAdListData();
        assertEquals(2, ads.size()); // type 1 only
        assertEquals("/Uploads/content/red.png", ads.get(0).getThumb());
        assertEquals("index_banner", ad.getWebAdSeatData().get(0).getAd_mapping());
        List<NavigationObject> navigation = new NavigationNetworkData().getNavigationData();
        assertEquals(3, navigation.size());
        // The second navigation entry holds two children while the top level holds three, which
        // shows that nested entries are parsed into each entry's child list.
        assertEquals(2, navigation.get(1).getList_Children_Object().size());
    }
}
