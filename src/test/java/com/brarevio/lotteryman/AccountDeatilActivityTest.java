/*
 * Opens the account records screen from the money field of the logged-in user's center and checks
 * its paging and its refresh. The test server holds seven records and serves them four to a page.
 */
package com.brarevio.lotteryman;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.alnevia.qiujiang.AppTest;
import com.alnevia.qiujiang.R;
import com.alnevia.qiujiang.function.MainActivity;
import com.brarevio.lottery.model.AccountRecordItemModel;
import com.jude.easyrecyclerview.EasyRecyclerView;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AccountDeatilActivityTest extends AppTest {

    /**
     * The rows are the RecyclerView that is the swipe-refresh layout's first child, and scrolling
     * to the last item asks for the next page. Returns true so it can lead a waitFor condition and
     * run again on each check.
     */
    private static boolean scrollToEnd(EasyRecyclerView list) {
        RecyclerView rows = (RecyclerView) list.getSwipeToRefresh().getChildAt(0);
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        return true;
    }

    @Test
    public void pagedRecordsAndRefreshFromPageOne() {
        logIn("13800138000");
        MainActivity main = launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.tab_rb_my).performClick();
        waitFor("the user center", () -> texts(main.getWindow().getDecorView()).contains("老球迷"));
        main.findViewById(R.id.moneyTv).performClick();
        AccountDeatilActivity details = launchNext(main);
        EasyRecyclerView list = details.findViewById(R.id.erv_root);
        RecyclerArrayAdapter<?> records = (RecyclerArrayAdapter<?>) list.getAdapter();
        // 4 recharges and 3 paid plans, 4 a page: the second page comes as the user scrolls to the end
        waitFor("both pages", () -> scrollToEnd(list) && records.getCount() == 7 && !list.getSwipeToRefresh().isRefreshing());
        // The newest record comes first: a paid plan.
        assertEquals("购买方案", ((AccountRecordItemModel) records.getAllData().get(0)).type);

        details.refresh();
        // The count is still 7 after the refresh, not 14, so the refresh replaced the list from
        // page one instead of adding to it.
        waitFor("the reload from page 1", () -> scrollToEnd(list) && records.getCount() == 7 && !list.getSwipeToRefresh().isRefreshing());
        assertEquals("购买方案", ((AccountRecordItemModel) records.getAllData().get(0)).type);
        assertEquals("充值", ((AccountRecordItemModel) records.getAllData().get(6)).type);
    }
}
