package melnelin

import android.os.Parcel
import android.os.Parcelable

/**
 * A recognised field as ScanActivity hands it back to its caller in the result intent.
 */
class RecognitionField(val name: String, val value: String, val extra: Boolean) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(value)
        dest.writeInt(if (extra) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RecognitionField> {
            override fun createFromParcel(source: Parcel) =
                RecognitionField(source.readString()!!, source.readString()!!, source.readInt() == 1)

            override fun newArray(size: Int) = arrayOfNulls<RecognitionField>(size)
        }
    }
}
