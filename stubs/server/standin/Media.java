/*
 * Stand-in of the phone's media store (the provider of the authority "media"): the files that the
 * gallery's picker gives back or that the media scanner indexes, each under its number, answered
 * as the row that the app queries (its orientation: 0, the file is not rotated) and as the file's
 * bytes.
 */
package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class Media extends ContentProvider {

    private static final List<File> FILES = new ArrayList<>();

    /** The file's number in the media store: the next one for a file not there yet. */
    static synchronized long add(File file) {
        if (!FILES.contains(file)) {
            FILES.add(file);
        }
        return FILES.indexOf(file) + 1;
    }

    private static synchronized File file(Uri uri) {
        String id = uri.getLastPathSegment();
        int index = id != null && id.matches("\\d+") ? Integer.parseInt(id) - 1 : -1;
        return index >= 0 && index < FILES.size() ? FILES.get(index) : null;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        if (file(uri) != null) {
            Object[] values = new Object[projection.length];
            for (int c = 0; c < projection.length; c++) {
                values[c] = projection[c].equals("orientation") ? 0 : null;
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = file(uri);
        if (file == null) {
            throw new FileNotFoundException(uri.toString());
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
