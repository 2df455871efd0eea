package melnelin;

import android.view.View;

import com.torrelio.ui.support.FullscreenImageViewer;

/**
 * Hides the fullscreen viewer's progress indicator once the image is ready.
 */
public class FullscreenImageLoadListener implements ImageRequestListener<String, LoadedImage> {
    final FullscreenImageViewer viewer;

    public FullscreenImageLoadListener(final FullscreenImageViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public boolean onLoadFailed(Exception e, String s, ImageTarget<LoadedImage> target, boolean isFirstResource) {
        // On failure the progress indicator stays visible.
        return false;
    }

    @Override
    public boolean onResourceReady(LoadedImage
                                           resource, String model, ImageTarget<LoadedImage> target, boolean isFromMemoryCache, boolean isFirstResource) {
        FullscreenImageViewer.getProgressView(viewer).setVisibility(View.GONE);
        return false;
    }
}
