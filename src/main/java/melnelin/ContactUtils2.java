/*
 * Looks up contact details and photos by phone number or contact URI, using both the app's own
 * database and the Android contacts provider. A photo load goes from loadPhoto to loadPhotoForUri,
 * then to getPhotoId for the photo's data-row id, then to loadPhotoById to decode its blob.
 * getContactInfo puts a process-wide cache, guarded by cacheLock, in front of findContactInfo,
 * which tries the database before querying the provider for each phone variant. combineBitmaps
 * composites three bitmaps into one.
 */
package melnelin;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ImageView;

import com.torrelio.MelneLinApplication;
import com.torrelio.data.dto.UserContact;
import com.torrelio.data.model.UserContactInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactUtils2 {

    private static final String TAG = ContactUtils2.class.getSimpleName();

    private static final String[] PHOTO_ID_PROJECTION = new String[]{ContactsContract.Contacts.PHOTO_ID};

    private static final String[] DATA_PROJECTION = new String[]{ContactsContract.CommonDataKinds.Photo.PHOTO};

    /**
     * Keyed by the exact phone string given to getContactInfo. Null results are stored too, so a
     * number with no contact is not looked up again until clearCache empties the map.
     */
    private static Map<String, UserContactInfo> contactInfoCache = new HashMap<String, UserContactInfo>();

    private static final Object cacheLock = new Object();
    
    private ContactUtils2() {

    }

    public static void clearCache() {
        synchronized (cacheLock) {
            contactInfoCache.clear();
        }
    }

    private static Bitmap loadPhotoById(int photoId, ContentResolver contentResolver) {
        final Bitmap[] imageHolder = {null};
        // PHOTO_ID from the contacts table is the id of a row in the data table, so the photo is
        // read from Data.CONTENT_URI with that id appended.
        Uri photoUri = ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, photoId);

        Cursor c = contentResolver.query(photoUri, DATA_PROJECTION, null, null, null);

        try {
            if (c.moveToFirst()) {
                byte[] photoBlob = c.getBlob(0);
                // A row without a photo blob leaves the result null, and decodeByteArray also
                // returns null when the bytes cannot be decoded.
                if (photoBlob != null) {
                    Bitmap originalBitmap = BitmapFactory.decodeByteArray(photoBlob, 0, photoBlob.length);
                    imageHolder[0] = originalBitmap;
                }
            }
        } finally {
            c.close();
        }
        return imageHolder[0];
    }

    /**
     * Draws the foreground centred on a canvas the size of backgroundBitmap, masks
     * sourcePercentBitmap to the foreground's shape, then puts the background behind both.
     * sourcePercentBitmap is recycled before returning, so the caller must not use it afterwards.
     * The other two inputs are left intact.
     */
    public static Bitmap combineBitmaps(Bitmap backgroundBitmap, Bitmap foregroundBitmap, Bitmap sourcePercentBitmap) {

        if (sourcePercentBitmap.getWidth() != foregroundBitmap.getWidth() || sourcePercentBitmap.getHeight() != foregroundBitmap.getHeight()) {

            // This uniform scale makes the source cover the foreground in both directions. For
            // example, a 100x100 foreground and a 50x80 source give max(2.0, 1.25) = 2.0, so the
            // source becomes 100x160, and the +0.5f rounds to the nearest pixel.
            float scale = Math.max(foregroundBitmap.getWidth() / (float)sourcePercentBitmap.getWidth(),
                    foregroundBitmap.getHeight() / (float)sourcePercentBitmap.getHeight());

            Bitmap scaled = Bitmap.createScaledBitmap(sourcePercentBitmap,
                    (int)(sourcePercentBitmap.getWidth() * scale + 0.5f),
                    (int)(sourcePercentBitmap.getHeight() * scale + 0.5f),
                    true);
            // createScaledBitmap can return the same bitmap when the size does not change, so the
            // original is recycled only when a new one was made.
            if (scaled != sourcePercentBitmap) {
                sourcePercentBitmap.recycle();
                sourcePercentBitmap = scaled;
            }
        }

        Bitmap combinedBitmap = Bitmap.createBitmap(backgroundBitmap.getWidth(), backgroundBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        Canvas canvas = new Canvas(combinedBitmap);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        // These offsets centre the image. For example, a 120-wide background and a 100-wide
        // foreground place it at x = 10.
        canvas.drawBitmap(foregroundBitmap,
                (backgroundBitmap.getWidth() - foregroundBitmap.getWidth()) * 0.5f,
                (backgroundBitmap.getHeight() - foregroundBitmap.getHeight()) * 0.5f,
                paint);

        // SRC_IN keeps the source's colours only where the foreground already has alpha, so the
        // source takes the foreground's shape.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(sourcePercentBitmap,
                (backgroundBitmap.getWidth() - sourcePercentBitmap.getWidth()) * 0.5f,
                (backgroundBitmap.getHeight() - sourcePercentBitmap.getHeight()) * 0.5f,
                paint);
        // DST_OVER paints the background underneath what is already drawn, showing only where
        // earlier layers left transparency.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
        canvas.drawBitmap(backgroundBitmap, 0, 0, paint);

        sourcePercentBitmap.recycle();

        return combinedBitmap;
    }

    /**
     * The string is parsed as a Uri without checks and must be something
     * ContactsContract.Contacts.lookupContact can resolve.
     */
    public static Bitmap loadPhoto(String phone) {
        String stringUri = phone;
        Uri uri = Uri.parse(stringUri);

        return loadPhotoForUri(uri);
    }

    public static Bitmap loadPhotoForUri(Uri uri) {
        ContentResolver contentResolver = MelneLinApplication.getContext().getContentResolver();
        Integer photoId = getPhotoId(uri, contentResolver);
        // A missing contact gives a null id, and the > 0 test also rejects a zero id. Both cases
        // return null without querying the data table.
        if (photoId != null && photoId > 0) {
            return loadPhotoById(photoId, contentResolver);
        }
        return null;
    }

    private static Integer getPhotoId(Uri uri, ContentResolver contentResolver) {
        Integer photoId = null;
        // lookupContact returns null when the URI matches no contact, which leaves photoId null.
        Uri lookupUri = ContactsContract.Contacts.lookupContact(contentResolver, uri);
        if (lookupUri != null) {
            Cursor cur = contentResolver.query(lookupUri, PHOTO_ID_PROJECTION, null, null, null);
            try {
                if (cur.moveToFirst()) {
                    int photoIdColumnIndex = cur.getColumnIndex(ContactsContract.Contacts.PHOTO_ID);
                    photoId = cur.getInt(photoIdColumnIndex);
                }
            } finally {
                cur.close();
            }
        }
        return photoId;
    }

    /**
     * The lock covers only map access, not findContactInfo, so provider queries do not make other
     * callers wait. Two callers that miss on the same phone may both query, and the later put
     * replaces the earlier value.
     */
    public static UserContactInfo getContactInfo(String phone) {
        synchronized (cacheLock) {
            if (contactInfoCache.containsKey(phone)) {
                return contactInfoCache.get(phone);
            }
        }

        UserContactInfo contactInfo = findContactInfo(phone);

        synchronized (cacheLock) {
            contactInfoCache.put(phone, contactInfo);
        }

        return contactInfo;
    }

    private static UserContactInfo findContactInfo(String phone) {
        List<String> phones = ContactUtils.phoneVariants(phone);
        // When ContactUtils.phoneVariants yields no variants there is nothing to search, so the
        // result is null.
        if (CollectionUtils.isEmpty(phones)) {
            return null;
        }

        // The app database is checked first with all variants at once. Only on a miss is the
        // contacts provider queried, one variant at a time in list order, stopping at the first
        // match.
        UserContactInfo contactInfo = lookupContactByPhones(phones);
        if (contactInfo != null) {
            return contactInfo;
        }

        for (String phoneOption : phones) {
            contactInfo = queryContactByPhone(phoneOption);
            if (contactInfo != null) {
                return contactInfo;
            }
        }

        return null;
    }

    private static UserContactInfo lookupContactByPhones(List<String> phones) {
        UserContact userContact = DatabaseUtils2.loadUserContactByPhones(phones);
        // mapUserContact turns a null database result into null, which findContactInfo treats as a
        // miss.
        return DatabaseMapper.mapUserContact(userContact);
    }

    private static UserContactInfo queryContactByPhone(String phone) {
        UserContactInfo result = null;

        final Context context = MelneLinApplication.getContext();
        final ContentResolver cr = context.getContentResolver();

        // Uri.encode escapes characters such as + and spaces, so the number stays a single path
        // segment.
        Uri phoneLookupUri = Uri.withAppendedPath(
                ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(phone));

        final String[] columns = new String[]{
                ContactsContract.PhoneLookup.DISPLAY_NAME,
                ContactsContract.PhoneLookup._ID,
                ContactsContract.PhoneLookup.LOOKUP_KEY,
                ContactsContract.PhoneLookup.PHOTO_ID,
        };


        Cursor cursor = cr.query(phoneLookupUri, columns, null, null, null);

        try {
            // The inner finally closes the cursor. The outer catch turns any exception into a null
            // result, including one from a null cursor or a failing close.
            try {
                if (cursor.moveToFirst()) {
                    final int nameColumn = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
                    final int idColumn = cursor.getColumnIndex(ContactsContract.PhoneLookup._ID);
                    final int lookupKeyColumn = cursor.getColumnIndex(ContactsContract.PhoneLookup.LOOKUP_KEY);
                    final int photoIdColumn = cursor.getColumnIndex(ContactsContract.PhoneLookup.PHOTO_ID);

                    final long lId = cursor.getLong(idColumn);
                    String lLookUp = cursor.getString(lookupKeyColumn);

                    String uri = ContactsContract.Contacts.getLookupUri(lId, lLookUp).toString();

                    String name = cursor.getString(nameColumn);
                    String photoId = cursor.getString(photoIdColumn);

                    // prefer a contact with a photo, then the one with the longest name
                    while (cursor.moveToNext()) {
                        final long tmpLId = cursor.getLong(idColumn);
                        final String tmpLLookUp = cursor.getString(lookupKeyColumn);

                        final String tmpUri = ContactsContract.Contacts.getLookupUri(tmpLId, tmpLLookUp).toString();
                        final String tmpName = cursor.getString(nameColumn);
                        final String tmpPhotoId = cursor.getString(photoIdColumn);

                        // When several contacts share the number, a later row wins if the current
                        // pick has no photo and the later row has one; rows (Ann, no photo) then
                        // (Bo, photo) end on Bo. Otherwise the longer name by
                        // TextFormatUtils.safeLength wins.
                        boolean needUpdate = false;
                        if (photoId == null) {
                            if (tmpPhotoId != null) {
                                needUpdate = true;
                            }
                        }
                        if (!needUpdate) {
                            if (TextFormatUtils.safeLength(name) < TextFormatUtils.safeLength(tmpName)) {
                                needUpdate = true;
                            }
                        }

                        if (needUpdate) {
                            name = tmpName;
                            uri = tmpUri;
                            lLookUp = tmpLLookUp;
                            photoId = tmpPhotoId;
                        }
                    }

                    // The phone stored here is the variant that matched, which can differ from the
                    // original string that getContactInfo caches under.
                    result = new UserContactInfo(-1L, phone, lLookUp, name, uri, false, null);
                }
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            result = null;
            if (MelneLinLog.isVerboseEnabled(TAG)) {
                MelneLinLog.logVerbose(TAG, "In ContactUtils.getByPhoneNumberAndFromContacts(...): got error = " + e.getMessage(), e);
            }
        }
        return result;
    }

    public static void loadAvatar(ImageView imageView, String phone, BitmapTransform bitmapTransform) {
        // The task's loadBitmap runs directly on the calling thread, so the contact query, decode
        // and transform all happen there.
        new AvatarLoadTask(phone, bitmapTransform, imageView).loadBitmap();
    }
}
