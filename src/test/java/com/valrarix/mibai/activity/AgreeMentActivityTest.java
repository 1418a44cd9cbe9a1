/*
 * As a signed-in member, checks that the first tab lists the one seeded contract as running with
 * its quantity, and that the completed tab shows its empty view. It also checks that switching
 * tabs leaves the first tab's list as it was.
 */
package com.valrarix.mibai.activity;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valrarix.mibai.AppTestBase;
import com.valrarix.mibai.R;
import com.valrarix.mibai.adapter.MyAgreementFragmnetAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J7 the partner's contracts, by tab. */
public class AgreeMentActivityTest extends AppTestBase {

    @Test
    public void tabsListTheContractsOfTheirStatus() throws Exception {
        signIn("13800000000");
        AgreeMentActivity a = Robolectric.buildActivity(AgreeMentActivity.class).setup().get();
        MyAgreementFragmnetAdapter tabs = (MyAgreementFragmnetAdapter) ((ViewPager) a.findViewById(R.id.agreement_pager)).getAdapter();
        // fragmentMap is keyed by tab position; the test relies on a tab's fragment view existing
        // once that tab has been shown.
        ListView all = tabs.fragmentMap.get(0).getView().findViewById(R.id.agreement_listview);
        waitUntil(() -> all.getAdapter().getCount() == 1);
        View row = all.getAdapter().getView(0, null, all);
        assertEquals(a.getString(R.string.going), ((TextView) row.findViewById(R.id.status)).getText().toString());
        assertEquals("订购数量:2", ((TextView) row.findViewById(R.id.number)).getText().toString());

        // 已完成: the seeded contract is still running
        ((TabLayout) a.findViewById(R.id.agreement_tab)).getTabAt(2).select();
        View done = tabs.fragmentMap.get(2).getView();
        waitUntil(() -> done.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        // Lets every request still in flight be answered and handled, so the first tab's count is
        // checked after any late reload.
        answered();
        assertEquals(1, all.getAdapter().getCount()); // 全部 keeps its own filter
    }
}
