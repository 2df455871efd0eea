package melnelin;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.request.Request;

/**
 * Parcel creator for Request. The typed methods spare callers a cast from Object.
 */
public final class RequestCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return createRequest(parcel);
    }

    public Request createRequest(Parcel parcel) {
        // The second argument is always null here.
        return new Request(parcel, null);
    }

    @Override
    public Object[] newArray(int size) {
        return createRequestArray(size);
    }

    public Request[] createRequestArray(int size) {
        return new Request[size];
    }
}
