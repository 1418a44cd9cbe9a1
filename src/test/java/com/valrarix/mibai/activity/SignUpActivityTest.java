/*
 * Walks one partner sign-up from the form to payment. It loads the unit price and two terms,
 * totals the car count, and checks the submit button's refusals in order: contract, term,
 * signature. Next it opens the contract dialog, signs on WriteSignActivity and saves the PDF. A
 * dropped submission must close the loading dialog with a network toast, and a retry opens the pay
 * sheet. A WeChat answer sent through the SDK's channel to WXPayEntryActivity then closes the
 * sign-up screen. The PDF shadow lets the contract save write a real, non-empty file under
 * Robolectric. A second test shows that a count typed before the price loads totals zero.
 */
package com.valrarix.mibai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.BottomSheetDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.valrarix.mibai.AppTestBase;
import com.valrarix.mibai.Constant;
import com.valrarix.mibai.R;
import com.valrarix.mibai.util.Url;
import com.valrarix.mibai.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/** J4 sign up for vehicles, J5 read and sign the contract, J6 pay the order (WeChat answers paid by test code). */
@Config(shadows = SignUpActivityTest.ShadowPdfDocument.class)
public class SignUpActivityTest extends AppTestBase {

    /** Robolectric has no PDF writer (the platform's is native): pages draw nowhere, writeTo writes a bare PDF file. */
    @Implements(PdfDocument.class)
    public static class ShadowPdfDocument {
        /**
         * Any non-zero handle is enough for the shadowed document to treat creation as successful;
         * nothing reads it back.
         */
        @Implementation
        protected long nativeCreateDocument() {
            return 1;
        }

        /**
         * Returns a non-zero page handle for any size or content rectangle, so pages can be
         * started and finished with no native drawing.
         */
        @Implementation
        protected static long nativeStartPage(long doc, int w, int h, int l, int t, int r, int b) {
            return 1;
        }

        /**
         * Writes only a header and an end marker, enough for the saved PDF's length to be above
         * zero at the check further down.
         */
        @Implementation
        protected void nativeWriteTo(long doc, OutputStream out, byte[] chunk) throws IOException {
            out.write("%PDF-1.4\n%%EOF\n".getBytes("US-ASCII"));
        }
    }

    /**
     * Idles the main looper first so the click is not dropped as a repeat. It then compares the
     * latest toast with the string resource, so each call tests one refusal of the submit button.
     */
    private static void toast(SignUpActivity a, int id, int expected) {
        shadowOf(Looper.getMainLooper()).idle(); // re-arms ButterKnife's click debounce
        a.findViewById(id).performClick();
        assertEquals(a.getString(expected), ShadowToast.getTextOfLatestToast());
    }

    /** A term row's box (the adapter gives it the row's position as its id). */
    private static CheckBox box(ListView terms, int row) {
        // Child 1 of the row's layout is taken to be the CheckBox, so the test depends on the row
        // layout's child order.
        return (CheckBox) ((ViewGroup) terms.getChildAt(row)).getChildAt(1);
    }

