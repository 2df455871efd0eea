/*
 * Abstract base with no state that requires six shared-element hooks. They capture a view into a
 * Parcelable snapshot and rebuild a view from it. They also map names to views, report start and
 * end, and receive rejected snapshots.
 */
package melnelin;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Parcelable;
import android.view.View;

import java.util.List;
import java.util.Map;

public abstract class c {


    public abstract Parcelable onCaptureSharedElementSnapshot(View sharedElement, Matrix matrix, RectF bounds);

    public abstract View onCreateSnapshotView(Context context, Parcelable snapshot);

    public abstract void onMapSharedElements(List<String> names, Map<String, View> sharedElements);

    public abstract void onSharedElementStart(List<String> names, List<View> sharedElements, List<View> snapshots);

    public abstract void onSharedElementEnd(List<String> names, List<View> sharedElements, List<View> snapshots);

    public abstract void onRejectSharedElements(List<View> rejectedSnapshots);

}
