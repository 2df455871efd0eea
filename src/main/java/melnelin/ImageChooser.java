/*
 * Lets a user supply an image for a view, by camera capture or gallery pick, and then sends it to
 * ImageChooserCroppingActivity. Construction registers the title view for a context menu and makes
 * a tap open it. The host activity must forward onCreateContextMenu, onContextItemSelected and
 * onActivityResult here, in that order of use. The image URI is held in a static field between
 * launching the source and handling its result, so every instance shares it.
 */
package melnelin;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.ui.imagechooser.CropType;
import com.torrelio.ui.imagechooser.ImageChooserCroppingActivity;

import java.io.File;

/**
 * Модуль получения изображения.
 * Использование:
 * <p/>
 * 1. При создании: {@code new ImageChooser(activity, view, cropType, title)};
 * 2. При поступлении вызова контекстного меню: {@code imageChooser.onCreateContextMenu}
 * 3. При выборе опции в контекстном меню: {@code imageChooser.onContextItemSelected};
 * 4. При получении изображения: {@code imageChooser.onActivityResult}
 */
public class ImageChooser {
    private static final String TAG = ImageChooser.class.getSimpleName();
    /**
     * Request codes are taken from NumberUtils.nextId() once, when the class initializes;
     * CROP_REQUEST_CODE is public so the host can match the cropping result, which this class does
     * not handle.
     */
    public static final int CROP_REQUEST_CODE = NumberUtils.nextId();
    protected static final int PICK_REQUEST_CODE = NumberUtils.nextId();
    protected static final int CAPTURE_REQUEST_CODE = NumberUtils.nextId();
    /**
     * Being static, the URI survives recreation of the activity while the process lives; each
     * capture or pick overwrites it.
     */
    private static Uri pickedUri;
    private final Activity activity;
    private final CropType cropType;
    private final String title;

    public ImageChooser(Activity activity, View titleView, /* nullable */ CropType cropType, String title) {
        this.activity = activity;
        this.cropType = cropType;
        this.title = title;

        // registerForContextMenu by itself opens the menu on long press; the click listener makes
        // a plain tap open it too.
        activity.registerForContextMenu(titleView);
        titleView.setClickable(true);
        titleView.setOnClickListener(new ShowContextMenuListener(this, titleView));
    }

    /**
     * Returns the file URI the camera app is told to write to, or null when no temp file can be
     * made or no app handles ACTION_IMAGE_CAPTURE; the URI is recorded only after
     * startActivityForResult returns without throwing.
     */
    public Uri takePicture(Activity activity) {
        Uri result = null;
        MelneLinLog.logDebug(TAG, "takePicture");
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File tempFile = getTempFile();
        if (tempFile != null) {
            try {
                Uri uri = Uri.fromFile(tempFile);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                activity.startActivityForResult(cameraIntent, CAPTURE_REQUEST_CODE);
                result = uri;
            } catch (ActivityNotFoundException e) {
                MelneLinLog.logDebug(TAG, "takePicture", e);
            }
        }
        return result;
    }

    /**
     * Возвращает временный файл для записи фотографии
     * @return  файл или null, если временный директорий не удалось создать
     */
    public static File getTempFile() {
        // Tries a circleCrop folder under the public Pictures directory first and falls back to
        // one in the app cache; the file name is fixed, so each capture overwrites the previous
        // one.
        File root = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "circleCrop");
        if (!ensureDirectory(root)) {
            root = new File(MelneLinApplication.getContext().getCacheDir(), "circleCrop");
            if (!ensureDirectory(root)) {
                return null;
            }
        }
        return new File(root.getPath(), "tempFile.jpg");
    }

    /**
     * Проверка что каталог существует или будет создан успешно
     * @param directory Каталог
     * @return true - каталог существует
     */
    private static boolean ensureDirectory(File directory) {
        // exists() is checked first because mkdirs() returns false for a directory that is already
        // there.
        return directory.exists() || directory.mkdirs();
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK
                && (requestCode == PICK_REQUEST_CODE || requestCode == CAPTURE_REQUEST_CODE)) {
            // Capture results are not read from data; cropping uses the file URI stored when the
            // camera was launched, or the fixed temp file if that URI was lost with the process.
            if (requestCode == CAPTURE_REQUEST_CODE && pickedUri == null) {
                File tempFile = getTempFile();
                if (tempFile != null) {
                    pickedUri = Uri.fromFile(tempFile);
                }
            }
            // Only a gallery result that carries a data URI replaces pickedUri; the URI is logged
            // before use.
            if (requestCode == PICK_REQUEST_CODE && data != null && data.getData() != null) {
                String uri = data.getData().toString();
                MelneLinLog.logDebug(TAG, "onActivityResult, pick picture: " + uri);

                pickedUri = Uri.parse(uri);
            }

            // Both sources go to cropping with whatever pickedUri holds at this point.
            startCropping();
        }
    }

    private void startCropping() {
        Intent intent = new Intent(activity, ImageChooserCroppingActivity.class);
        intent.putExtra("uri", pickedUri);
        // The crop type travels as its enum constant name, or as a null extra when none was given.
        intent.putExtra("crop_type", cropType != null ? cropType.name() : null);
        intent.putExtra("title", title);
        activity.startActivityForResult(intent, CROP_REQUEST_CODE);
    }

    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        // Ids 4008 and 4009 must match the ones checked in onContextItemSelected; order NONE and 1
        // put the photo item before the gallery item.
        menu.add(0, 4008, Menu.NONE, R.string.image_chooser_take_a_photo);
        menu.add(0, 4009, 1, R.string.image_chooser_choose_from_gallery);
    }

    public boolean onContextItemSelected(MenuItem item) {
        boolean result = true;

        // Any other id returns false, which leaves the item to other handlers.
        if (item.getItemId() == 4009) {
            pickFromGallery();
        } else if (item.getItemId() == 4008) {
            // A failed camera launch stores null here.
            pickedUri = takePicture(activity);
        } else {
            result = false;
        }

        return result;
    }

    private void pickFromGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        activity.startActivityForResult(
                Intent.createChooser(intent, activity.getString(R.string.image_chooser_choose_from_gallery)),
                PICK_REQUEST_CODE
        );
    }

}
