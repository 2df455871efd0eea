/*
 * Base class for shared-element transitions with empty hooks to override. It turns a shared view
 * into a Parcelable snapshot and back into a view. An ImageView with a drawable and no background
 * is sent as a Bundle that carries its bitmap, scale type and matrix. Any other view is drawn into
 * a Bitmap capped at maxSnapshotPixels, and createSnapshotView rebuilds an ImageView from either
 * form.
 */
package melnelin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;

import java.util.List;
import java.util.Map;

public abstract class SharedElementHelper {

    /**
     * Upper bound on snapshot pixel count: 1024*1024 = 1,048,576. Larger content is scaled down to
     * fit.
     */
    private static int maxSnapshotPixels = 1024 * 1024;

    /**
     * The four hooks below do nothing by default, so subclasses override only the ones they need.
     */
    public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
    }

    public void onRejectSharedElements(List<View> rejectedSharedElements) {
    }

    public void onSharedElementEnd(List<String> sharedElementNames,
                                   List<View> sharedElements, List<View> sharedElementSnapshots) {
    }

    public void onSharedElementStart(List<String> sharedElementNames,
                                     List<View> sharedElements, List<View> sharedElementSnapshots) {
    }

    /**
     * The ImageView route is taken only when the drawable exists, there is no background, and
     * drawableToBitmap returns a bitmap. Otherwise the whole view is drawn.
     */
    public Parcelable createSnapshot(View sharedElement, Matrix matrix, RectF bounds) {
        // Snapshot ImageViews as their drawables
        if (sharedElement instanceof ImageView) {
            ImageView imageView = (ImageView) sharedElement;
            Drawable d = imageView.getDrawable();
            Drawable bg = imageView.getBackground();
            if (d != null && bg == null) {
                Bitmap getCache = drawableToBitmap(d);
                if (getCache != null) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("sharedElement:snapshot:bitmap", getCache);
                    bundle.putString("sharedElement:snapshot:imageScaleType",
                            imageView.getScaleType().toString());
                    // Matrix values are stored only for the MATRIX scale type, the only type whose
                    // image matrix createSnapshotView restores.
                    if (imageView.getScaleType() == ImageView.ScaleType.MATRIX) {
                        float[] values = new float[9];
                        imageView.getImageMatrix().getValues(values);
                        bundle.putFloatArray("sharedElement:snapshot:imageMatrix", values);
                    }
                    return bundle;
                }
            }
        }
        // Rounded bounds of zero or less give no bitmap, and null is returned.
        int width = Math.round(bounds.width());
        int height = Math.round(bounds.height());
        Bitmap bitmap = null;
        if (width > 0 && height > 0) {
            // For 2048x1024 bounds, 2,097,152 pixels gives a scale of 0.5 and a 1024x512 bitmap.
            // Anything within the limit keeps scale 1.
            float scale = Math.min(1, ((float) maxSnapshotPixels) / (width * height));
            // Compound assignment truncates the float product to int, so 1000 at 0.7 becomes 700.
            width *= scale;
            height *= scale;
            // Created lazily and reused for later calls, so each instance shares one matrix across
            // snapshots.
            if (snapshotMatrix == null) {
                snapshotMatrix = new Matrix();
            }
            snapshotMatrix.set(matrix);
            // The translation moves the bounds' top-left corner to the bitmap origin, and the
            // scale is applied after it so the shrink uses the same factor as the bitmap size.
            snapshotMatrix.postTranslate(-bounds.left, -bounds.top);
            snapshotMatrix.postScale(scale, scale);
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.concat(snapshotMatrix);
            sharedElement.draw(canvas);
        }
        return bitmap;
    }

    private Matrix snapshotMatrix;

    /**
     * Works from the drawable's intrinsic size. Drawables reporting zero or negative sizes give
     * null, and createSnapshot then draws the whole view instead.
     */
    private static Bitmap drawableToBitmap(Drawable d) {
        int width = d.getIntrinsicWidth();
        int height = d.getIntrinsicHeight();
        Bitmap bitmap = null;
        if (width > 0 && height > 0) {
            float scale = Math.min(1, ((float) maxSnapshotPixels) / (width * height));
            // An unscaled BitmapDrawable goes to the else branch. Every other drawable, or any
            // that needs shrinking, is drawn into a new bitmap.
            if ((scale != 1) || !(d instanceof BitmapDrawable)) {
                width *= scale;
                height *= scale;
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                Rect bounds = d.getBounds();
                int left = bounds.left;
                int top = bounds.top;
                int right = bounds.right;
                int bottom = bounds.bottom;
                // The bounds are changed to fill the bitmap for drawing and restored right after,
                // so the ImageView's drawable keeps its layout.
                d.setBounds(0, 0, width, height);
                d.draw(canvas);
                d.setBounds(left, top, right, bottom);
            } else {
                // Returns the drawable's own bitmap rather than drawing a new one.
                bitmap = ((BitmapDrawable) d).getBitmap();
            }
        }
        return bitmap;
    }

    /**
     * A Bundle without a bitmap, any other Parcelable type, or null yields null.
     */
    public View createSnapshotView(Context context, Parcelable snapshot) {
        View view = null;
        if (snapshot instanceof Bundle) {
            Bundle bundle = (Bundle) snapshot;
            Bitmap bitmap = (Bitmap) bundle.getParcelable("sharedElement:snapshot:bitmap");
            if (bitmap != null) {
                ImageView imageView = new ImageView(context);
                view = imageView;
                imageView.setImageBitmap(bitmap);
                // The scale type was stored with the enum's toString, which matches its constant
                // name, so valueOf restores it.
                imageView.setScaleType(ImageView.ScaleType.valueOf(
                        bundle.getString("sharedElement:snapshot:imageScaleType")));
                if (imageView.getScaleType() == ImageView.ScaleType.MATRIX) {
                    float[] values = bundle.getFloatArray("sharedElement:snapshot:imageMatrix");
                    Matrix matrix = new Matrix();
                    matrix.setValues(values);
                    imageView.setImageMatrix(matrix);
                }
            }
        } else if (snapshot instanceof Bitmap) {
            // Plain bitmaps from the view-drawing route get an ImageView with default scaling.
            Bitmap bitmap = (Bitmap) snapshot;
            ImageView imageView = new ImageView(context);
            view = imageView;
            imageView.setImageBitmap(bitmap);
        }
        return view;
    }
}