    @Test
    public void signedOrderIsPaidAndClosesTheScreen() throws Exception {
        signIn("13900000401");
        SignUpActivity a = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        ListView terms = a.findViewById(R.id.listview);
        // Two rows mean the terms request answered and the ListView laid them out, so getChildAt
        // is safe below.
        waitUntil(() -> terms.getChildCount() == 2);
        assertEquals("车辆单价：3000.00元/辆", ((EditText) a.findViewById(R.id.car_price)).getText().toString());
        ((EditText) a.findViewById(R.id.car_numbers)).setText("3");
        // The unit price of 3000.00 times the typed count of 3 gives 9000.00, shown in
        // parentheses.
        assertEquals("(9000.00)", ((TextView) a.findViewById(R.id.money_result)).getText().toString());
        // Refusals come in a fixed order. Without the clause box, the contract prompt shows. With
        // it ticked, the term prompt shows. With a term chosen, the signature prompt shows.
        toast(a, R.id.signup_payment, R.string.please_read_the_franchise_contract_first);
        ((CheckBox) a.findViewById(R.id.signup_clause_choose)).setChecked(true);
        toast(a, R.id.signup_payment, R.string.please_select_a_recurring_benefit);
        // Tapping the row's layout chooses that term; the later clicks on the boxes check that the
        // choice stays single.
        terms.getChildAt(0).findViewById(R.id.regular_layout).performClick();
        CheckBox first = box(terms, 0), second = box(terms, 1);
        second.performClick(); // single choice: the other term's box clears
        // Lets the adapter's posted update run before the two boxes are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(second.isChecked() && !first.isChecked());
        first.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(first.isChecked() && !second.isChecked());
        toast(a, R.id.signup_payment, R.string.please_sign);

        // J5: the contract dialog, its signature pad and the saved PDF
        shadowOf(Looper.getMainLooper()).idle();
        // Opens the contract dialog, taken below as the latest dialog.
        a.findViewById(R.id.franchise_contract_txt).performClick();
        Dialog contract = ShadowDialog.getLatestDialog();
        contract.findViewById(R.id.parta).performClick();
        // Party A's button refuses while the agreement box in the dialog is unticked.
        assertEquals(a.getString(R.string.youmustsign), ShadowToast.getTextOfLatestToast());
        ((CheckBox) contract.findViewById(R.id.franchise_arrangement_choose)).setChecked(true);
        contract.findViewById(R.id.parta).performClick();
        // With the box ticked, the same button starts the signing screen; that Intent is replayed
        // into a real WriteSignActivity.
        Intent toSign = shadowOf(a).getNextStartedActivity();
        WriteSignActivity sign = Robolectric.buildActivity(WriteSignActivity.class, toSign).setup().get();
        sign.findViewById(R.id.save_path).performClick();
        // Saving a blank pad is refused with a toast.
        assertEquals("请您先签名~", ShadowToast.getTextOfLatestToast());
        View pad = sign.findViewById(R.id.linepathview);
        // One stroke, down at (10,10), move to (60,40), up at (90,60), gives the pad a non-empty
        // path to save.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, 90, 60, 0));
        shadowOf(Looper.getMainLooper()).idle();
        sign.findViewById(R.id.save_path).performClick();
        assertTrue(sign.isFinishing());
        assertTrue(new File(sign.getFilesDir(), "xhh_agreement.jpg").length() > 0); // kept in the app's own folder
        // The contract's save button turns the dialog into the PDF in the activity's files folder,
        // checked non-empty next.
        contract.findViewById(R.id.save).performClick();
        assertTrue(new File(a.getFilesDir(), "xhh_agreement.pdf").length() > 0);

        // the submission fails on the network: the loading dialog goes, the user is told
        server.dropped.add(Url.SUBMIT_COOPERTIONS);
        // Re-arms the click debounce; the button was last clicked in the earlier refusal checks.
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.signup_payment).performClick();
        // The loading dialog is captured at once, before the failed reply can dismiss it.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitUntil(() -> a.getString(R.string.net_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(loading.isShowing());
        server.dropped.clear();

        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.signup_payment).performClick();
        // Waits for the pay sheet to be the latest dialog; submission is asynchronous.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The sheet repeats the 9000.00 total without parentheses.
        assertEquals("9000.00", ((TextView) sheet.findViewById(R.id.show_dialog_money)).getText().toString());

        // J6: WeChat pay; WeChat is not installed here, then answers paid as the SDK would
        sheet.findViewById(R.id.click_wx).performClick();
        sheet.findViewById(R.id.pay).performClick();
        // With no WeChat app present, the pay request stops at this toast; the test then plays
        // WeChat's answer itself.
        waitUntil(() -> a.getString(R.string.wx_installed).equals(ShadowToast.getTextOfLatestToast()));
        PayResp paid = new PayResp();
        // errCode 0 marks the payment as successful in the WeChat SDK's response model.
        paid.errCode = 0;
        // extData is carried back with the answer; this test expects the value coopertionPay to
        // close the sign-up screen.
        paid.extData = "coopertionPay";
        Bundle bundle = new Bundle();
        paid.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = a.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = bundle;
        // The SDK's send starts the entry activity and the content names the app's WeChat id; the
        // resulting Intent is replayed below.
        args.content = "weixin://sendresp?appid=" + Constant.WXAppID;
        MMessageActV2.send(a, args);
        Intent fromWx = shadowOf(a).getNextStartedActivity();
        // Adds the token extra the SDK's receiving side expects on Intents from WeChat, which a
        // real WeChat send would carry.
        fromWx.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        Robolectric.buildActivity(WXPayEntryActivity.class, fromWx).setup();
        // The paid answer reaching the entry screen finishes the sign-up screen behind it.
        assertTrue(a.isFinishing());
    }

    @Test
    public void countTypedBeforeThePriceLoadsTotalsNothing() throws Exception {
        signIn("13900000402");
        // With the price request dropped, the unit price stays unset.
        server.dropped.add(Url.CONTRACT_MEMBER); // the price never arrives
        SignUpActivity a = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.car_numbers)).setText("3");
        // Three cars at an unset price total 0.00, shown in parentheses.
        assertEquals("(0.00)", ((TextView) a.findViewById(R.id.money_result)).getText().toString());
    }
}
