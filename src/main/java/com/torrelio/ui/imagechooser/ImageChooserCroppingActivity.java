/*
 * Hosts a CropView that fills the screen, configured from the launching intent's title, uri and
 * crop_type extras. onCreate posts an ImageCropRunnable to the main thread. loadImageByUri decodes
 * the image rotated by its stored orientation and retries with heavier downsampling after
 * out-of-memory errors. The apply menu item crops the image, Base64-encodes it into the image_data
 * extra and finishes with RESULT_OK, and onDestroy frees the shown bitmap and deletes the
 * chooser's temporary file.
 */
package com.torrelio.ui.imagechooser;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.ui.common.MelneLinActivity;

import java.io.File;
import java.io.IOException;

import melnelin.ErrorReporter;
import melnelin.ImageCropRunnable;
import melnelin.CropCancelListener;
import melnelin.ImageChooser;
import melnelin.DialogHelper;
import melnelin.ImageUtils;
import melnelin.MelneLinLog;
import melnelin.UiUtils;

public class ImageChooserCroppingActivity extends MelneLinActivity {

    private static final String TAG = ImageChooserCroppingActivity.class.getSimpleName();
	private CropView cropView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarTitle(getIntent().getExtras().getString("title"));
        LinearLayout ll = new LinearLayout(this);
        cropView = new CropView(this);
		ll.addView(
				cropView,
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT
				)
		);
		setContentView(ll, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT
		));

        Uri url = getIntent().getExtras().getParcelable("uri");
		
		String sCropType = getIntent().getExtras().getString("crop_type");
        // crop_type must be the exact name of a CropType constant or valueOf throws; an absent
        // value becomes NONE in setCropType.
        CropType cropType = sCropType != null ? CropType.valueOf(sCropType) : null;
        cropView.setCropType(cropType);

        UiUtils.postOnMainThread(new ImageCropRunnable(this, url));
	}

    /**
     * Returns the image rotation in degrees.
     */
    private int getOrientation(Uri url) {
        int orientation = 0;
        String scheme = url.getScheme();
        // File URIs are read from EXIF. Only the three rotation tags map to degrees, so flipped or
        // transposed values and unreadable files give 0.
        if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            String filePath = url.getPath();
            try {
                ExifInterface exif = new ExifInterface(filePath);
                int exifOrientation = exif.getAttributeInt(
                        ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL
                );

                switch (exifOrientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        orientation = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        orientation = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        orientation = 270;
                        break;
                }
            } catch (IOException e) {
            }
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // Content URIs query the media store's orientation column and use it only when exactly
            // one row comes back; any other scheme gives 0.
            String[] orientationColumn = {MediaStore.Images.Media.ORIENTATION};
            Cursor cur = getContentResolver().query(
                    url,
                    orientationColumn,
                    null,
                    null,
                    null
            );
            if (cur != null) {
                try {
                    if (cur.getCount() == 1) {
                        cur.moveToFirst();
                        orientation = cur.getInt(cur.getColumnIndex(orientationColumn[0]));
                    }
                } finally {
                    cur.close();
                }
            }
        }
        return orientation;
    }

    /**
     * Recurses on OutOfMemoryError: starting from 0 it tries offsets 0, 2, 4, 6 and 8, five
     * attempts in all, and shows the error dialog if 8 also fails. Any other exception shows the
     * dialog at once without retrying.
     */
    public void loadImageByUri(Uri url, int sampleOffset) {
        try {
            Matrix matrix = new Matrix();
            matrix.postRotate(getOrientation(url));
            cropView.setImageBitmap(cropView.loadBitmap(url, -1, matrix, sampleOffset));
        } catch (Exception e) {
            MelneLinLog.logWarn(TAG, "loadImageByUri", e);
            initPullToRefresh();
        } catch (OutOfMemoryError e) {
            // Reported only outside development builds.
            if (!MelneLinApplication.isDevBuild()) {
                ErrorReporter.report(new Exception("loadImageByUri OutOfMemoryError sampleIndex: " + sampleOffset));
            }
            MelneLinLog.logWarn(TAG, "loadImageByUri, try again with low aspect ration: " + (sampleOffset + 2), e);
            // Requests a collection before the retry so the memory held by the failed decode can
            // be freed.
            Runtime.getRuntime().gc();
            if (sampleOffset < 8) {
                loadImageByUri(url, sampleOffset + 2);
            } else {
                initPullToRefresh();
            }
        }
    }

    /**
     * Shows the loading-error dialog and passes it a CropCancelListener built with this activity.
     */
    private void initPullToRefresh() {
        DialogHelper.showErrorDialogResWithCallback(this, R.string.image_chooser_image_loading_error, new CropCancelListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_image_chooser, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Apply crops the image and returns it; every item still falls through to the base class.
        if (id == R.id.menu_apply) {
            needsRelogin();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * On any failure the activity stays open with no result set.
     */
    private void needsRelogin() {
        MelneLinLog.logDebug(TAG, "passImageBackAsResult");
        try {
            Bitmap croppedBitmap = cropView.getBitmapCropped();
            Intent data = new Intent();
            data.putExtra("image_data", ImageUtils.encodeBitmapToBase64(croppedBitmap));
            setResult(RESULT_OK, data);
            finish();
            croppedBitmap.recycle();
        } catch (Exception e) {
            MelneLinLog.logWarn(TAG, "passImageBackAsResult", e);
        } catch (OutOfMemoryError e) {
            if (!MelneLinApplication.isDevBuild()) {
                ErrorReporter.report(new Exception("passImageBackAsResult OutOfMemoryError"));
            }
            MelneLinLog.logWarn(TAG, "passImageBackAsResult", e);
            Runtime.getRuntime().gc();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Recycles the displayed source bitmap.
        if (cropView != null && cropView.getDrawable() != null) {
            MelneLinLog.logDebug(TAG, "onDestroy, clear sorce bitmap");
            ImageUtils.recycleDrawable(cropView.getDrawable());
        }

        // Removes the temporary camera output file if the chooser created one.
        File tmpFile = ImageChooser.getTempFile();
        if (tmpFile != null && tmpFile.exists()) {
            boolean hasRemoved = tmpFile.delete();
            MelneLinLog.logDebug(TAG, "onDestroy. remove temp camera output file: " + tmpFile.getAbsolutePath() + ", has removed: " + hasRemoved);
        }
    }
}
