/*
 * Image helpers for the UI: blurring bitmaps through a lazily created, shared RenderScript
 * context, saving and decoding bitmap files, Base64 conversion of images including a downsampled,
 * orientation-corrected load from a content Uri, and building rounded, optionally stroked card
 * backgrounds and pressed-state drawables from colors. Most helpers reach resources or the context
 * through MelneLinApplication. Size helpers append width and height query parameters to image
 * URLs, scaled to the display density.
 */
package melnelin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RSRuntimeException;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.StateSet;
import android.view.Gravity;
import android.widget.ImageView;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.model.CardInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

@SuppressLint("NewApi")
public class ImageUtils {

    /**
     * Both pressed colors are read at class initialization, so application resources must be
     * available before this class is first used.
     */
    public  static final int PRESSED_LIGHT_COLOR = MelneLinApplication.getApplicationResources().getColor(R.color.app_pressed_light);
    public  static final int PRESSED_DARK_COLOR = MelneLinApplication.getApplicationResources().getColor(R.color.app_pressed_dark);
    private static final String TAG = ImageUtils.class.getSimpleName();
    /**
     * Created on the first successful blur and reused by every later call; creation is guarded by
     * LOCK so concurrent first calls make only one context.
     */
    private static RenderScript renderScript;
    private static final Object LOCK = new Object();

    /**
     * Blurs a downscaled copy and scales it back: shifting by scaleFactorPow divides each side by
     * 2^scaleFactorPow, e.g. 1000x600 with 2 is blurred at 250x150 and returned at 1000x600.
     * Working small makes the blur cheaper and widens its effective radius in the full-size
     * result.
     */
    public static Bitmap blurBitmap(Bitmap bitmap, int scaleFactorPow, int radius) {
        int origWidth = bitmap.getWidth();
        int origHeight = bitmap.getHeight();
        int scaledWidth = origWidth >> scaleFactorPow;
        int scaledHeight = origHeight >> scaleFactorPow;
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);

        synchronized (LOCK) {
            if (renderScript == null) {
                try {
                    renderScript = RenderScript.create(MelneLinApplication.getContext());
                } catch (RSRuntimeException e) {
                    // If RenderScript cannot start, the original bitmap is returned unblurred.
                    return bitmap;
                }
            }
        }
        // The input allocation takes the scaled pixels, and the output shares its type so the blur
        // writes the same dimensions and pixel format.
        Allocation input = Allocation.createFromBitmap(renderScript, scaledBitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        Allocation output = Allocation.createTyped(renderScript, input.getType());
        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        blur.setInput(input);
        blur.setRadius(radius);
        blur.forEach(output);
        Bitmap rawBlurredBitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        // The allocations and script are destroyed only after the output has been copied into a
        // Java bitmap; destroying them earlier would lose the result.
        output.copyTo(rawBlurredBitmap);
        input.destroy();
        output.destroy();
        blur.destroy();
        // The downscaled copy is no longer needed once its pixels are in the input allocation.
        scaledBitmap.recycle();
        Bitmap back = Bitmap.createScaledBitmap(rawBlurredBitmap, origWidth, origHeight, true);
        // Recycled only after the full-size copy has been made from it.
        rawBlurredBitmap.recycle();
        return back;
    }

