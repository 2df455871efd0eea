package com.torrelio.data.requestmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.torrelio.MelneLinApplication;
import com.torrelio.data.request.Request;
import com.torrelio.data.request.RequestType;
import com.torrelio.data.service.RequestService;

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
    public void requestRunsItsOperationAndReachesListener() throws Exception {
        final List<String> events = new ArrayList<>();
        Request request = new Request(RequestType.AfterLoggedIn);
        MelneLinApplication.getRequestManager().execute(request, Collections.<RequestListener>singletonList(new RequestListener() {
            public void onRequestSucceeded(Request r, Bundle data) { events.add("ok " + r.getType()); }
            public void onDataError(Request r, Bundle errorData) { events.add("data error"); }
            public void onAuthRequired(Request r) { events.add("auth"); }
            public void onConnectionError(Request r, int statusCode) { events.add("connection " + statusCode); }
            public void onServerError(Request r, Bundle errorData) { events.add("server error"); }
        }));
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (RequestService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildService(RequestService.class, started).create().startCommand(0, 1);
            }
        }
        for (int i = 0; i < 50 && events.isEmpty(); i++) {
            idle();
        }
        assertEquals(Collections.singletonList("ok " + RequestType.AfterLoggedIn), events);
        assertTrue(!MelneLinApplication.getRequestManager().isRequestInProgress(request));
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }
}
