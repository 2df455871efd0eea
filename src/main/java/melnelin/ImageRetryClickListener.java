package melnelin;

import android.widget.ImageView;

import com.torrelio.ui.support.SupportConversationMessagesAdapter;

class ImageRetryClickListener extends ImageClickListener {

    final ImageLoadListener2 listener;

    ImageRetryClickListener(ImageLoadListener2 listener, ImageTarget<LoadedDrawable> target) {
        super(target);
        this.listener = listener;
    }

    @Override
    public void onImageClick(ImageTarget<LoadedDrawable> target, ImageView holder, String url) {
        // Clears the refresh icon and the click listener before reloading, so further taps do
        // nothing until this load fails again.
        holder.setImageDrawable(null);
        holder.setOnClickListener(null);
        SupportConversationMessagesAdapter.loadImageOf(listener.adapter, url, holder);
    }
}
