/*
 * Click handler that ImageLoadListener2 puts on a support image once it has loaded; a click opens
 * the full-screen viewer for the URL stored in the view's tag.
 */
package melnelin;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.Target;

import com.torrelio.ui.support.FullscreenImageViewer;

class FullscreenImageClickListener extends ImageClickListener {

    final ImageLoadListener2 listener;

    FullscreenImageClickListener(ImageLoadListener2 listener, Target<GlideDrawable> target) {
        super(target);
        this.listener = listener;
    }


    @Override
    public void onImageClick(Target<GlideDrawable> target, ImageView holder, String url) {
        // An empty or missing URL does nothing; the view's context must be an Activity, or the
        // cast throws.
        if (!TextUtils.isEmpty(url)) {
            FullscreenImageViewer.startActivity((Activity) holder.getContext(), url);
        }
    }
}