    /**
     * Writes the bitmap as PNG to a new, uniquely named temp file in the app cache directory and
     * returns its absolute path, or null if the folder is missing and cannot be made, the file
     * cannot be created, or writing fails.
     */
    public static String saveBitmapToCache(Bitmap bitmap) {
        File cacheFolder = MelneLinApplication.getContext().getCacheDir();
        if (cacheFolder == null) {
            return null;
        }
        if (!cacheFolder.exists()) {
            boolean result = cacheFolder.mkdirs();
            if (!result) {
                return null;
            }
        }
        File imageFile = null;
        try {
            imageFile = File.createTempFile("image", ".png", cacheFolder);
        } catch (IOException e) {
            if (MelneLinLog.isVerboseEnabled(TAG)) {
                MelneLinLog.logVerbose(TAG, "In ImageUtils.storeImageInCacheFolder(...): got error = " + e.getMessage(), e);
            }
        }
        if (imageFile == null) {
            return null;
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(imageFile);
            // PNG is lossless, so the quality value 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            return imageFile.getAbsolutePath();
        } catch (FileNotFoundException e) {
            MelneLinLog.logDebug(TAG, "File not found", e);
        } catch (IOException e) {
            MelneLinLog.logDebug(TAG, "IO exception", e);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    MelneLinLog.logDebug(TAG, "IO exception while close FOS", e);
                }
            }
        }
        return null;
    }

    public static Bitmap decodeBitmapFile(String filePath) {
        return BitmapFactory.decodeFile(filePath);
    }

    public static void recycleViewBitmap(ImageView imageView) {
        if (imageView != null) {
            recycleDrawable(imageView.getDrawable());
        }
    }

    /**
     * Recycles the bitmap behind a BitmapDrawable; other drawable types are ignored and any
     * exception is logged, not thrown. The drawable must not be drawn afterwards, since its bitmap
     * no longer holds pixels.
     */
    public static void recycleDrawable(Drawable drawable) {
        try {
            if (drawable != null && drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
        } catch (Exception ex) {
            MelneLinLog.logError(TAG, "Error while recycling bitmap", ex);
        }
    }

    public static Drawable createStateDrawable(int baseColor, float cornerRadius) {
        // A stroke is added only when ColorUtils2 judges the base color white.
        boolean strokeEnable = ColorUtils2.isWhite(baseColor);
        return createStateDrawableWithStroke(baseColor, cornerRadius, strokeEnable);
    }

    public static Drawable createStateDrawableWithStroke(int baseColor, float cornerRadius, boolean strokeEnable) {
        StateListDrawable stateListDrawable = new StateListDrawable();

        Drawable normalDrawable = ImageUtils.createCardDrawable(cornerRadius, strokeEnable, baseColor);
        Drawable pressedDrawable = ImageUtils.createLayeredDrawable(cornerRadius, strokeEnable, baseColor);

        // StateListDrawable uses the first entry whose states match, so the pressed, focused and
        // selected entries must come before WILD_CARD, which matches every state; moving it up
        // would hide the pressed look.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, pressedDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, pressedDrawable);
        stateListDrawable.addState(StateSet.WILD_CARD, normalDrawable);

        return stateListDrawable;
    }

    /**
     * Layers draw in array order, so the light pressed overlay sits over the card color; both use
     * cornerRadius so the overlay keeps the card's shape.
     */
    public static Drawable createLayeredDrawable(float cornerRadius, boolean strokeEnable, int baseColor) {
        Drawable colorDrawable = ImageUtils.createCardDrawable(cornerRadius, strokeEnable, baseColor);
        Drawable pressedDrawable = ImageUtils.createRoundedRectDrawable(cornerRadius);
        Drawable[] layers = {colorDrawable, pressedDrawable};
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        return layerDrawable;
    }

    public static Drawable createRoundedRectDrawable(float cornerRadius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(PRESSED_LIGHT_COLOR);
        gradientDrawable.setCornerRadius(cornerRadius);
        return gradientDrawable;
    }

    public static Drawable createRoundedGradientDrawable(float cornerRadius, int... colors) {
        // The stroke is decided from the first color only, so colors must hold at least one entry.
        return createCardDrawable(cornerRadius, ColorUtils2.isWhite(colors[0]), colors);
    }

    public static Drawable createCardDrawable(float cornerRadius, boolean needStroke, int... colors) {
        return createGradientDrawable(needStroke, CardInfo.STROKE_COLOR, cornerRadius, colors);
    }

    /**
     * One color gives a solid fill; two or more give a top-to-bottom gradient in the given order.
     * The stroke width comes from the new_card_stroke_width dimension and is applied only when
     * needStroke is set.
     */
    public static Drawable createGradientDrawable(boolean needStroke, int borderColor, float cornerRadius, int... colors) {
        GradientDrawable gradientDrawable;
        if (colors.length == 1) {
            gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(colors[0]);
        } else {
            gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        }
        gradientDrawable.setCornerRadius(cornerRadius);
        if (needStroke) {
            int strokeSide = MelneLinApplication.getApplicationResources().getDimensionPixelSize(R.dimen.new_card_stroke_width);
            gradientDrawable.setStroke(strokeSide, borderColor);
        }
        return gradientDrawable;
    }

    /**
     * Same fill rules as createGradientDrawable, but the corner radius and intrinsic width and
     * height come from resources, so the drawable reports a fixed size.
     */
    public static Drawable createSpinnerDrawable(int... colors) {
        Resources resources = MelneLinApplication.getApplicationResources();

        int height = resources.getDimensionPixelSize(R.dimen.popup_choose_card_image_height);
        int width = resources.getDimensionPixelSize(R.dimen.popup_choose_card_image_width);

        GradientDrawable gradientDrawable;
        if (colors.length == 1) {
            gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(colors[0]);
        } else {
            gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        }

        gradientDrawable.setCornerRadius(resources.getDimensionPixelSize(R.dimen.card_spinner_image_corner_radius));
        gradientDrawable.setSize(width, height);
        return gradientDrawable;
    }

    public static Drawable createCardLogoDrawable(int cornerRadius) {
        // The single color value 0 gives a solid fill of that value with the card stroke around
        // it.
        Drawable cardBackground = createCardDrawable(cornerRadius, true, 0);
        Resources resources = MelneLinApplication.getApplicationResources();
        Bitmap bitmap = BitmapFactory.decodeResource(resources, R.drawable.card_logo);
        BitmapDrawable cardLogo = new BitmapDrawable(resources, bitmap);
        // Center gravity draws the logo at its own size in the middle of the layer instead of
        // stretching it to the background's bounds.
        cardLogo.setGravity(Gravity.CENTER);
        Drawable[] drawables = new Drawable[]{cardBackground, cardLogo};
        return new LayerDrawable(drawables);
    }

    /**
     * Returns null for a null bitmap; otherwise lossless PNG bytes in Base64.DEFAULT form, which
     * inserts line breaks into the output.
     */
    public static String encodeBitmapToBase64(Bitmap bitmap){
        String string;
        if (bitmap == null) {
            string = null;
        } else {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] imageBytes = baos.toByteArray();
            string = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        }
        return string;
    }

    /**
     * Two passes over the Uri: the first reads only the dimensions, the second decodes at a
     * power-of-two sample size; the result is then rotated by the stored orientation and
     * Base64-encoded. Any exception, including a failed decode, returns an empty string.
     */
    public static String loadScaledImageAsBase64(Uri uri, int maxSize) {
        try {
            int scale;
            Bitmap compressedBitmap;
            Context ctx = MelneLinApplication.getContext();
            BitmapFactory.Options o = new BitmapFactory.Options();

            o.inJustDecodeBounds = true;

            InputStream boundsStream = ctx.getContentResolver().openInputStream(uri);
            try {
                BitmapFactory.decodeStream(boundsStream, null, o);
            } finally {
                boundsStream.close();
            }

            int width = o.outWidth;
            int height = o.outHeight;

            // Halves both sides until each fits within maxSize, doubling scale each time; e.g.
            // 4000x3000 with maxSize 1024 goes to 2000x1500, then 1000x750, giving scale 4.
            for (scale = 1; ; ) {
                if (width > maxSize || height > maxSize) {
                    scale *= 2;
                    width /= 2;
                    height /= 2;
                } else {
                    break;
                }
            }

            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            // The first stream was consumed by the bounds pass, so the content is opened again for
            // the real decode.
            InputStream imageStream = ctx.getContentResolver().openInputStream(uri);
            try {
                compressedBitmap = BitmapFactory.decodeStream(imageStream, null, o2);
            } finally {
                imageStream.close();
            }
            int orientation = readExifOrientation(ctx, uri);
            // A value of 0, or -1 when no single row was found, leaves the bitmap unrotated.
            if (orientation > 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(orientation);
                compressedBitmap = Bitmap.createBitmap(compressedBitmap, 0, 0, compressedBitmap.getWidth(), compressedBitmap.getHeight(), matrix, true);
            }
            String string = ImageUtils.encodeBitmapToBase64(compressedBitmap);
            // The decoded bitmap is recycled once its PNG bytes have been encoded.
            compressedBitmap.recycle();
            return string;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Reads the orientation column for the Uri through the content resolver; returns -1 unless the
     * query yields exactly one row, and closes the cursor on both paths.
     */
    public static int readExifOrientation(Context context, Uri uri) {
        int result = -1;
        Cursor cursor = context.getContentResolver().query(uri, new String[] {"orientation"}, null, null, null);
        if (cursor.getCount() != 1) {
            cursor.close();
            return result;
        }
        try {
            cursor.moveToFirst();
            result = cursor.getInt(0);
        } finally {
            cursor.close();
        }
        return result;
    }

    /**
     * Null or empty input gives null; bytes that do not form a decodable image also give null from
     * BitmapFactory.
     */
    public static Bitmap decodeBase64Bitmap(String base64) {
        Bitmap result;
        if (TextUtils.isEmpty(base64)) {
            result = null;
        } else {
            byte[] decodedString = Base64.decode(base64, Base64.DEFAULT);
            result = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        }
        return result;
    }

    public static String addDefaultSizeParams(String baseUrl) {
        // Requests 134 by 134, which addSizeParams then scales by density.
        return addSizeParams(baseUrl, 134, 134);
    }

    public static String addWidthParam(String baseUrl, int width) {
        return addSizeParams(baseUrl, width, 0);
    }

    public static String addHeightParam(String baseUrl, int height) {
        return addSizeParams(baseUrl, 0, height);
    }

    /**
     * Scales each side by density / 3, so sizes are given for a density of 3; e.g. width 134 on a
     * density-2 screen becomes (int) 89.33 = 89. A side whose scaled value is 0 or less is not
     * appended, and if neither is positive or baseUrl is empty, baseUrl comes back unchanged.
     */
    public static String addSizeParams(String baseUrl, int width, int height) {
        if (!TextUtils.isEmpty(baseUrl)) {
            DisplayMetrics metrics = MelneLinApplication.getApplicationResources().getDisplayMetrics();
            float density = (metrics.density) / 3F;
            int convertedWidth = (int) (width * density);
            int convertedHeight = (int) (height * density);
            if (convertedWidth > 0 || convertedHeight > 0) {
                Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
                if (convertedWidth > 0) {
                    builder.appendQueryParameter("width", String.valueOf(convertedWidth));
                }
                if (convertedHeight > 0) {
                    builder.appendQueryParameter("height", String.valueOf(convertedHeight));
                }
                return builder.build().toString();
            }
        }
        return baseUrl;
    }
}
