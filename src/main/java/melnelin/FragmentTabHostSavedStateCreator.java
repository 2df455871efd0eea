/*
 * Parcelable creator for FragmentTabHost$SavedState. createFromParcel builds a state from the
 * parcel through its two-argument constructor, passing null as the second argument. newArray
 * allocates a typed array of the requested size, filled with nulls.
 */
package melnelin;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.ui.common.FragmentTabHost$SavedState;

public final class FragmentTabHostSavedStateCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel source) {
		return createSavedState(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newSavedStateArray(size);
	}

	public FragmentTabHost$SavedState createSavedState(Parcel source) {
		return new FragmentTabHost$SavedState(source, null);
	}

	public FragmentTabHost$SavedState[] newSavedStateArray(int size) {
		return new FragmentTabHost$SavedState[size];
	}
}
