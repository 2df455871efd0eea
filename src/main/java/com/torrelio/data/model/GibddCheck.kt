/*
 * Stores a check as an id plus a map of raw string fields. ORMLite persists it with the map stored
 * as a serialized value, and it is parcelled as id followed by fields. The getters read keys from
 * that map and fall back to defaults when a key is missing.
 */
package com.torrelio.data.model

import android.os.Parcel
import android.os.Parcelable
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import com.torrelio.data.model.interfaces.KtParcelable
import com.torrelio.ui.service.gibdd.GibddState
import melnelin.ParcelHelper
import java.util.HashMap

/**
 * Keeps the raw fields of a check and exposes their parsed values.
 */
@DatabaseTable(tableName = "GibddCheck")
class GibddCheck(): KtParcelable{
    /**
     * Writes id before fields, and createFromParcel reads them back in that order, so both sides
     * must change together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = ParcelHelper.writeValues(dest,id,fields)

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<GibddCheck> {
            override fun createFromParcel(source: Parcel): GibddCheck {
                val gibddCheck= GibddCheck()
                gibddCheck.id = source.readValue(gibddCheck.javaClass.classLoader) as Long
                gibddCheck.fields = source.readValue(gibddCheck.javaClass.classLoader) as HashMap<String, String>
                return gibddCheck
            }

            override fun newArray(size: Int): Array<GibddCheck?> = arrayOfNulls(size)
        }
    }
    @DatabaseField(id = true)
    var id:Long = 0
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    lateinit var fields:HashMap<String,String>

    /**
     * Looks up a GibddState constant by the exact name in "state"; a missing key or a name with no
     * matching constant both yield UNKNOWN.
     */
    val state:GibddState
        get() {
            val stateStr = fields["state"]
            val state: GibddState?
            state = try {
                if (stateStr == null)
                    null
                else
                    GibddState.valueOf(stateStr)
            } catch (e: IllegalArgumentException) {
                //в случае если на сервере изменятся значения вернутся неизвестные
                null
            }
            return state?: GibddState.UNKNOWN
        }
    val docType:String
        get() = fields["doc_type"]?: ""
    val docNumber:String
        get() = fields["doc_number"]?: ""
    /**
     * toBoolean gives true only for "true" in any letter case, so "1" or "yes" read as false;
     * isHidden behaves the same.
     */
    val isRepeat:Boolean
        get() = fields["repeat"]?.toBoolean()?:false
    val checkName:String
        get() = fields["name"]?: ""
    /**
     * Unlike the other fallbacks, a present but non-numeric value throws NumberFormatException
     * here and in checkDate.
     */
    val finesCount:Int
        get() = fields["fines_count"]?.toInt()?:0
    val checkDate:Long
        get() = fields["check_date"]?.toLong()?:0
    val isHidden:Boolean
        get() = fields["hidden"]?.toBoolean()?:false
}
