package com.bratanor.hyperinutils.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

/**
 * A store of the centre as the backend sends it. offersCount is added by the backend when it
 * answers. It travels in intents as its JSON text.
 */
class Store(
    val id: Int = 0,
    val name: String = "",
    val description: String = "",
    val email: String = "",
    val homepage: String = "",
    val phone: String = "",
    val spaceCode: String = "",
    val floor: Int = 0,
    val fieldOfBusiness: FieldOfBusiness? = null,
    val openingHours: String = "",
    val images: List<String> = emptyList(),
    val lunchMenu: String? = null,
    val offersCount: Int = 0
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(Gson().toJson(this))
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Store> {
            override fun createFromParcel(source: Parcel): Store = Gson().fromJson(source.readString(), Store::class.java)
            override fun newArray(size: Int): Array<Store?> = arrayOfNulls(size)
        }
    }
}
