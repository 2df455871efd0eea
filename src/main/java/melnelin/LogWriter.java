/*
 * Turns written text into Android debug log entries under a fixed tag: characters collect in a
 * buffer, each newline sends the buffered text as one entry with the newline dropped, and flush or
 * close sends any unfinished line.
 */
package melnelin;

import android.util.Log;

import java.io.Writer;

public class LogWriter extends Writer
{
    private StringBuilder buffer = new StringBuilder(128);
    private final String tag;

    public LogWriter(String tag)
    {
        this.tag = tag;
    }

    public void close() {
        flushBuffer();
    }

    public void flush()
    {
        flushBuffer();
    }

    public void write(final char[] cbuf, final int off, final int len)
    {
        char c;
        for (int i = 0; i < len; i++)
        {
            c = cbuf[off + i];
            if (c == '\n')
                flushBuffer();
            else
                buffer.append(c);
        }
    }

    private void flushBuffer()
    {
        // An empty buffer logs nothing, so back-to-back newlines give no blank entries.
        if (buffer.length() > 0)
        {
            Log.d(tag, buffer.toString());
            buffer.delete(0, buffer.length());
        }
    }
}
