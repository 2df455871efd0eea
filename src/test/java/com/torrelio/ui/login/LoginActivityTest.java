package com.torrelio.ui.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.torrelio.MelnelinService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void newUserIsAskedForPhoneNumber() throws Exception {
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(MelnelinService.class, service).create().startCommand(0, 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("EXTRA_FORCE_INPUT_NUMBER", true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        for (int i = 0; i < 20 && LoginActivity.getViewTypeFor(login) == LoginViewType.NONE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(LoginViewType.INPUT_MOBILE, LoginActivity.getViewTypeFor(login));
    }
}
