// Stand-in for Google Maps' start options (com.google.android.gms.maps.GoogleMapOptions), which no
// registry serves: the start camera and controls of a map fragment.
package com.google.android.gms.maps;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.CameraPosition;

public final class GoogleMapOptions implements Parcelable {
    private boolean compassEnabled;
    private boolean zoomControlsEnabled;
    private CameraPosition camera;

    public GoogleMapOptions compassEnabled(boolean enabled) {
        compassEnabled = enabled;
        return this;
    }

    public GoogleMapOptions zoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
        return this;
    }

    public GoogleMapOptions camera(CameraPosition camera) {
        this.camera = camera;
        return this;
    }

    /**
     * Puts these options on a new map: its controls and, when given, its start camera.
     */
    void applyTo(GoogleMap map) {
        map.getUiSettings().setCompassEnabled(compassEnabled);
        map.getUiSettings().setZoomControlsEnabled(zoomControlsEnabled);
        if (camera != null) {
            map.moveCamera(new CameraUpdate(camera));
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(compassEnabled ? 1 : 0);
        dest.writeInt(zoomControlsEnabled ? 1 : 0);
        dest.writeInt(camera != null ? 1 : 0);
        if (camera != null) {
            camera.writeToParcel(dest, flags);
        }
    }

    public static final Parcelable.Creator<GoogleMapOptions> CREATOR = new Parcelable.Creator<GoogleMapOptions>() {
        @Override
        public GoogleMapOptions createFromParcel(Parcel source) {
            GoogleMapOptions options = new GoogleMapOptions();
            options.compassEnabled = source.readInt() != 0;
            options.zoomControlsEnabled = source.readInt() != 0;
            if (source.readInt() != 0) {
                options.camera = CameraPosition.CREATOR.createFromParcel(source);
            }
            return options;
        }

        @Override
        public GoogleMapOptions[] newArray(int size) {
            return new GoogleMapOptions[size];
        }
    };
}
