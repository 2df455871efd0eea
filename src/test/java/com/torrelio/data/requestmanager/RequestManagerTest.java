package com.torrelio.data.requestmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.torrelio.GlobalSettings;
import com.torrelio.data.dto.News;
import com.torrelio.data.model.OperationResult;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.request.Request;
import com.torrelio.data.service.RequestService;

import melnelin.DatabaseUtils2;
import melnelin.RequestFactory;
import melnelin.RequestListener;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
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

    @Test
    public void newsRequestGoesToServerAndItsAnswerIsStored() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"newslist\":{\"res\":{\"code\":0},"
                + "\"list\":[{\"id\":5,\"title\":\"Rates\",\"body\":\"New rates\",\"timestamp\":1000}]}}"));
        server.start();
        try {
            GlobalSettings.defaultServer = GlobalSettings.Server.LocalTest;
            GlobalSettings.Server.LocalTest.setServer("http://127.0.0.1:" + server.getPort());

            Recorder listener = new Recorder();
            MelneLinApplication.getRequestManager().execute(RequestFactory.newsRequest(5), Collections.<RequestListener>singletonList(listener));
            runRequestService();
            for (int i = 0; i < 100 && listener.events.isEmpty(); i++) {
                idle();
            }
            assertEquals(Collections.singletonList("ok"), listener.events);
            assertTrue(((OperationResult) listener.data.getParcelable("com.torrelio.data.extras.operationResult")).isOk());
            RecordedRequest sent = server.takeRequest();
            assertEquals(5, new JSONObject(sent.getBody().readUtf8()).getJSONObject("newslist").getLong("id"));
            assertEquals("New rates", DatabaseUtils2.loadById(News.class, 5).newsFullBody);
        } finally {
            server.shutdown();
        }
    }

    /**
     * Records what reaches it. RequestManager holds listeners weakly, as screens hold their own:
     * each test reads the outcome through its recorder, which keeps it alive until then.
     */
    private static final class Recorder implements RequestListener {
        final List<String> events = new ArrayList<>();
        Bundle data;

        public void onRequestSucceeded(Request r, Bundle data) { events.add("ok"); this.data = data; }
        public void onDataError(Request r, Bundle errorData) { events.add("data error"); }
        public void onAuthRequired(Request r) { events.add("auth"); }
        public void onConnectionError(Request r, int statusCode) { events.add("connection"); }
        public void onServerError(Request r, Bundle errorData) { events.add("server error"); }
    }

    public static void runRequestService() {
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
