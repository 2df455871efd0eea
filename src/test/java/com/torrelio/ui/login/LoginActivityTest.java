package com.torrelio.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.torrelio.GlobalSettings;
import com.torrelio.MelneLinApplication;
import com.torrelio.MelnelinService;
import com.torrelio.PreferencesManager;
import com.torrelio.R;
import com.torrelio.SplashScreenActivity;
import com.torrelio.TestProcess;
import com.torrelio.data.requestmanager.RequestManagerTest;
import com.torrelio.ui.home.v_2_1.HomePageActivityNew;

import melnelin.DigestUtils;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @After
    public void endProcess() {
        TestProcess.end();
    }

    @Test
    public void newUserLogsInWithSmsCodeAndSetsPin() throws Exception {
        MockWebServer server = new MockWebServer();
        // LoginWithNumber: a number the server does not know yet, the SMS code is on its way
        server.enqueue(new MockResponse().setBody("{\"reg\":{\"res\":{\"code\":6}}}"));
        // LoginWithPIN: the code is right, the terminal is registered for user 77
        server.enqueue(new MockResponse().setBody("{\"reg\":{\"res\":{\"code\":0},\"userId\":77,\"tid\":555}}"));
        server.start();
        try {
            GlobalSettings.defaultServer = GlobalSettings.Server.LocalTest;
            GlobalSettings.Server.LocalTest.setServer("http://127.0.0.1:" + server.getPort());
            SplashScreenActivity splash = startSplash();
            ShadowActivity.IntentForResult loginStart = shadowOf(splash).getNextStartedActivityForResult();
            assertEquals(LoginActivity.class.getName(), loginStart.intent.getComponent().getClassName());

            LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginStart.intent).setup().get();
            waitFor(login, LoginViewType.INPUT_MOBILE);
            type(login, "9161234567");
            login.findViewById(R.id.actionButton).performClick();
            waitFor(login, LoginViewType.INPUT_SMS);
            JSONObject numberSent = new JSONObject(server.takeRequest().getBody().readUtf8()).getJSONObject("reg");
            assertEquals("79161234567", numberSent.getString("msisdn"));
            // the progress shown while the number was sent is gone
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                assertFalse(dialog.isShowing());
            }

            type(login, "4321");
            waitFor(login, LoginViewType.NEW_PIN);
            JSONObject codeSent = new JSONObject(server.takeRequest().getBody().readUtf8()).getJSONObject("reg");
            assertEquals("4321", codeSent.getString("pin"));
            assertEquals("77", MelneLinApplication.getPreferencesManager().getUserId());

            type(login, "2580");
            waitFor(login, LoginViewType.REPEAT_PIN);
            type(login, "2580");
            idle();
            assertTrue(login.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
            assertEquals(DigestUtils.md5("2580"), MelneLinApplication.getPreferencesManager().getPin());

            assertHomeStarted(splash, loginStart);
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void registeredUserUnlocksWithPin() throws Exception {
        MockWebServer server = new MockWebServer();
        // UserInfoFast: the profile of the signed-in user
        server.enqueue(new MockResponse().setBody("{\"usr\":{\"res\":{\"code\":0},\"bal\":\"120.50\","
                + "\"info\":{\"userId\":77,\"first\":\"Ivan\"}}}"));
        server.start();
        try {
            GlobalSettings.defaultServer = GlobalSettings.Server.LocalTest;
            GlobalSettings.Server.LocalTest.setServer("http://127.0.0.1:" + server.getPort());
            PreferencesManager preferences = MelneLinApplication.getPreferencesManager();
            preferences.setUserId("77");
            preferences.setPhoneNumber("79161234567");
            preferences.setPin(DigestUtils.md5("2580"));

            SplashScreenActivity splash = startSplash();
            ShadowActivity.IntentForResult loginStart = shadowOf(splash).getNextStartedActivityForResult();
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginStart.intent).setup().get();
            waitFor(login, LoginViewType.INPUT_PIN);

            // a wrong PIN costs an attempt and asks again, without asking the server
            type(login, "1111");
            assertEquals(1, preferences.getWrongPinAttempts());
            assertEquals(LoginViewType.INPUT_PIN, LoginActivity.getViewTypeFor(login));
            assertEquals(0, server.getRequestCount());

            type(login, "2580");
            for (int i = 0; i < 100 && !login.isFinishing(); i++) {
                RequestManagerTest.runRequestService();
                idle();
            }
            assertTrue(login.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
            assertEquals(0, preferences.getWrongPinAttempts());
            assertTrue(new JSONObject(server.takeRequest().getBody().readUtf8()).getJSONObject("usr").getBoolean("info"));

            assertHomeStarted(splash, loginStart);
        } finally {
            server.shutdown();
        }
    }

    private static SplashScreenActivity startSplash() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(MelnelinService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // the welcome slides were seen on an earlier start
        MelneLinApplication.getPreferencesManager().setWelcomeShowed(true);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // the splash goes on once the local data is loaded
        for (int i = 0; i < 20 && MelnelinService.getAppState() != MelnelinService.AppState.Running; i++) {
            idle();
        }
        idle();
        return splash;
    }

    private static void assertHomeStarted(SplashScreenActivity splash, ShadowActivity.IntentForResult loginStart) {
        shadowOf(splash).receiveResult(loginStart.intent, Activity.RESULT_OK, null);
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertNotNull(home);
        assertEquals(HomePageActivityNew.class.getName(), home.getComponent().getClassName());
    }

    private static void type(LoginActivity login, String digits) throws Exception {
        for (char digit : digits.toCharArray()) {
            login.findViewById(login.getResources().getIdentifier("pin_keyboard_text_" + digit, "id", login.getPackageName()))
                    .performClick();
        }
        idle();
    }

    private static void waitFor(LoginActivity login, LoginViewType viewType) throws Exception {
        for (int i = 0; i < 100 && LoginActivity.getViewTypeFor(login) != viewType; i++) {
            RequestManagerTest.runRequestService();
            idle();
        }
        assertEquals(viewType, LoginActivity.getViewTypeFor(login));
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Thread.sleep(50);
    }
}
