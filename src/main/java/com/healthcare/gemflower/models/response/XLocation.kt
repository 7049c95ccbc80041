/*
 * Holds a longitude, a latitude and a city name, and makes them Parcelable so they can be passed
 * between Android components. writeToParcel writes lng, lat and city in that order, and the Parcel
 * constructor reads them back in the same order. Any change to one must be mirrored in the other.
 */
package com.healthcare.gemflower.models.response

import android.os.Parcel
import android.os.Parcelable

class XLocation() : Parcelable {

    var lng:Double = 0.0
    var lat:Double = 0.0
    var city:String=""

    companion object {
        @JvmField val CREATOR:Parcelable.Creator<XLocation> = object : Parcelable.Creator<XLocation> {
            override fun createFromParcel(source: Parcel): XLocation {
                return XLocation(source)
            }
            override fun newArray(size: Int): Array<XLocation?> {
                return arrayOfNulls(size)
            }
        }
    }
    protected constructor(parcel: Parcel) : this() {
        lng = parcel.readDouble()
        lat = parcel.readDouble()
        // If the parcel yields a null string, toString turns it into the text "null" rather than
        // an empty city.
        city = parcel.readString().toString()
    }
    override fun toString(): String {
        return "lng = "+lng+";  lat = "+lat+";  city = "+city+";"
    }


    override fun writeToParcel(dest: Parcel, flags: Int) {

        dest.writeDouble(lng)
        dest.writeDouble(lat)
        dest.writeString(city)
    }

    override fun describeContents(): Int {

        return 0
    }

}
