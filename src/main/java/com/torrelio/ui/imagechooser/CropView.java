/*
 * Shows an image under a dimmed overlay with a centred circle or rectangle window, lets the user
 * drag and pinch-zoom the image behind it, and renders the windowed part as a small bitmap. State
 * is shared through imageCenter and scale: the image is fitted, aspect kept, inside a view-sized
 * rectangle scaled by scale around imageCenter. onDraw, clampOffset and getBitmapCropped all
 * derive their rectangles from those two fields. The first draw with a drawable sets the start
 * centre and the minimum scale, and getBitmapCropped copies the imageMatrix that onDraw last set.
 * loadBitmap decodes and rotates a source image for setImageBitmap.
 */
package com.torrelio.ui.imagechooser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.google.common.io.Closeables;
import com.torrelio.R;

import java.io.FileNotFoundException;
import java.io.InputStream;

public class CropView extends ImageView {


    private static final String TAG = CropView.class.getSimpleName();
    /**
     * Longer side, in pixels, of the bitmap returned by getBitmapCropped.
     */
    private final int MAX_OUTPUT_SIZE = 200;
    /**
     * Fraction of the view's shorter side taken by the crop window; also a lower bound inside
     * minFitScale.
     */
    private final float LIGHT_BOX_RATIO = 0.9f;
    /**
     * Width-to-height ratio of the rectangle window.
     */
    private final float RECTANGLE_ASPECT = 3f / 2;
    private final float MIN_SCALE = 0.2f;
    private final float MAX_SCALE = 5.0f;
    /**
     * Together with the view diagonal it divides the pinch distance change; larger values make
     * zooming slower.
     */
    private final float ZOOM_SENSITIVITY = 30f;
    private ActionMode actionMode = ActionMode.NONE;
    private float minFitScale;
    private CropType cropType = CropType.NONE;
    /**
     * Pinch state: baseDistance is the finger distance the zoom is measured from, and the two
     * deltas keep the last two changes so that a reversal of direction can be detected.
     */
    private float baseDistance, lastDelta, previousDelta;
    private final Path cropPath = new Path();

    private final Paint overlayPaint = new Paint();

    public CropView(Context context) {
        super(context);
        init();
    }

    private void init() {

        overlayPaint.setColor(getResources().getColor(R.color.overlay_background_semi_transparent));
        overlayPaint.setDither(true);
        overlayPaint.setAntiAlias(true);

        setScaleType(ImageView.ScaleType.MATRIX);
    }

    public void setCropType(CropType cropType) {
        this.cropType = cropType == null ? CropType.NONE : cropType;
    }

    /**
     * Height starts at 90% of the view's shorter side. On a 1000x800 view that is 720: CIRCLE
     * gives 720x720, and RECTANGLE gives 1080x720 because the view is wider than tall. On an
     * 800x1000 view RECTANGLE gives 720x480. NONE yields 0x0.
     */
    private PointF getLightBoxSize() {
        PointF containerSize = getContainerSize();
        float height = Math.min(containerSize.x, containerSize.y) * LIGHT_BOX_RATIO, width = 0;
        switch (cropType) {
            case CIRCLE:
                width = height;
                break;
            case RECTANGLE:
                if (containerSize.x < containerSize.y) {
                    width = height;
                    height /= RECTANGLE_ASPECT;
                } else {
                    width = height * RECTANGLE_ASPECT;
                }
                break;
            default:
                height = 0;
                break;
        }
        return new PointF(width, height);
    }

    private PointF getContainerSize() {
        return new PointF(getWidth(), getHeight());
    }

    private PointF getDrawableSize() {
        return getDrawable() == null ? new PointF(0, 0) : new PointF(getDrawable().getIntrinsicWidth(),
                getDrawable().getIntrinsicHeight());
    }

    /**
     * Rectangle the image is fitted into: the view's own size multiplied by scale and centred on
     * imageCenter. At scale 1 with the centre in the middle, it equals the view's bounds.
     */
    private RectF getRectDst() {
        PointF con = getContainerSize();
        return new RectF(
                imageCenter.x - con.x / 2f * scale,
                imageCenter.y - con.y / 2f * scale,
                imageCenter.x + con.x / 2f * scale,
                imageCenter.y + con.y / 2f * scale
        );
    }

