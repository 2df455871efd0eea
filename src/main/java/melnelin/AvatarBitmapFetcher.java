package melnelin;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.torrelio.MelneLinApplication;

public class AvatarBitmapFetcher extends AbstractContentFetcher<Bitmap> {
    public AvatarBitmapFetcher(Context context, Uri loadUri) {
        super(context, loadUri);
    }

    @Override
    protected Bitmap loadAvatar(Uri uri, ContentResolver context) {
        // The raw photo is turned into an avatar by the application-wide helper before it is
        // returned. The ContentResolver argument is not used.
        Bitmap bitmap = ContactUtils2.loadPhotoForUri(uri);
        return MelneLinApplication.getAvatarCreationHelper().createAvatar(bitmap);
    }

    @Override
    protected void onBitmapLoaded(Bitmap bitmap) {
    }
}
