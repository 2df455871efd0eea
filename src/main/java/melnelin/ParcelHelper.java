package melnelin;

import android.os.Parcel;

public final class ParcelHelper {

    private ParcelHelper() {
    }

    /**
     * Writes each value with {@link Parcel#writeValue(Object)}, in the given order; a reader takes
     * them back with {@link Parcel#readValue(ClassLoader)} in the same order.
     */
    public static void writeValues(Parcel dest, Object... values) {
        for (Object value : values) {
            dest.writeValue(value);
        }
    }
}
