/*
 * Base click handler for image views. It reads the image URL from the view's R.id.image_url tag
 * and passes it, with the view and the Glide target given at construction, to the subclass's
 * onImageClick.
 */
package melnelin;

import android.view.View;
import android.widget.ImageView;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.Target;

import com.torrelio.R;

public abstract class ImageClickListener implements View.OnClickListener {

    private Target<GlideDrawable> target;

    public ImageClickListener(Target<GlideDrawable> target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        // Must be attached only to ImageViews, or the cast throws.
        ImageView holder = (ImageView) v;
        String url = (String) v.getTag(R.id.image_url);
        onImageClick(target, holder, url);
    }

    public abstract void onImageClick(Target<GlideDrawable> target, ImageView holder, String url);

}
