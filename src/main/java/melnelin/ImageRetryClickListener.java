/*
 * Click handler on a failed support image: it clears the refresh icon and its own handler, then
 * asks the adapter to load the URL into the same view again.
 */
package melnelin;

import android.widget.ImageView;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.Target;

import com.torrelio.ui.support.SupportConversationMessagesAdapter;

class ImageRetryClickListener extends ImageClickListener {

    final ImageLoadListener2 listener;

    ImageRetryClickListener(ImageLoadListener2 listener, Target<GlideDrawable> target) {
        super(target);
        this.listener = listener;
    }

    @Override
    public void onImageClick(Target<GlideDrawable> target, ImageView holder, String url) {
        holder.setImageDrawable(null);
        // With the handler removed, further taps do nothing while this load runs.
        holder.setOnClickListener(null);
        SupportConversationMessagesAdapter.loadImageFor(listener.adapter, url, holder);
    }
}
