/*
 * Glide listener for a fullscreen image load: once the image is ready it hides the viewer's
 * progress view, and on failure it leaves the progress view as it is.
 */
package melnelin;

import android.view.View;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;

import com.torrelio.ui.support.FullscreenImageViewer;

public class FullscreenImageLoadListener implements RequestListener<String, GlideDrawable> {
    final FullscreenImageViewer viewer;

    public FullscreenImageLoadListener(final FullscreenImageViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean isFirstResource) {
        // Returning false lets Glide run its usual failure handling.
        return false;
    }

    @Override
    public boolean onResourceReady(GlideDrawable
                                           resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
        FullscreenImageViewer.getProgressView(viewer).setVisibility(View.GONE);
        // False lets Glide still put the drawable into the target.
        return false;
    }
}
