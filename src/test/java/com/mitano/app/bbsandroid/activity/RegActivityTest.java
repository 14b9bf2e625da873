/*
 * Drives RegActivity against the test server. It covers asking for an SMS code, the thirty-second
 * countdown on the code button, local checks on the phone number and code, registration that logs
 * the user in, a third-party registration that binds the account, and the server's refusals.
 * askCode records the screen in counting so the @After step can cut the countdown short. askCode
 * must come before register, because register uses the code the server issued for that number.
 */
package com.mitano.app.bbsandroid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.mitano.app.bbsandroid.AppTestSupport;
import com.mitano.app.bbsandroid.R;
import com.mitano.app.bbsandroid.database.ForumDatabase;
import com.mitano.app.bbsandroid.util.PreferenceStore;
import com.mitano.app.bbsandroid.view.account.LoginFragmentTest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RegActivityTest extends AppTestSupport {

    /**
     * An eleven-digit number starting with 1, the form the local check accepts; the tests expect
     * the server to treat it as unregistered.
     */
    private static final String PHONE = "13900000009";

    /** The screen whose code countdown a test may have started. */
    private RegActivity counting;

    /**
     * Reaches registration as a user does, through the account menu's register entry, and launches
     * the intent that click started.
     */
    private static RegActivity openFromTheAccountMenu() {
        LoginFragmentTest.accountMenu().findViewById(R.id.reg).performClick();
        return launch(RegActivity.class, nextStarted());
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static TextView codeButton(RegActivity reg) {
        return reg.findViewById(R.id.reg_acode_btn);
    }

    /** Asks for the SMS code and waits for the server's answer. */
    private void askCode(RegActivity reg, String phone) {
        counting = reg;
        // The toast count before the click is the baseline. Waiting for it to grow is how the test
        // knows the server's answer has arrived, whether it is a success or a refusal.
        int toasts = ShadowToast.shownToastCount();
        type(reg, R.id.reg_phone_et, phone);
        codeButton(reg).performClick();
        waitFor("the SMS answer", () -> ShadowToast.shownToastCount() > toasts);
    }

    private void register(RegActivity reg, String code, String username) {
        type(reg, R.id.reg_acode_et, code);
        type(reg, R.id.reg_username_et, username);
        type(reg, R.id.reg_pwd_et, "pw1234");
        reg.findViewById(R.id.reg_btn).performClick();
    }

    /** The countdown's timer would go on ticking into the next test. */
    @After
    public void endTheCountdown() {
        if (counting != null) {
            // Setting the remaining time to 1 lets the next tick end the countdown and re-enable
            // the button. Waiting for that keeps the timer from ticking into the next test.
            counting.authorCodeTime = 1;
            waitFor("the countdown's end", () -> codeButton(counting).isEnabled());
        }
    }

    @Test
    public void registeringWithTheSmsCodeLogsTheNewUserIn() {
        RegActivity reg = openFromTheAccountMenu();
        askCode(reg, PHONE);
        assertEquals("验证码已发送，请注意查收", ShadowToast.getTextOfLatestToast());
        // Once the code is sent, the number it went to is stored under REG_PHONE_NUMBER.
        assertEquals(PHONE, PreferenceStore.getString(context, "REG_PHONE_NUMBER"));
        // server.smsCode returns the code the test server issued for this number, so the
        // registration carries the right code.
        register(reg, server.smsCode(PHONE), "zhaoliu");
        waitFor("the screen to close", reg::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
        assertEquals("zhaoliu", ForumDatabase.getInstance(context).getUser().getUsername());
        assertEquals("zhaoliu", PreferenceStore.getString(context, "username"));
        // The account menu now finds a nickname view, the sign that it shows a logged-in account.
        assertTrue(LoginFragmentTest.accountMenu().findViewById(R.id.nickname) != null);
    }

    @Test
    public void aThirdPartyRegistrationBindsTheNewAccount() throws Exception {
        // The flag, the third-party ID and the third-reg extra make the screen bind the new
        // account rather than log in by password. The hit counts below confirm this: the bind
        // endpoint is hit once and the login endpoint never.
        Intent intent = new Intent(context, RegActivity.class).putExtra("KEY_THIRD_FLAG", 2)
                .putExtra("KEY_THIRD_ID", "3000000001").putExtra("KEY_THIRD_REG", true);
        RegActivity reg = launch(RegActivity.class, intent);
        askCode(reg, PHONE);
        register(reg, server.smsCode(PHONE), "zhaoliu");
        waitFor("the screen to close", reg::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.hits("/Right/thirdLoginBind.do"));
        assertEquals(0, server.hits("/Right/login.do"));
        // A third-party login with the same flag and ID now returns the new username, which shows
        // the binding was stored on the server.
        assertTrue(post("/Right/thirdLogin.do", "flag", "2", "thirdID", "3000000001").contains("\"username\":\"zhaoliu\""));
    }

    @Test
    public void theCodeButtonCountsDownThirtySecondsThenComesBack() throws Exception {
        RegActivity reg = launch(RegActivity.class);
        askCode(reg, PHONE);
        assertFalse(codeButton(reg).isEnabled());
        assertEquals("验证码（30）", codeButton(reg).getText().toString());
        // Waits for the first tick. The label may then read 29 or 28, since a second tick can pass
        // during the wait.
        waitFor("a second", () -> !codeButton(reg).getText().toString().equals("验证码（30）"));
        assertTrue(codeButton(reg).getText().toString().matches("验证码（2[89]）"));
        assertFalse(codeButton(reg).isEnabled());
        reg.authorCodeTime = 1;
        waitFor("the end", () -> codeButton(reg).isEnabled());
        assertEquals("获取验证码", codeButton(reg).getText().toString());
    }

    @Test
    public void onlyAnElevenDigitNumberFromOneAndASixCharacterCodeAreSent() {
        RegActivity reg = launch(RegActivity.class);
        // The list holds an empty number, ten digits, twelve digits, a number not starting with 1
        // and one containing a letter. Each is refused locally with the format message, so no SMS
        // request reaches the server.
        for (String phone : new String[] {"", "1390000000", "139000000091", "23900000009", "1390000000a"}) {
            type(reg, R.id.reg_phone_et, phone);
            codeButton(reg).performClick();
            assertEquals(phone, "手机号码格式不正确！", ShadowToast.getTextOfLatestToast());
        }
        assertEquals(0, server.hits("/Right/regSendSms.do"));
        askCode(reg, PHONE);
        // The codes are five characters, seven characters and six spaces. The six spaces are
        // refused too, so a length of six alone does not pass the check.
        for (String code : new String[] {"12345", "1234567", "      "}) {
            register(reg, code, "zhaoliu");
            assertEquals("验证码格式不符合要求!", ShadowToast.getTextOfLatestToast());
        }
        assertEquals(0, server.hits("/Right/register.do"));
    }

    @Test
    public void aUsedNumberAndAWrongCodeShowTheServerMessage() {
        RegActivity reg = launch(RegActivity.class);
        // This number is already registered on the test server. The refusal leaves the code button
        // enabled instead of starting the countdown.
        askCode(reg, "13800000001");
        assertEquals("该手机号已被注册", ShadowToast.getTextOfLatestToast());
        assertTrue(codeButton(reg).isEnabled());
        askCode(reg, PHONE);
        // Picks a code that always differs from the issued one: 111111 when the server issued
        // 000000, otherwise 000000.
        String wrong = server.smsCode(PHONE).equals("000000") ? "111111" : "000000";
        int toasts = ShadowToast.shownToastCount();
        register(reg, wrong, "zhaoliu");
        waitFor("the register answer", () -> ShadowToast.shownToastCount() > toasts);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(reg.isFinishing());
        // A failed registration must leave no sessionID stored.
        assertEquals(null, PreferenceStore.getString(context, "sessionID"));
    }
}
