// Stand-in for the Facebook SDK's share dialog (com.facebook.share.widget.ShareDialog), which no
// registry serves. No Facebook sharing is built in: link content is accepted, and showing it ends,
// later on the main thread, as if the user had cancelled the dialog.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    private final Activity activity;
    private FacebookCallback<Sharer.Result> callback;

    public enum Mode {
        FEED
    }

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow(Class<?> contentType) {
        return ShareLinkContent.class.isAssignableFrom(contentType);
    }

    public boolean canShow(ShareLinkContent content, Mode mode) {
        return content != null && content.getContentUrl() != null;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public void show(ShareLinkContent content) {
        show(content, Mode.FEED);
    }

    public void show(ShareLinkContent content, Mode mode) {
        final FacebookCallback<Sharer.Result> current = callback;
        if (current == null || activity.isFinishing()) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                current.onCancel();
            }
        });
    }
}
