package com.torrelio.ui.bonus;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torrelio.StartedApp;

import org.junit.Test;

public class AchievementJobsTest extends StartedApp {

    /** A promo code from the home banner finishes an achievement; its money is claimed from the drawer's Achievements, once. */
    @Test
    public void finishedAchievementsMoneyGoesToTheWallet() throws Exception {
        signUp("9161234567");
        act("tap Promo code", "type promo_code_value WELCOME100", "tap send", "back", "back");
        String screen = act("tap Navigate up", "tap Achievements");
        assertTrue(printed.toString("UTF-8"), screen.contains("#achievement_get_money \"Get money: 25"));

        screen = act("tap achievement_get_money");
        String log = printed.toString("UTF-8");
        assertTrue(log, log.contains("achievement money 25.00 to the wallet of 79161234567"));
        assertTrue(screen, screen.contains("The money has been credited to your balance"));
        screen = act("back");
        assertFalse(screen, screen.contains("#achievement_get_money"));
    }

    /** "Share in VK": back cancels its sign-in; OK signs in and posts, and the server marks the achievement done and pays it. */
    @Test
    public void sharingInVkConfirmsTheAchievement() throws Exception {
        signUp("9161234567");
        String screen = act("tap Navigate up", "tap Achievements", "scroll achievements_list", "tap Share in VK", "back");
        assertTrue(screen, screen.contains("Authorization cancelled"));

        screen = act("back", "tap Share in VK", "tap OK");
        // the confirmed row shows its total alone: no bonus or "0 of 1" between its description and the total
        assertTrue(screen, screen.matches("(?s).*#achievement_title \"Share in VK\"\n[^\n]*#achievement_descr[^\n]*\n\\s*\\S+ #achievement_total \"Total earned: 40.*"));
        screen = act("back");
        assertTrue(screen, screen.contains("#melnelin_balance_text \"1040,00"));
    }
}
