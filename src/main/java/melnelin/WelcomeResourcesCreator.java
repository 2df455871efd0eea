/*
 * Parcelable creator that the system uses to unparcel WelcomeFragmentResources objects and to
 * allocate typed arrays of them.
 */
package melnelin;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.ui.welcome.WelcomeAdapter.WelcomeFragmentResources;

/**
 * Rebuilds WelcomeAdapter.WelcomeFragmentResources from a parcel through its Parcel constructor.
 */
public final class WelcomeResourcesCreator implements Parcelable.Creator<WelcomeFragmentResources> {
    @Override
    public WelcomeFragmentResources createFromParcel(Parcel source) {
        return new WelcomeFragmentResources(source);
    }

    @Override
    public WelcomeFragmentResources[] newArray(int size) {
        // The array is only allocated, and every element starts as null.
        return new WelcomeFragmentResources[size];
    }
}