    /**
     * Where the image actually lands inside getRectDst when fitted with its aspect kept, matching
     * Matrix.ScaleToFit.CENTER in onDraw. Example: with dst 0,0,1000,800 and a 2000x1000 image,
     * the image aspect 0.5 is below 0.8. The image therefore spans the full width at height 500,
     * and cof = (800 - 500) / 2 = 150 gives 0,150,1000,650.
     */
    private RectF getRectDrawable() {
        PointF bmp = getDrawableSize();
        RectF dst = getRectDst();

        float imageAspect = bmp.y / bmp.x;
        float containerAspect = (dst.bottom - dst.top) / (dst.right - dst.left);
        if (imageAspect > containerAspect) {
            float cof = ((dst.right - dst.left) - (dst.bottom - dst.top) / bmp.y * bmp.x) / 2f;
            return new RectF(
                    dst.left + cof,
                    dst.top,
                    dst.right - cof,
                    dst.bottom
            );
        } else {
            float cof = ((dst.bottom - dst.top) - (dst.right - dst.left) / bmp.x * bmp.y) / 2f;
            return new RectF(
                    dst.left,
                    dst.top + cof,
                    dst.right,
                    dst.bottom - cof
            );
        }
    }

    private RectF getRectLightBox() {
        PointF con = getContainerSize();
        PointF box = getLightBoxSize();
        return new RectF(
                con.x / 2f - box.x / 2f,
                con.y / 2f - box.y / 2f,
                con.x / 2f + box.x / 2f,
                con.y / 2f + box.y / 2f
        );
    }

