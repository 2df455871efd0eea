package com.torrelio.gcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.torrelio.MelneLinApplication;
import com.torrelio.data.service.BuiltinGcmSenderService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GcmBroadcastReceiverTest {

    @Test
    public void registrationIsStoredSentOnAndPushGoesToBuffer() {
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedService() != null) {
            // services the application started itself
        }
        app.sendOrderedBroadcast(push().putExtra("registration_id", "token-1"), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("token-1", MelneLinApplication.getPreferencesManager().getGcmRegistrationId());
        assertEquals(BuiltinGcmSenderService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(GcmBufferService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        app.sendOrderedBroadcast(push().putExtra("message", "hello"), null);
        shadowOf(Looper.getMainLooper()).idle();
        Intent buffered = shadowOf(app).getNextStartedService();
        assertEquals(GcmBufferService.class.getName(), buffered.getComponent().getClassName());
        assertEquals("hello", buffered.getStringExtra("message"));
    }

    private static Intent push() {
        return new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("com.torrelio");
    }
}
