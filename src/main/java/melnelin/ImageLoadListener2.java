/*
 * Glide request listener for support conversation images that sets each view's click handler by
 * load outcome. A failure shows a refresh icon, and a click on it retries the load through the
 * adapter. A success makes a click open the image full screen. The adapter is kept so retries can
 * call back into it.
 */
package melnelin;

import android.widget.ImageView;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.ImageViewTarget;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.ui.support.SupportConversationMessagesAdapter;

public class ImageLoadListener2 implements RequestListener<String, GlideDrawable> {

    final SupportConversationMessagesAdapter adapter;

    public ImageLoadListener2(SupportConversationMessagesAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onException(Exception e, String s, Target<GlideDrawable> taget, boolean b) {
        // Works only with ImageViewTarget targets; another Target type makes the cast throw.
        ImageViewTarget target = (ImageViewTarget) taget;
        ImageView holder = (ImageView) target.getView();
        holder.setImageDrawable(MelneLinApplication.getApplicationResources().getDrawable(R.drawable.support_refresh));
        holder.setOnClickListener(new ImageRetryClickListener(this, target));
        // Returning true tells Glide the failure is handled, so Glide does not set its own error
        // drawable over the refresh icon.
        return true;
    }

    @Override
    public boolean onResourceReady(GlideDrawable resource, String s, Target<GlideDrawable> taget, boolean b, boolean b1) {
        ImageViewTarget target = (ImageViewTarget) taget;
        target.getView().setOnClickListener(new FullscreenImageClickListener(this, target));
        // Returning false lets Glide still put the loaded image into the view.
        return false;
    }
}
