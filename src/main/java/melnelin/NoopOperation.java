package melnelin;

import android.content.Context;
import android.os.Bundle;

import com.torrelio.data.request.Request;

/**
 * Operation that sends nothing: its request only marks a moment (AfterLoggedIn), and the
 * listeners of that type do the work when it succeeds.
 */
public class NoopOperation implements RequestOperation {
    @Override
    public Bundle execute(Context context, Request request) {
        return new Bundle();
    }
}
