/*
 * Fills in the partner application as a signed-in member. An empty submit is refused, and an SMS
 * code is requested and read back from StubServer. After a term row is chosen, submitting opens
 * the bottom pay sheet with its amount, where choosing Alipay ends on the not-installed toast.
 */
package com.valrarix.mibai.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.design.widget.BottomSheetDialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valrarix.mibai.AppTestBase;
import com.valrarix.mibai.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J2 the partner application: applicant, SMS-checked mobile, vehicles and term, then the pay sheet (Alipay: unpaid). */
public class CooperationActivityTest extends AppTestBase {

    private CooperationActivity a;

    private void click(int id) {
        shadowOf(Looper.getMainLooper()).idle(); // re-arms ButterKnife's click debounce
        a.findViewById(id).performClick();
    }

    private void type(int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void applicationGoesToPaymentWhichAlipayLeavesUnpaid() throws Exception {
        signIn("13900000402");
        a = Robolectric.buildActivity(CooperationActivity.class).setup().get();
        ListView terms = a.findViewById(R.id.listview);
        waitUntil(() -> terms.getChildCount() == 2);
        click(R.id.signup_payment);
        // The name is the first field checked, so an all-empty form reports it.
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        type(R.id.show_name, "李四");
        type(R.id.mobile, "13900000402");
        // The wait below compares by reference: it passes once lastCode() returns a different
        // object than before the tap, together with the sent toast.
        String earlier = server.lastCode();
        click(R.id.countdown);
        waitUntil(() -> server.lastCode() != earlier && "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(R.id.show_code, server.lastCode());
        type(R.id.show_auth_code, "330106199001011234");
        type(R.id.car_numbers, "2");
        ((CheckBox) a.findViewById(R.id.signup_clause_choose)).setChecked(true);
        // Picks the second of the two terms loaded earlier before submitting again.
        terms.getChildAt(1).findViewById(R.id.regular_layout).performClick();
        click(R.id.signup_payment);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("6000.00", ((TextView) sheet.findViewById(R.id.show_dialog_money)).getText().toString());
        sheet.findViewById(R.id.click_zfb).performClick();
        sheet.findViewById(R.id.pay).performClick();
        // Robolectric's package manager holds no Alipay app, so choosing it ends on the
        // zfb_installed toast rather than a payment.
        waitUntil(() -> a.getString(R.string.zfb_installed).equals(ShadowToast.getTextOfLatestToast()));
    }
}
