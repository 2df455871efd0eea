package com.torrelio;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;

import com.torrelio.data.service.RequestService;

import melnelin.DigestUtils;
import melnelin.UpdateManager;

import okhttp3.mockwebserver.MockWebServer;

import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * What the job tests share: the server stand-in as the dev build's server, a user signed in as a
 * finished login leaves it, the app's services run as Android would start them, and the static
 * process state ended as a new process would start without it.
 */
public final class TestProcess {

    private TestProcess() {
    }

    public static void useServer(MockWebServer server) {
        GlobalSettings.defaultServer = GlobalSettings.Server.LocalTest;
        GlobalSettings.Server.LocalTest.setServer("http://127.0.0.1:" + server.getPort());
    }

    public static void signIn(String userId, String phoneNumber, long terminalId) {
        PreferencesManager preferences = MelneLinApplication.getPreferencesManager();
        preferences.setUserId(userId);
        preferences.setPhoneNumber(phoneNumber);
        preferences.setTerminalId(terminalId);
        preferences.setPin(DigestUtils.md5("2580"));
        preferences.setWelcomeShowed(true);
        UpdateManager.isRunning.set(true);
    }

    /**
     * Runs the MelnelinService and RequestService starts asked for so far.
     */
    public static void runServices() {
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            String name = started.getComponent().getClassName();
            if (name.equals(MelnelinService.class.getName())) {
                Robolectric.buildService(MelnelinService.class, started).create().startCommand(0, 1);
            } else if (name.equals(RequestService.class.getName())) {
                Robolectric.buildService(RequestService.class, started).create().startCommand(0, 1);
            }
        }
    }

    /**
     * Starts the app's service as the first screen does and waits until the local data is loaded.
     */
    public static void loadLocalData() throws InterruptedException {
        runServices();
        MelnelinService.getInstance().start();
        for (int i = 0; i < 50 && MelnelinService.getAppState() != MelnelinService.AppState.Running; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /**
     * Ends the process: its service goes with its pending load, and the static state is as a new
     * process starts.
     */
    public static void end() {
        // a load that the next process began ends first, or it would leave its state to the next test
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        try {
            for (int i = 0; i < 100 && pool.getActiveCount() > 0; i++) {
                Thread.sleep(100);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        MelnelinService service = MelnelinService.getInstance();
        if (service != null) {
            service.onDestroy();
        }
        MelnelinService.getAppStateRef().set(MelnelinService.AppState.Empty);
        UpdateManager.isRunning.set(false);
    }
}
