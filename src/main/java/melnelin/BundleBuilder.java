/*
 * Collects typed key-value pairs into a single Bundle through chained put calls, each returning
 * the same builder, and hands that Bundle out from build. The constructor is package-private, and
 * ParcelUtils.newBundleBuilder is the public factory.
 */
package melnelin;

import android.os.Bundle;
import android.os.Parcelable;

public class BundleBuilder {
    BundleBuilder() {
        bundle = new Bundle();
    }

    /**
     * Created once per builder and written by every put, so a repeated key replaces the earlier
     * value.
     */
    private Bundle bundle;

    public BundleBuilder put(String key, boolean value) {
        bundle.putBoolean(key, value);
        return this;
    }

    public BundleBuilder put(String key, String value) {
        bundle.putString(key, value);
        return this;
    }

    public BundleBuilder put(String key, int value) {
        bundle.putInt(key, value);
        return this;
    }

    public BundleBuilder put(String key, long value) {
        bundle.putLong(key, value);
        return this;
    }

    public BundleBuilder put(String key, Parcelable value) {
        bundle.putParcelable(key, value);
        return this;
    }

    /**
     * Returns the same Bundle each time, so later put calls also change bundles already built.
     */
    public Bundle build() {
        return bundle;
    }
}
