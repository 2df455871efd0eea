package com.torrelio.data.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Set;

import melnelin.RequestCreator;

/**
 * A request to the server: its type plus the keyed values its operation reads. Two requests are
 * equal when type and values are equal, so a request already running is found again by an equal
 * one.
 */
public final class Request implements Parcelable {
    public static final Parcelable.Creator<Request> CREATOR = new RequestCreator();

    private final RequestType type;
    private final Bundle params;
    /**
     * A silent request runs without the progress dialog of the screen that sends it.
     */
    private boolean silent;

    public Request(RequestType type) {
        this.type = type;
        this.params = new Bundle();
    }

    /**
     * Layout: type ordinal, silent flag, values.
     */
    public Request(Parcel in, ClassLoader classLoader) {
        type = RequestType.values()[in.readInt()];
        silent = in.readInt() != 0;
        params = in.readBundle(classLoader != null ? classLoader : Request.class.getClassLoader());
    }

    public RequestType getType() {
        return type;
    }

    public RequestType getRequestType() {
        return type;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    /**
     * A foreground request is one the user waits for, so it shows progress.
     */
    public void setForeground(boolean foreground) {
        this.silent = !foreground;
    }

    public boolean needsProgress() {
        return !silent;
    }

    /**
     * Values that hold Parcelables of the app are read with this class loader.
     */
    public void setClassLoader(ClassLoader classLoader) {
        params.setClassLoader(classLoader);
    }

    public Request put(String key, boolean value) {
        params.putBoolean(key, value);
        return this;
    }

    public Request put(String key, int value) {
        params.putInt(key, value);
        return this;
    }

    public Request put(String key, long value) {
        params.putLong(key, value);
        return this;
    }

    public Request put(String key, double value) {
        params.putDouble(key, value);
        return this;
    }

    public Request put(String key, String value) {
        params.putString(key, value);
        return this;
    }

    public Request put(String key, long[] value) {
        params.putLongArray(key, value);
        return this;
    }

    public Request put(String key, Bundle value) {
        params.putBundle(key, value);
        return this;
    }

    public Request put(String key, Parcelable value) {
        params.putParcelable(key, value);
        return this;
    }

    public Request put(String key, Serializable value) {
        params.putSerializable(key, value);
        return this;
    }

    public boolean contains(String key) {
        return params.containsKey(key);
    }

    /**
     * Drops a value, so the operation sends the request without it.
     */
    public void excludeParameter(String key) {
        params.remove(key);
    }

    public Object get(String key) {
        return params.get(key);
    }

    public boolean getBoolean(String key) {
        return params.getBoolean(key);
    }

    public int getInt(String key) {
        return params.getInt(key);
    }

    public long getLong(String key) {
        return params.getLong(key);
    }

    public long getLong(String key, long defaultValue) {
        return params.getLong(key, defaultValue);
    }

    public double getDouble(String key) {
        return params.getDouble(key);
    }

    public String getString(String key) {
        return params.getString(key);
    }

    public long[] getLongArray(String key) {
        return params.getLongArray(key);
    }

    public Bundle getBundle(String key) {
        return params.getBundle(key);
    }

    public <T extends Parcelable> T getParcelable(String key) {
        return params.getParcelable(key);
    }

    public Serializable getSerializable(String key) {
        return params.getSerializable(key);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type.ordinal());
        dest.writeInt(silent ? 1 : 0);
        dest.writeBundle(params);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Request)) {
            return false;
        }
        Request other = (Request) o;
        if (type != other.type) {
            return false;
        }
        Set<String> keys = params.keySet();
        if (!keys.equals(other.params.keySet())) {
            return false;
        }
        for (String key : keys) {
            // Arrays are compared by content; deepEquals also handles plain values.
            if (!Arrays.deepEquals(new Object[]{params.get(key)}, new Object[]{other.params.get(key)})) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only the type: values may change while the request waits in a map (excludeParameter before
     * a retry), and the hash must stay the same.
     */
    @Override
    public int hashCode() {
        return type.hashCode();
    }

    @Override
    public String toString() {
        return "Request{type=" + type + ", params=" + params.keySet() + '}';
    }
}
