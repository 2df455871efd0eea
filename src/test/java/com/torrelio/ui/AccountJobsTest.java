package com.torrelio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torrelio.MelneLinApplication;
import com.torrelio.StartedApp;

import org.junit.Test;

/** The account's jobs from the start: what runs after login, the PIN, the settings, the profile. */
public class AccountJobsTest extends StartedApp {

    @Test
    public void afterLoginThePushIdAndTheTerminalInfoReachTheServerOnceADay() throws Exception {
        signUp("9161234567");
        act("tap Navigate up", "tap Help");
        String log = printed.toString("UTF-8");
        assertTrue(log, log.matches("(?s).*terminal \\d+: push id [-0-9a-f]+\n.*terminal \\d+: push id [-0-9a-f]+, .*"));
        assertEquals(log, 2, log.split("sys_info=0").length - 1);
        assertTrue(MelneLinApplication.getPreferencesManager().isLoginGcmSuccess());
    }
}
