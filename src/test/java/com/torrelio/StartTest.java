package com.torrelio;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends StartedApp {

    @Test
    public void newUserSignsUpWithTheSmsCodeAndPaysAMobilePhone() throws Exception {
        String home = signUp("9161234567");
        assertTrue(home, home.startsWith("screen: com.torrelio.ui.home.v_2_1.HomePageActivityNew"));
        assertTrue(home, home.contains("#melnelin_balance_text \"1000,00"));
        String log = printed.toString("UTF-8");
        assertTrue(log, log.matches("(?s).*SMS to 79161234567: \\d{4}.*json gate reg=0.*"));
    }
}
