/*
 * Checks the partner income list: one row per day with its total, each holding a nested list of
 * that day's entries. The second test swaps in a reply with two days and expects the one without
 * entries to be missing.
 */
package com.valrarix.mibai.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valrarix.mibai.AppTestBase;
import com.valrarix.mibai.R;
import com.valrarix.mibai.util.Url;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J9 the partner's income, grouped by day. */
public class IncomeDetailsListAcitivityTest extends AppTestBase {

    @Test
    public void listsEachDaysIncomeWithItsEntries() throws Exception {
        signIn("13800000000");
        IncomeDetailsListAcitivity a = Robolectric.buildActivity(IncomeDetailsListAcitivity.class).setup().get();
        ListView days = a.findViewById(R.id.listview);
        // the seeded partner's contract has run 3 days: one entry a day, 2 vehicles at 1.50
        waitUntil(() -> days.getAdapter().getCount() == 3);
        View day = days.getAdapter().getView(0, null, days);
        // Day totals show two decimals followed by 元; entry amounts carry a leading +.
        assertEquals("3.00元", ((TextView) day.findViewById(R.id.total)).getText().toString());
        ListView entries = day.findViewById(R.id.income_list);
        assertEquals(1, entries.getAdapter().getCount());
        View entry = entries.getAdapter().getView(0, null, entries);
        assertEquals("+3.00", ((TextView) entry.findViewById(R.id.money)).getText().toString());
        assertEquals("车辆数量:2", ((TextView) entry.findViewById(R.id.number)).getText().toString());
    }

    @Test
    public void dayWithoutEntriesIsLeftOut() throws Exception {
        signIn("13800000000");
        // The first day has total 0 and no subclass key; only the second day, with one entry, may
        // be listed.
        server.replies.put(Url.CONTRACT_INVEST, "{\"status\":\"1000\",\"data\":[{\"create_time\":\"2026-01-02\",\"total\":\"0\"},"
                + "{\"create_time\":\"2026-01-01\",\"total\":\"3.00\",\"subclass\":[{\"money\":\"3.00\",\"number\":\"2\"}]}]}");
        IncomeDetailsListAcitivity a = Robolectric.buildActivity(IncomeDetailsListAcitivity.class).setup().get();
        ListView days = a.findViewById(R.id.listview);
        waitUntil(() -> days.getAdapter().getCount() == 1);
        // The remaining row is the day with entries, so its total reads 3.00元.
        assertEquals("3.00元", ((TextView) days.getAdapter().getView(0, null, days).findViewById(R.id.total)).getText().toString());
    }
}
