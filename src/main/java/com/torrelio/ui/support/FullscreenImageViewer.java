/*
 * Displays one image, given by URL in the intent, full screen without a title bar, loading it with
 * Glide into the layout's image view. Callers start it through the static helper, which uses
 * REQ_FULLSCREEN_VIEW as request code, and the load listener receives this activity and can reach
 * its progress view through getProgressView.
 */
package com.torrelio.ui.support;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.torrelio.R;

import melnelin.FullscreenImageLoadListener;
import com.bumptech.glide.Glide;
import melnelin.NumberUtils;

public class FullscreenImageViewer extends Activity {

    public static final int REQ_FULLSCREEN_VIEW = NumberUtils.nextId();

    private ImageView fullscreenImage;
    private View progressView;

    public static View getProgressView(FullscreenImageViewer viewer) {
        return viewer.progressView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_support_fullscreen_viewer);
        fullscreenImage = (ImageView) findViewById(R.id.image);
        progressView = findViewById(R.id.progress);

        String imageUrl = getIntent().getStringExtra("imageUrl");
        // A missing or empty URL leaves the image view empty and starts no load.
        if (!TextUtils.isEmpty(imageUrl)) {
            Glide.with(this).load(imageUrl).listener(new FullscreenImageLoadListener(this)).into(fullscreenImage);
        }
    }

    public static void startActivity(final Activity activity, final String imageUrl) {
        final Intent intent = new Intent(activity, FullscreenImageViewer.class);
        intent.putExtra("imageUrl", imageUrl);
        activity.startActivityForResult(intent, REQ_FULLSCREEN_VIEW);
    }

}
