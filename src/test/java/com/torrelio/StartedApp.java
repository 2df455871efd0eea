package com.torrelio;

import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import melnelin.InAppNotificationPopup;
import melnelin.InAppNotifier;
import melnelin.UpdateManager;

import standin.Browser;
import standin.Device;
import standin.Geocoding;
import standin.Launcher;
import standin.MediaScanner;
import standin.PhoneHttpClient;
import standin.Server;

/**
 * What the job tests share: the start as the README runs it, the server stand-in and the app from
 * its launcher on the device stand-in, driven by a user's actions. card.io's classes pass the
 * JVM's verifier only once Robolectric has rewritten them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"io.card.payment", "org.apache.http.impl.client"}, shadows = {Browser.class, Launcher.class, MediaScanner.class, Geocoding.class, PhoneHttpClient.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class StartedApp {

    /** What the start printed: the screens and the server's log. */
    public final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    public Device device;
    public Server server;

    @Before
    public void start() throws Exception {
        // the in-app notice's popup is made once a process, from its application: the tests share
        // one JVM, so each test's process gets its own, as a new process would
        Field popup = InAppNotifier.class.getDeclaredField("popup");
        popup.setAccessible(true);
        popup.set(InAppNotifier.getInstance(), new InAppNotificationPopup(RuntimeEnvironment.getApplication()));
        // the screen is drawn after each action as the start draws it: a drawer opens while it draws
        device = new Device(new PrintStream(printed, true, "UTF-8"), new File("target/start/" + getClass().getSimpleName() + ".png"));
        server = Server.start(0, device.network());
        device.start(server);
    }

    @After
    public void end() throws InterruptedException {
        device.end();
        server.stop();
        // the process ends: its service goes with its pending load, and the static state is as a
        // new process starts; a load that the next process began ends first, or it would leave its
        // state to the next test
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int i = 0; i < 100 && pool.getActiveCount() > 0; i++) {
            Thread.sleep(100);
        }
        MelnelinService service = MelnelinService.getInstance();
        if (service != null) {
            service.onDestroy();
        }
        MelnelinService.getAppStateRef().set(MelnelinService.AppState.Empty);
        UpdateManager.isRunning.set(false);
    }

    /** Runs the actions, one a line, and gives the last screen. */
    public String act(String... actions) throws Exception {
        for (String action : actions) {
            device.act(action);
        }
        return device.screen();
    }

    /**
     * Lets the app run until the screen shows the text (answers that come after the app's own
     * pauses, on a busy machine) and gives the screen.
     */
    public String until(String text) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end && !device.screen().contains(text)) {
            Thread.sleep(100);
            device.settle();
        }
        return device.screen();
    }

    /** From the welcome slides, the number is sent: the screen that answers. */
    public String signIn(String phone) throws Exception {
        for (int i = 0; i < 5; i++) {
            act("tap welcome_button_next");
        }
        for (char digit : phone.toCharArray()) {
            act("tap pin_keyboard_text_" + digit);
        }
        return act("tap actionButton");
    }

    /** A new user from the welcome slides through the number, the SMS code and a new PIN to home. */
    public String signUp(String phone) throws Exception {
        signIn(phone);
        for (char digit : "25802580".toCharArray()) {
            act("tap pin_keyboard_text_" + digit);
        }
        return device.screen();
    }

    /** From home, 150 paid from the wallet to a mobile number: the screen that offers its template. */
    public String payMobile() throws Exception {
        act("tap Payments", "tap Mobile", "type \"Phone number\" 9161234567", "type Amount 150", "tap Pay", "tap confirm_button_pay");
        return until("Add to favourites");
    }

    /** From home, a new card is linked through its bank's 3-D Secure page: the screen after its OK. */
    public String linkCard() throws Exception {
        act("type \"Card number\" 4111111111111111", "type field_data_card_expiration 1229", "type field_data_card_cvv 123",
                "tap add_card_button");
        Matcher submit = Pattern.compile("submit goes to (\\S+)").matcher(printed.toString("UTF-8"));
        assertTrue(submit.find());
        return act("open " + submit.group(1), "tap OK");
    }
}
