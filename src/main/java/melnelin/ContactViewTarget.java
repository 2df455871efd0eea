/*
 * Base Glide target that passes each loaded value straight to the subclass's bindData on the view,
 * without running the animation.
 */
package melnelin;

import android.view.View;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.ViewTarget;

public abstract class ContactViewTarget<V extends View, D> extends ViewTarget<V, D> {
    public ContactViewTarget(V view) {
        super(view);
    }

    @Override
    public void onResourceReady(D resource, GlideAnimation<? super D> glideAnimation) {
        V view = getView();
        bindData(view, resource);
    }

    @Override
    public void getSize(SizeReadyCallback cb) {
        // Integer.MIN_VALUE is Glide's original-size marker, so the request goes ahead without
        // waiting for the view to be measured.
        cb.onSizeReady(Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    protected abstract void bindData(V view, D data);
}
