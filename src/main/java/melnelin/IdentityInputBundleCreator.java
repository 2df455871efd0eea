/*
 * Parcelable creator for IdentityInputBundle: createFromParcel builds one from the parcel and
 * newArray allocates an array of the given size, both through the typed methods below.
 */
package melnelin;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.input.IdentityInputBundle;

public final class IdentityInputBundleCreator implements Parcelable.Creator {

  @Override
  public Object createFromParcel(Parcel in) {
    return createBundle(in);
  }

  @Override
  public Object[] newArray(int size) {
    return newBundleArray(size);
  }

  public IdentityInputBundle createBundle(Parcel in) {
    return new IdentityInputBundle(in);
  }

  public IdentityInputBundle[] newBundleArray(int size) {
    return new IdentityInputBundle[size];
  }
}
