/*
 * Declares a two-way mapping between files and URIs for implementations to provide.
 */
package melnelin;

import android.net.Uri;

import java.io.File;

public interface FileUriMapper {
    Uri getUriForFile(File file);
    File getFileForUri(Uri uri);
}
