/*
 * Drives the bind-phone dialog that appears when a student reserves a counsellor. A logged-in
 * account with no mobile opens an offer case and presses its order button. The latest AlertDialog
 * is then given a phone number and then a code, both through the same edit field and finish
 * button. One test checks that the code the server sent stores the mobile on the account map and
 * ends in the success toast. The other checks that a short number is refused before any code is
 * issued, and that a wrong code leaves the mobile unset.
 */
package com.ralvovan.account;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.ralvovan.R;
import com.ralvovan.chooseschool.ChooseSchoolDetailActivity;
import com.ralvovan.server.Accounts;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The bind-phone dialog as a host opens it: reserving the counsellor of an offer case, logged in without a mobile. */
public class BindPhoneTest extends AccountCase {

    /** As FirstPageFragment opens an offer case; its order button reserves the case's counsellor. */
    private AlertDialog reserve() throws Exception {
        // The id is that of the first experience case the test server holds, so the screen loads a
        // case that exists.
        Intent intent = new Intent().putExtra("id", (String) server.plans.experiences.get(0).get("id")).putExtra("title", "offer详情");
        ChooseSchoolDetailActivity offer = start(ChooseSchoolDetailActivity.class, intent);
        // The order button is clicked only after the counsellor name has loaded, so the click acts
        // on a case whose details have arrived.
        waitFor(() -> text(offer, R.id.search_counselor_name).length() > 0);
        click(offer, R.id.order_conselor);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Both steps of the dialog use this one edit field and this one finish button.
     */
    private static void enter(AlertDialog dialog, String text) {
        ((TextView) dialog.findViewById(R.id.alertdialog_edittext)).setText(text);
        dialog.findViewById(R.id.btn_finish).performClick();
    }

    /** Step 1: the phone; waits for the dialog to ask for the code that the server sent. */
    private void enterPhone(AlertDialog dialog, String phone) throws Exception {
        enter(dialog, phone);
        waitFor(() -> "输入验证码".equals(((TextView) dialog.findViewById(R.id.alertdialog_title)).getText().toString()));
    }

    @Test
    public void theCodeSentToThePhoneBindsItAndTheReservationGoesThrough() throws Exception {
        Map<String, Object> user = login("xiaoming@example.com", "小明", Accounts.STUDENT);
        AlertDialog dialog = reserve();

        enterPhone(dialog, "13600000003");
        enter(dialog, server.accounts.smsCode("13600000003"));

        waitFor(() -> "预约成功".equals(ShadowToast.getTextOfLatestToast()));
        // The map that login returned is read after the server handled the code, and it holds the
        // bound number.
        assertEquals("13600000003", user.get("mobile"));
    }

    @Test
    public void aMalformedPhoneGetsTheCodesMessageAndAWrongCodeTheServers() throws Exception {
        Map<String, Object> user = login("xiaoming@example.com", "小明", Accounts.STUDENT);
        AlertDialog dialog = reserve();

        enter(dialog, "1360000");
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        // The server has no code for the short number, so the format check ran before any code was
        // requested.
        assertNull(server.accounts.smsCode("1360000"));

        enterPhone(dialog, "13600000003");
        // Picks a code that differs from the issued one. If the server sent 000000, then 111111 is
        // entered; otherwise 000000 is entered.
        enter(dialog, "000000".equals(server.accounts.smsCode("13600000003")) ? "111111" : "000000");
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(user.get("mobile"));
    }
}
