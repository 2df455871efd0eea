package com.torrelio.ui.reports.v_2_1;

import static org.junit.Assert.assertTrue;

import com.torrelio.StartedApp;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ReportsJobsTest extends StartedApp {

    /** The reports screen's settings turn the month pages into one page for a period, which is asked for by its dates. */
    @Test
    public void reportForAPeriodFromTheSettings() throws Exception {
        signUp("9161234567");
        String screen = act("tap Navigate up", "tap Reports", "tap Report settings");
        assertTrue(printed.toString("UTF-8"), screen.startsWith("screen: com.torrelio.ui.reports.v_2_1.SettingsActivity"));
        assertTrue(screen, !screen.contains("\"From\""));
        screen = act("tap By month", "tap For a period");
        assertTrue(printed.toString("UTF-8"), screen.contains("\"From\"") && screen.contains("\"To\""));

        int before = printed.toString("UTF-8").split("stat=0", -1).length;
        // the picker's Done takes today as the last day, which ends the page's title
        screen = act("tap \"To\"", "tap Done", "tap reports_settings_apply");
        assertTrue(screen, screen.startsWith("screen: com.torrelio.ui.reports.v_2_1.ReportsActivity"));
        assertTrue(screen, screen.contains("\u2013 " + new SimpleDateFormat("d MMM", Locale.ENGLISH).format(new Date())));
        assertTrue(screen, screen.contains("No operations for this period"));
        assertTrue(printed.toString("UTF-8").split("stat=0", -1).length > before);

        // turned, the screen keeps the period page
        screen = act("turn");
        assertTrue(screen, screen.contains("\u2013 " + new SimpleDateFormat("d MMM", Locale.ENGLISH).format(new Date())));
    }
}
