package se.tormevik.washington.data.dataprovider.ticket

import android.os.Parcel
import android.os.Parcelable

/** The id of one purchase whose receipt is asked for; a navigation argument (purchaseArray). */
data class ReceiptId(val id: String) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(id)

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ReceiptId> {
            override fun createFromParcel(parcel: Parcel) = ReceiptId(parcel.readString().orEmpty())
            override fun newArray(size: Int) = arrayOfNulls<ReceiptId>(size)
        }
    }
}
