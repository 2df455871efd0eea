/*
 * Fetches a bitmap for a local URI by loading the contact photo for it and running the result
 * through the application's avatar transform.
 */
package melnelin;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bumptech.glide.load.data.LocalUriFetcher;
import com.torrelio.MelneLinApplication;

public class AvatarBitmapFetcher extends LocalUriFetcher<Bitmap> {
    public AvatarBitmapFetcher(Context context, Uri loadUri) {
        super(context, loadUri);
    }

    @Override
    protected Bitmap loadResource(Uri uri, ContentResolver context) {
        Bitmap bitmap = ContactUtils2.loadPhotoForUri(uri);
        return MelneLinApplication.getAvatarCreationHelper().transform(bitmap);
    }

    @Override
    protected void close(Bitmap bitmap) {
    }
}
