// Stand-in for the Facebook SDK's share dialog (com.facebook.share.widget.ShareDialog), which no
// registry serves. It asks on the activity to post the link: the user's OK posts it, with a
// stand-in post id (nothing is sent outside), the user's back cancels it.
package com.facebook.share.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    private static int lastPostId;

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
        new AlertDialog.Builder(activity).setTitle("Facebook")
                .setMessage("Post " + content.getContentUrl())
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        current.onSuccess(new Sharer.Result(String.valueOf(++lastPostId)));
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        current.onCancel();
                    }
                }).show();
    }
}
