package melnelin;

import android.widget.ImageView;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.ui.support.SupportConversationMessagesAdapter;

/**
 * Sets what a tap on a support image does: retry after a failed load, fullscreen view after a
 * successful one.
 */
public class ImageLoadListener2 implements ImageRequestListener<String, LoadedDrawable> {

    final SupportConversationMessagesAdapter adapter;

    public ImageLoadListener2(SupportConversationMessagesAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onImageLoadFailed(Exception e, String s, ImageTarget<LoadedDrawable> taget, boolean b) {
        // The target must be an ImageViewTarget whose view is an ImageView, or these casts throw.
        ImageViewTarget target = (ImageViewTarget) taget;
        ImageView holder = (ImageView) target.getView();
        // Shows a refresh icon in place of the image.
        holder.setImageDrawable(MelneLinApplication.getApplicationResources().getDrawable(R.drawable.support_refresh));
        holder.setOnClickListener(new ImageRetryClickListener(this, target));
        return true;
    }

    @Override
    public boolean onImageReady(LoadedDrawable resource, String s, ImageTarget<LoadedDrawable> taget, boolean b, boolean b1) {
        ImageViewTarget target = (ImageViewTarget) taget;
        target.getView().setOnClickListener(new FullscreenImageClickListener(this, target));
        return false;
    }
}
