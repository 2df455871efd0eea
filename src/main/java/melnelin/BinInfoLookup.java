/*
 * Debounces input changes into BIN lookups. Each change cancels any pending lookup; input of six
 * or more characters schedules BinLookupRunnable on the main thread after one second, while
 * shorter input reports the fallback info at once.
 */
package melnelin;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.torrelio.data.input.ActionSource;
import com.torrelio.data.model.BinInfo;

public class BinInfoLookup implements InputChangeListener {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable lookupTask = new BinLookupRunnable(this);

    /**
     * Package-private so BinLookupRunnable reads the latest input and callback when it runs.
     */
    String pendingInput;
    BinInfoCallback callback;
    BinInfoCallbackLoader loader;
    private BinInfo fallbackInfo;

    public BinInfoLookup(BinInfo fallbackInfo, BinInfoCallback callback) {
        this.fallbackInfo = fallbackInfo;
        this.callback = callback;
    }

    public BinInfoLookup(BinInfo fallbackInfo) {
        this(fallbackInfo, null);
    }

    public void setCallback(BinInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onInputChanged(InputField inputField, ActionSource source) {
        pendingInput = inputField.getStringValue();

        // Example: typing "123456" and then "1234567" within a second cancels the first post, so
        // only one lookup runs, for "1234567".
        handler.removeCallbacks(lookupTask);

        if (!TextUtils.isEmpty(pendingInput) && pendingInput.length() >= 6) {
            handler.postDelayed(lookupTask, 1000);
        } else {
            callback.onBinInfoReceived(fallbackInfo);
        }
        return false;
    }

    protected BinInfo getBinInfo() {
        return fallbackInfo;
    }
}
