/*
 * Parcelable creator that rebuilds FavoritePayment objects from a parcel and allocates typed
 * arrays; the untyped interface methods only delegate to the typed helpers below.
 */
package melnelin;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.input.FavoritePayment;

public final class FavoritePaymentCreator implements Parcelable.Creator {

  @Override
  public Object createFromParcel(Parcel p) {
    return createPayment(p);
  }

  @Override
  public Object[] newArray(int size) {
    return newPaymentArray(size);
  }

  public FavoritePayment createPayment(Parcel p) {
    return new FavoritePayment(p);
  }

  public FavoritePayment[] newPaymentArray(int size) {
    return new FavoritePayment[size];
  }
}
