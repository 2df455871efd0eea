package com.torrelio.data.model.interfaces

import android.os.Parcelable

/**
 * Parcelable whose objects hold no file descriptors: implementers write only writeToParcel.
 */
interface KtParcelable : Parcelable {
    override fun describeContents(): Int = 0
}
