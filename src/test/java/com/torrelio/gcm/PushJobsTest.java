package com.torrelio.gcm;

import static org.junit.Assert.assertTrue;

import com.torrelio.StartedApp;

import org.junit.Test;

public class PushJobsTest extends StartedApp {

    /**
     * The push is handled on the push service's own thread, a moment after the broadcast: the home
     * screen shows its words on top, and a tap opens what its type asks for.
     */
    @Test
    public void aGreetingPushShowsOverHomeAndATapOpensTheGreeting() throws Exception {
        signUp("9161234567");
        until("#melnelin_balance_text");
        act("push message={\"type\":\"greeting\",\"text\":\"Welcome_to_the_wallet\"}");
        String home = until("Welcome to the wallet");
        assertTrue(home, home.contains("#inapp_notification_caption \"Welcome to the wallet\""));
        String greeting = act("tap inapp_notification_caption");
        assertTrue(greeting, greeting.startsWith("screen: com.torrelio.ui.home.v_2_1.HomePageActivityNew\nwindow on top:"));
        assertTrue(greeting, greeting.contains("#close_button") && !greeting.contains("Welcome to the wallet"));
    }

    /** The push service hands on one push at a time: the next once its 5-second alarm has fired. */
    @Test
    public void aSecondPushShowsOnceTheQueuesAlarmHasFired() throws Exception {
        signUp("9161234567");
        until("#melnelin_balance_text");
        act("push message={\"type\":\"greeting\",\"text\":\"First\"}");
        until("\"First\"");
        act("tap inapp_notification_caption", "push message={\"type\":\"greeting\",\"text\":\"Second\"}");
        // it shows once the alarm has fired, as the device's time passes (not with a wait, whose time
        // would also end its notice's 5 seconds on screen where a busy machine showed it before)
        String second = until("\"Second\"");
        assertTrue(second, second.contains("#inapp_notification_caption \"Second\""));
    }
}
