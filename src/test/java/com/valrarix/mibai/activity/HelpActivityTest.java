/*
 * Checks the help centre and a category's article list against StubServer. rows draws each adapter
 * row without a parent or recycling and collects one TextView's text, so assertions also see rows
 * that are off screen. The tests cover the category grid, its articles and the dial button, and
 * paging until the no-data toast, both when the server runs out and when it answers without data.
 * They also cover a category reply without data that still leaves the articles listed.
 */
package com.valrarix.mibai.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valrarix.mibai.AppTestBase;
import com.valrarix.mibai.Constant;
import com.valrarix.mibai.R;
import com.valrarix.mibai.util.SPUtils;
import com.valrarix.mibai.util.Url;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs H1 (help centre: categories, a category's top articles, call the service) and H2 (a category's articles). */
public class HelpActivityTest extends AppTestBase {

    /** The text of view id in each row the adapter draws. */
    private static List<String> rows(AdapterView<?> view, int id) {
        List<String> texts = new ArrayList<>();
        // A null adapter counts as zero rows, so waitUntil can poll before any reply has set one.
        for (int i = 0; view.getAdapter() != null && i < view.getAdapter().getCount(); i++) {
            View row = view.getAdapter().getView(i, null, view);
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return texts;
    }

    @Test
    public void categoryTapShowsItsTopArticlesAndTelDialsService() throws Exception {
        signIn("13800000000");
        // Stored before the screen is built; the tel button's text is expected to end with this
        // number.
        new SPUtils(RuntimeEnvironment.getApplication(), Constant.cfgFileName, 0).put("service_tel", "400-000-0000");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        HelpActivity activity = Robolectric.buildActivity(HelpActivity.class).setup().get();
        AdapterView<?> grid = activity.findViewById(R.id.help_grid_cate);
        AdapterView<?> list = activity.findViewById(R.id.help_list);
        // Categories and articles come from separate replies, so the wait covers both.
        waitUntil(() -> rows(grid, R.id.name).size() == 2 && rows(list, R.id.title).size() > 0);
        assertEquals(Arrays.asList("用车问题", "费用问题"), rows(grid, R.id.name));
        assertEquals(Arrays.asList("如何扫码开锁？", "如何还车？"), rows(list, R.id.title));

        // Tapping the second category, index 1, replaces the list with that category's articles
        // only.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        waitUntil(() -> rows(list, R.id.title).equals(Arrays.asList("如何计费？")));

        Button tel = activity.findViewById(R.id.tel);
        assertEquals(activity.getString(R.string.help_tel) + "400-000-0000", tel.getText().toString());
        tel.performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number from the prefs becomes a tel: URI on a dial intent, so the call is not placed
        // directly.
        assertEquals("tel:400-000-0000", dial.getDataString());
    }

    @Test
    public void categoryListPagesUntilNoData() throws Exception {
        signIn("13800000000");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelpCateListActivity.class)
                .putExtra("title", "费用问题").putExtra("cate_id", "2");
        HelpCateListActivity activity = Robolectric.buildActivity(HelpCateListActivity.class, intent).setup().get();
        AdapterView<?> list = activity.findViewById(R.id.help_cate_listview);
        waitUntil(() -> rows(list, R.id.title).size() > 0);
        assertEquals("费用问题", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals(Arrays.asList("如何计费？", "如何退押金？"), rows(list, R.id.title));

        ((SmartRefreshLayout) activity.findViewById(R.id.refreshLayout)).autoLoadMore();
        // The first load brought both articles of category 2; the next page is empty, so the
        // screen shows no_data and keeps the two rows.
        waitUntil(() -> activity.getString(R.string.no_data).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, rows(list, R.id.title).size());

        // Now the reply has status 1000 but no data key, a second path to the same toast.
        server.replies.put(Url.HELP_LIST, "{\"status\":\"1000\"}");
        // Clears the earlier no_data toast so it cannot satisfy the next wait.
        ShadowToast.reset();
        ((SmartRefreshLayout) activity.findViewById(R.id.refreshLayout)).autoLoadMore();
        waitUntil(() -> activity.getString(R.string.no_data).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, rows(list, R.id.title).size());
    }

    @Test
    public void categoriesWithoutDataLeaveTheArticles() throws Exception {
        signIn("13800000000");
        // Only the categories reply lacks data; the separate articles request still fills the list
        // with its 2 rows.
        server.replies.put(Url.HELP_CATE, "{\"status\":\"1000\"}");
        HelpActivity activity = Robolectric.buildActivity(HelpActivity.class).setup().get();
        AdapterView<?> list = activity.findViewById(R.id.help_list);
        waitUntil(() -> rows(list, R.id.title).size() == 2);
        assertEquals(0, rows(activity.findViewById(R.id.help_grid_cate), R.id.name).size());
    }
}
