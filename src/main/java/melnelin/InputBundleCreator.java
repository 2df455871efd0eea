/*
 * Parcelable creator for InputBundle that builds a bundle from a parcel and allocates typed
 * arrays, with the interface methods delegating to the typed helpers.
 */
package melnelin;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.input.InputBundle;

public final class InputBundleCreator implements Parcelable.Creator {

  @Override
  public Object createFromParcel(Parcel in) {
    return createInputBundle(in);
  }

  @Override
  public Object[] newArray(int size) {
    return newInputBundleArray(size);
  }

  public InputBundle createInputBundle(Parcel in) {
    return new InputBundle(in);
  }

  public InputBundle[] newInputBundleArray(int size) {
    return new InputBundle[size];
  }
}