    private final Matrix imageMatrix = new Matrix();
    private final PointF dragStart = new PointF();
    /**
     * -1,-1 marks that the image has not been placed yet; onDraw replaces it on the first draw
     * that has a drawable.
     */
    private final PointF imageCenter = new PointF(-1, -1);
    private final PointF dragOrigin = new PointF();
    /**
     * Zoom factor applied to the view-sized rectangle in getRectDst.
     */
    private float scale = 1;
    private final RectF drawableSrcRect = new RectF();
    private final RectF drawableDstRect = new RectF();

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() != null) {
            PointF bmp = getDrawableSize();
            PointF con = getContainerSize();
            PointF box = getLightBoxSize();

            // Runs once per view instance; after that the centre moves only through touch
            // handling.
            if (imageCenter.x == -1 && imageCenter.y == -1) {
                imageCenter.x = con.x / 2f;
                imageCenter.y = con.y / 2f;

                RectF di = getRectDrawable();
                RectF li = getRectLightBox();

                float li_w = li.right - li.left;
                float li_h = li.bottom - li.top;
                float di_w = di.right - di.left;
                float di_h = di.bottom - di.top;

                // Smallest scale at which the image still covers the crop window, and never below
                // 0.9; the ratios use the rectangles at the current scale. Example: 1000x800 view,
                // 2000x1000 image, CIRCLE. The image is drawn 1000x500 and the window is 720x720.
                // The width term is max(0.72, 0.9) = 0.9 and the height term is 1.44, so
                // minFitScale is 1.44 and the image is enlarged to 720 pixels tall.
                minFitScale = Math.max(Math.max(li_w / di_w, LIGHT_BOX_RATIO),
                        Math.max(li_h / di_h, cropType == CropType.RECTANGLE ?
                                LIGHT_BOX_RATIO * 2f / 3f : LIGHT_BOX_RATIO));
                if (scale < minFitScale) {
                    scale = minFitScale;
                }
            }

            drawableSrcRect.set(0, 0, bmp.x, bmp.y);
            drawableDstRect.set(getRectDst());

            imageMatrix.reset();
            // The same aspect-kept fit that getRectDrawable computes, so the drawn image and the
            // clamping rectangles agree.
            imageMatrix.setRectToRect(
                    drawableSrcRect,
                    drawableDstRect,
                    Matrix.ScaleToFit.CENTER
            );
            setImageMatrix(imageMatrix);
            // The image is drawn before the overlay so that the overlay sits on top of it.
            super.onDraw(canvas);

            cropPath.reset();
            switch (cropType) {
                case CIRCLE:
                    cropPath.addCircle(
                            con.x / 2f,
                            con.y / 2f,
                            box.x / 2f,
                            Path.Direction.CW
                    );
                    break;
                case RECTANGLE:
                    cropPath.addRect(
                            con.x / 2f - box.x / 2f,
                            con.y / 2f - box.y / 2f,
                            con.x / 2f + box.x / 2f,
                            con.y / 2f + box.y / 2f,
                            Path.Direction.CW
                    );
                    break;
            }
            // The whole-view rectangle runs counter-clockwise while the window runs clockwise.
            // Under the path's default nonzero winding fill, the window interior has winding zero
            // and stays clear, so only the area outside it is dimmed. With NONE the whole view is
            // dimmed.
            cropPath.addRect(
                    0,
                    0,
                    con.x,
                    con.y,
                    Path.Direction.CCW
            );
            canvas.drawPath(cropPath, overlayPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking drops the pointer index bits so the secondary-pointer actions match their
        // constants.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Every gesture starts as a drag; a second finger later switches it to zoom.
                actionMode = ActionMode.DRAG;
                dragStart.set(event.getX(), event.getY());
                dragOrigin.set(imageCenter);
                break;
            case MotionEvent.ACTION_MOVE:
                switch (actionMode) {
                    case DRAG:
                        // Movement is measured from the touch start, not the previous event, so
                        // the image follows the finger without drift; the clamp can still pull it
                        // back.
                        imageCenter.set(
                                dragOrigin.x + (event.getX() - dragStart.x),
                                dragOrigin.y + (event.getY() - dragStart.y)
                        );
                        clampOffset(imageCenter);
                        break;
                    case ZOOM:
                        float prevScale = scale;
                        float delta = getPinchDistance(event) - baseDistance;
                        // re-base the pinch distance when the zoom direction reverses
                        if ((delta - lastDelta) * (lastDelta - previousDelta) < 0) {
                            baseDistance += lastDelta;
                            delta = getPinchDistance(event) - baseDistance;
                        }
                        previousDelta = lastDelta;
                        lastDelta = delta;
                        // Normalises by the view diagonal times 30. On a 600x800 view the divisor
                        // is 30000, so fingers 300 pixels farther apart than the base give 0.01
                        // and scale is multiplied by 1.04 on this event; 300 pixels closer divides
                        // it by 1.04. Because delta is relative to the base, the factor compounds
                        // on each move event.
                        delta /= (float) Math.hypot(getWidth(), getHeight()) * ZOOM_SENSITIVITY;
                        if (delta > 0) {
                            scale *= delta * 4f + 1;
                        } else if (delta < 0) {
                            scale /= -delta * 4f + 1;
                        }
                        scale = scale < MIN_SCALE ? MIN_SCALE : scale;
                        scale = scale > MAX_SCALE ? MAX_SCALE : scale;
                        // Zooming below the cover-the-window scale is refused by restoring the
                        // previous value.
                        if (!isScaleAllowed()) {
                            scale = prevScale;
                        }
                        // Clamped again because a scale change resizes the image around its centre
                        // and can open gaps at the window edges.
                        clampOffset(imageCenter);
                        break;
                }
                // Redraws after every move event, including in NONE mode.
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                actionMode = ActionMode.ZOOM;
                // getPinchDistance reads pointers 0 and 1, which both exist once a second finger
                // is down.
                baseDistance = getPinchDistance(event);
                lastDelta = 0;
                previousDelta = 0;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting any finger ends the gesture; a remaining finger does not drag until a
                // new first touch arrives.
                actionMode = ActionMode.NONE;
                break;
        }

        // Consumes every event so the view keeps receiving the rest of the gesture.
        return true;
    }

    private float getPinchDistance(MotionEvent event) {
        return (float) Math.hypot(
                event.getX(0) - event.getX(1),
                event.getY(0) - event.getY(1)
        );
    }

    /**
     * Moves offset (the image centre) so the drawn image sits correctly against the crop window,
     * handling each axis separately. When the image is at least as wide as the window it must
     * cover it: if its left edge is right of the window's, e.g. 200 against 140, the centre shifts
     * by -60. When it is narrower, it must stay inside the window instead. Only one edge per axis
     * is corrected, using rectangles computed before the shift.
     */
    private void clampOffset(PointF offset) {
        RectF di = getRectDrawable();
        RectF li = getRectLightBox();

        if (di.right - di.left >= li.right - li.left) {
            if (di.left > li.left) {
                offset.offset(li.left - di.left, 0);
            } else if (di.right < li.right) {
                offset.offset(li.right - di.right, 0);
            }
        } else {
            if (di.left < li.left) {
                offset.offset(li.left - di.left, 0);
            } else if (di.right > li.right) {
                offset.offset(li.right - di.right, 0);
            }
        }

        if (di.bottom - di.top >= li.bottom - li.top) {
            if (di.top > li.top) {
                offset.offset(0, li.top - di.top);
            } else if (di.bottom < li.bottom) {
                offset.offset(0, li.bottom - di.bottom);
            }
        } else {
            if (di.top < li.top) {
                offset.offset(0, li.top - di.top);
            } else if (di.bottom > li.bottom) {
                offset.offset(0, li.bottom - di.bottom);
            }
        }
    }

    private boolean isScaleAllowed() {
        // minFitScale stays 0 until the first draw, so before that every scale passes.
        return scale >= minFitScale;
    }

    /**
     * Decodes the image at url, downsampled so its longer side is near maxSize (-1 means the
     * display height) with sampleOffset added on top, then applies matrix, such as a rotation, to
     * the result.
     */
    public Bitmap loadBitmap(Uri url, int maxSize, Matrix matrix, int sampleOffset) {
        BitmapFactory.Options bOps = new BitmapFactory.Options();
        // The first pass reads only the dimensions into outWidth and outHeight, without allocating
        // pixels.
        bOps.inJustDecodeBounds = true;
        InputStream in = null;
        try {
            in = getContext().getContentResolver().openInputStream(url);
            BitmapFactory.decodeStream(
                    in,
                    null,
                    bOps
            );
        } catch (FileNotFoundException e) {
        } finally {
            Closeables.closeQuietly(in);
        }
        bOps.inJustDecodeBounds = false;

        if (maxSize == -1) {
            maxSize = getResources().getDisplayMetrics().heightPixels;
        }
        bOps.inSampleSize = 1;
        if (bOps.outHeight > maxSize || bOps.outWidth > maxSize) {
            // The power of two nearest, in log terms, to the ratio of the longer side to maxSize,
            // since log(maxSize/longest)/log(0.5) equals log2(longest/maxSize). For a 4000-pixel
            // side and maxSize 1000 that is 2, giving 4; for 3000 it is about 1.58, which rounds
            // to 2 and also gives 4.
            bOps.inSampleSize = (int) Math.pow(2d, (int)
                    Math.round(Math.log(maxSize / (double) Math.max(bOps.outHeight, bOps.outWidth)) / Math.log(0.5)));
        }
        // The offset is added to the computed value, so 4 with offset 2 becomes 6; the activity
        // raises it after running out of memory.
        bOps.inSampleSize += sampleOffset;
        Log.d(TAG, "loadBitmap, inSampleSize: " + bOps.inSampleSize + ", ow: " + bOps.outWidth + ", oh: " + bOps.outHeight);

        Bitmap bmp = null;
        in = null;
        try {
            in = getContext().getContentResolver().openInputStream(url);
            bmp = BitmapFactory.decodeStream(
                    in,
                    null,
                    bOps
            );
        } catch (FileNotFoundException e) {
            return bmp;
        } finally {
            Closeables.closeQuietly(in);
        }
        // Filtering is on so that rotated or scaled pixels are smoothed.
        Bitmap rotatedBmp = Bitmap.createBitmap(
                bmp,
                0, 0,
                bmp.getWidth(), bmp.getHeight(),
                matrix,
                true
        );
        Log.d(TAG, "loadBitmap, nw: " + rotatedBmp.getWidth() + ", nh: " + rotatedBmp.getHeight());

        return rotatedBmp;
    }

    /**
     * Renders the part of the image under the crop window into a new bitmap whose longer side is
     * MAX_OUTPUT_SIZE; for CIRCLE, pixels outside the circle stay transparent.
     */
    public Bitmap getBitmapCropped() {
        PointF box = getLightBoxSize();
        Bitmap bmp = Bitmap.createBitmap(
                (int) box.x,
                (int) box.y,
                Bitmap.Config.ARGB_8888
        );
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.TRANSPARENT);

        Paint pMask = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        pMask.setColor(getResources().getColor(R.color.cropped_image_back));
        // Paints the window shape as a mask; SRC_IN below keeps image pixels only where the mask
        // was drawn.
        switch (cropType) {
            case CIRCLE:
                canvas.drawCircle(bmp.getWidth() / 2f, bmp.getHeight() / 2f, box.x / 2f, pMask);
                break;
            case RECTANGLE:
                canvas.drawRect(0, 0, bmp.getWidth(), bmp.getHeight(), pMask);
                break;
            default:
                break;
        }

        // imageMatrix maps the image into view coordinates. Shifting by half the box minus half
        // the view moves the window's top-left corner to the bitmap origin, because the window is
        // centred in the view.
        Matrix imgMtx = new Matrix(imageMatrix);
        imgMtx.postTranslate(
                box.x / 2f - getWidth() / 2f,
                box.y / 2f - getHeight() / 2f
        );
        pMask.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(((BitmapDrawable) getDrawable()).getBitmap(), imgMtx, pMask);

        // Keeps the box aspect: a 1080x720 box becomes 200x133, and a 720x720 circle becomes
        // 200x200.
        float maxSide = Math.max(box.x, box.y);
        Bitmap scaledResult = Bitmap.createScaledBitmap(
                bmp,
                (int) (box.x / maxSide * MAX_OUTPUT_SIZE),
                (int) (box.y / maxSide * MAX_OUTPUT_SIZE),
                true
        );
        bmp.recycle();

        return scaledResult;
    }

    public enum ActionMode {
        NONE, DRAG, ZOOM
    }

}
