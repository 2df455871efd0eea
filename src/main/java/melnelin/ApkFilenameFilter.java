package melnelin;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts names that start with "melnelin_" and end in "apk". Matching is case-sensitive, and no dot
 * is required.
 */
final class ApkFilenameFilter implements FilenameFilter {
    @Override
    public boolean accept(File dir, String filename) {
        return filename.startsWith("melnelin_") && filename.endsWith("apk");
    }
}
