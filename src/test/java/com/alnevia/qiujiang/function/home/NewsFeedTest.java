/*
 * Covers the home tab when the server reports review mode. The expert tab is hidden, and the feed
 * lists news that keeps paging until an empty page ends it. Each article opens the browser at its
 * own full address, at an address on the app's web host, or at a match card's live page. A second
 * test binds a three-picture article through HomeFeedAdapter and compares its first image's Glide
 * request with a direct load of the same URL. A third checks the retry offered while the server is
 * down.
 */
package com.alnevia.qiujiang.function.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alnevia.qiujiang.R;
import com.alnevia.qiujiang.function.MainActivity;
import com.brarevio.lottery.model.news.NewArticlesListItemEntity;
import com.brarevio.lottery.uitl.ApiUrls;
import com.brarevio.lottery.uitl.ImageLoader;
import com.brarevio.lotteryman.BrowserActivity;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Job 7: in review mode the expert tab is hidden and home is the news feed, paged by the last article's id. */
public class NewsFeedTest extends TabTest {

    @Test
    public void newsFeedPagesToTheEndAndOpensArticles() {
        // Set before startApp so the app's very first request already gets these version flags.
        server.setVersion("1.0.0", false, true);
        MainActivity main = startApp();
        assertEquals(View.GONE, main.findViewById(R.id.tab_rb_expert).getVisibility());
        View screen = main.getWindow().getDecorView();
        // page 1: n11-n14 after the picks and the match card; page 2 (after n14): n15, n16; page 3 is empty
        waitFor("the last page", () -> find(screen, "没有更多了") != null);
        List<String> shown = texts(screen);
        assertTrue(shown.containsAll(Arrays.asList("英超积分榜形势分析", "阿森纳", "切尔西", "阿森纳vs切尔西：伤停汇总",
                "西甲第20轮综述", "意甲冬窗转会盘点", "法甲争冠形势")));
        // A count of exactly one shows that paging by the last id repeats no article across pages.
        assertEquals(1, Collections.frequency(shown, "意甲冬窗转会盘点"));
        assertTrue(shown.contains("中超新赛季赛程公布"));
        // The plan offer and the expert section of the normal home feed must be absent here.
        assertTrue(!shown.contains("首单一元 18钻石") && !shown.contains("当红专家"));

        tapText(screen, "西甲第20轮综述");
        // The three taps check three sources of address: a full address carried by the article,
        // one built on the app's web host, and a match card's live page.
        assertEquals("https://webportal.example/c/article/n11", opened(BrowserActivity.class).getStringExtra("url"));
        tapText(screen, "德甲进球集锦");
        assertEquals(server.base() + "web/article/n12", opened(BrowserActivity.class).getStringExtra("url"));
        tapText(screen, "切尔西");
        assertEquals("https://webportal.example/live/football/3001", opened(BrowserActivity.class).getStringExtra("url"));
    }

    @Test
    public void aThirdPictureLeavesTheFirstInPlace() {
        MainActivity main = startApp();
        NewArticlesListItemEntity article = new NewArticlesListItemEntity();
        // The vt value decides getItemType, which picks the view type that createViewHolder is
        // called with below.
        article.setVt(4);
        article.setImages(new String[]{server.base() + "img/news-16a.png", server.base() + "img/news-16b.png", server.base() + "img/news-02a.png"});
        HomeFeedAdapter feed = new HomeFeedAdapter(main);
        feed.addAll(Collections.singletonList(article));
        // The row is created and bound outside any RecyclerView, with a bare FrameLayout as its
        // parent.
        RecyclerView.ViewHolder row = feed.createViewHolder(new FrameLayout(main), article.getItemType());
        feed.bindViewHolder((BaseViewHolder) row, 0);
        ImageView first = new ImageView(main);
        // Loading the first URL into a fresh ImageView with the same placeholder gives the request
        // that image1 should hold.
        ImageLoader.loadImage(main, article.getImages()[0], R.drawable.default_nophoto, first);
        assertTrue(request(row.itemView.findViewById(R.id.image1)).isEquivalentTo(request(first)));
    }

    /** The picture request Glide holds for an image view. */
    private static Request request(ImageView view) {
        // Wraps the view in a new target only to read the request Glide keeps on it.
        return new BitmapImageViewTarget(view).getRequest();
    }

    @Test
    public void withoutNetworkTheFeedOffersRetry() throws Exception {
        // Stopping the server before startApp makes the feed's first request fail, so the error
        // view with its retry button is shown.
        server.stop();
        MainActivity main = startApp(); // the review flag keeps its first-start value: on
        waitFor("the network error", () -> main.findViewById(R.id.retry) != null && main.findViewById(R.id.retry).isShown());
        // start returns the server's address, which becomes the API host before retry is tapped.
        ApiUrls.apiHost = server.start();
        main.findViewById(R.id.retry).performClick();
        waitFor("the feed", () -> find(main.getWindow().getDecorView(), "西甲第20轮综述") != null);
    }
}
