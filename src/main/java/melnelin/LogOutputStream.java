package melnelin;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

/**
 * Collects what is written to it and sends each line to the debug log, tagged with the
 * application's package name. Text without a final line break is sent on flush.
 */
public class LogOutputStream extends OutputStream {
    private final String tag;
    private final ByteArrayOutputStream line = new ByteArrayOutputStream();

    public LogOutputStream(Context context) {
        tag = context.getPackageName();
    }

    @Override
    public synchronized void write(int b) {
        if (b == '\n') {
            flushLine();
        } else {
            line.write(b);
        }
    }

    @Override
    public synchronized void flush() {
        if (line.size() > 0) {
            flushLine();
        }
    }

    private void flushLine() {
        MelneLinLog.logDebug(tag, line.toString());
        line.reset();
    }
}
