package melnelin;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.torrelio.MelneLinApplication;

/**
 * Glide transformation for the images GlideLoader loads (contact and invoice avatars): the app's
 * avatar transform puts the bitmap into the avatar border and mask. The requested size is ignored.
 */
class ImageTransform implements Transformation<Bitmap> {
    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap transformed = MelneLinApplication.getAvatarCreationHelper().transform(resource.get());
        return new SimpleResource<>(transformed);
    }

    @Override
    public String getId() {
        return "AvatarImageTransform";
    }
}
