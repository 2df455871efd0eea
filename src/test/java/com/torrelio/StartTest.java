package com.torrelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void endProcess() {
        TestProcess.end();
    }

    @Test
    public void appStartsItsServiceAndSplashShowsWelcomeOnFirstStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(MelnelinService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(MelnelinService.class, service).create().startCommand(0, 1);

        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        idle();
        View welcome = splash.findViewById(R.id.welcome_view);
        assertNotNull(welcome);
        assertEquals(View.VISIBLE, welcome.getVisibility());
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }
}
