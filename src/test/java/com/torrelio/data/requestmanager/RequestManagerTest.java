package com.torrelio.data.requestmanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.torrelio.GlobalSettings;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.request.Request;
import com.torrelio.data.service.RequestService;

import melnelin.RequestFactory;
import melnelin.RequestListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RequestManagerTest {

    @Test
    public void unreachableServerEndsAsConnectionError() throws Exception {
        java.net.ServerSocket socket = new java.net.ServerSocket(0);
        int closedPort = socket.getLocalPort();
        socket.close();
        GlobalSettings.defaultServer = GlobalSettings.Server.LocalTest;
        GlobalSettings.Server.LocalTest.setServer("http://127.0.0.1:" + closedPort);

        Recorder listener = new Recorder();
        MelneLinApplication.getRequestManager().execute(RequestFactory.newsRequest(1), Collections.<RequestListener>singletonList(listener));
        runRequestService();
        for (int i = 0; i < 100 && listener.events.isEmpty(); i++) {
            idle();
        }
        assertEquals(Collections.singletonList("connection"), listener.events);
    }

    /**
     * Records what reaches it. RequestManager holds listeners weakly, as screens hold their own:
     * each test reads the outcome through its recorder, which keeps it alive until then.
     */
    private static final class Recorder implements RequestListener {
        final List<String> events = new ArrayList<>();

        public void onRequestSucceeded(Request r, Bundle data) { events.add("ok"); }
        public void onDataError(Request r, Bundle errorData) { events.add("data error"); }
        public void onAuthRequired(Request r) { events.add("auth"); }
        public void onConnectionError(Request r, int statusCode) { events.add("connection"); }
        public void onServerError(Request r, Bundle errorData) { events.add("server error"); }
    }

    private static void runRequestService() {
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (RequestService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildService(RequestService.class, started).create().startCommand(0, 1);
            }
        }
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }
}
