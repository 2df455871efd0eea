/*
 * Reads a whole InputStream into a String in a given charset, or UTF-8, through Guava's
 * CharStreams.
 */
package melnelin;

import com.google.common.base.Charsets;
import com.google.common.io.CharStreams;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public class StreamUtils {

    private static final String TAG = StreamUtils.class.getSimpleName();

    /**
     * Reads to end of stream but does not close it, so the caller still owns the stream.
     */
    public static String readStream(InputStream stream, Charset charset) throws IOException {
        return CharStreams.toString(new InputStreamReader(stream, charset));
    }

    public static String readStreamUtf8(InputStream stream) throws IOException {
        return readStream(stream, Charsets.UTF_8);
    }

}
