package com.torrelio.ui.bonus.promocodes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;

import com.torrelio.StartedApp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReferralJobsTest extends StartedApp {

    /** A friend's referral coupon, entered as a promo code, brings the referral amount to the wallet. */
    @Test
    public void aFriendsCouponBringsTheReferralAmount() throws Exception {
        signUp("9161234567");
        String answer = act("tap Promo code", "type promo_code_value INVITE1001", "tap send");
        assertTrue(answer, answer.contains("#dialog_message \"The promo code has been activated\""));
        String log = printed.toString("UTF-8");
        assertTrue(log, log.contains("promo code INVITE1001: 100.00 to the wallet of 79161234567"));
        String home = act("tap OK", "back");
        assertTrue(home, home.contains("#melnelin_balance_text \"1100,00"));
    }

    /** The achievements show the user's own referral coupon, which the user shares and copies. */
    @Test
    public void theAchievementsCodeIsSharedAndCopied() throws Exception {
        signUp("9161234567");
        String achievements = act("tap Navigate up", "tap Achievements");
        Matcher code = Pattern.compile("#achievement_code \"(INVITE\\d+)\"").matcher(achievements);
        assertTrue(achievements, code.find());
        act("tap Share");
        assertTrue(printed.toString("UTF-8"), printed.toString("UTF-8").contains("outside the app: Intent { act=android.intent.action.CHOOSER"));
        act("tap achievement_code");
        assertTrue(printed.toString("UTF-8"), printed.toString("UTF-8").contains("toast: Promo code copied"));
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code.group(1), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
