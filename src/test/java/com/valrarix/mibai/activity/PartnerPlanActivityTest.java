/*
 * Robolectric tests of the partner plan screen, signed in as the seeded partner. The first test
 * waits for the income reply, checks the total profit and that the remaining profit is the profit
 * minus what was withdrawn, then taps each of four buttons and checks which screen it starts. The
 * second test stores an expired member token and expects the screen to finish and start the login
 * screen.
 */
package com.valrarix.mibai.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.valrarix.mibai.AppTestBase;
import com.valrarix.mibai.R;
import com.valrarix.mibai.util.SharedUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J3 the partner plan: income figures and the way to agreements, income, sign-up and withdrawal. */
public class PartnerPlanActivityTest extends AppTestBase {

    private static float number(PartnerPlanActivity a, int id) {
        // Float.parseFloat throws on empty text, so this is used only after the income has
        // arrived.
        return Float.parseFloat(((TextView) a.findViewById(id)).getText().toString());
    }

    @Test
    public void showsTheIncomeAndLeadsToThePartnerScreens() throws Exception {
        signIn("13800000000");
        PartnerPlanActivity a = Robolectric.buildActivity(PartnerPlanActivity.class).setup().get();
        TextView profit = a.findViewById(R.id.profit);
        // The profit text stays empty until the income reply arrives.
        waitUntil(() -> profit.getText().length() > 0);
        // the seeded partner: 2 vehicles, 1.50 a day each, for 3 days
        assertEquals("9.00", profit.getText().toString());
        // The figures are compared as floats with a tolerance of 0.001, since their decimal values
        // need not be exact in binary.
        assertEquals(number(a, R.id.profit) - number(a, R.id.withdraw), number(a, R.id.surplus_profit), 0.001);
        // The buttons and screens arrays are parallel: the button at index i must start the screen
        // at the same index.
        int[] buttons = {R.id.click_argeement, R.id.click_incomewithdraw, R.id.signup, R.id.income_withdraw};
        Class<?>[] screens = {AgreeMentActivity.class, IncomeDetailsListAcitivity.class, SignUpActivity.class,
                WithDrawPutForwardActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            shadowOf(Looper.getMainLooper()).idle(); // re-arms ButterKnife's click debounce
            a.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void expiredPartnerSessionGoesToLogin() throws Exception {
        signIn("13800000000");
        // The stored token is replaced after signing in, so the server rejects the request the
        // screen makes.
        SharedUtil.setMemberToken("expired");
        PartnerPlanActivity a = Robolectric.buildActivity(PartnerPlanActivity.class).setup().get();
        // The screen finishes only after the rejected reply is handled, so the wait comes before
        // the started intent is checked.
        waitUntil(a::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
