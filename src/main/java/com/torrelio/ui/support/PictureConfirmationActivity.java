package com.torrelio.ui.support;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torrelio.R;
import com.torrelio.ui.common.MelneLinActivity;

import melnelin.NumberUtils;
import melnelin.UiUtils;

/**
 * Shows the picture picked for a support message. Apply returns its uri as the result data, so
 * the caller sends it; back returns nothing.
 */
public class PictureConfirmationActivity extends MelneLinActivity {

    public static final int REQ_PICTURE_CONFIRM = NumberUtils.nextId();

    public static void startActivityForResult(Activity activity, Uri picture) {
        Intent intent = new Intent(activity, PictureConfirmationActivity.class);
        intent.setData(picture);
        activity.startActivityForResult(intent, REQ_PICTURE_CONFIRM);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support_fullscreen_viewer);
        UiUtils.setVisible(this, R.id.progress, false);
        Glide.with(this).load(getIntent().getData()).into((ImageView) findViewById(R.id.image));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_image_chooser, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_apply) {
            setResult(RESULT_OK, new Intent().setData(getIntent().getData()));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
