/*
 * Holds one device's reported state as mutable fields: product and colour ids, display details,
 * MAC address, a timestamp, battery levels and charging flags for the box, left and right parts,
 * connection state, and usage and permission flags. The copy method duplicates it field by field.
 */
package device

import com.oplus.melody.common.data.ObjectCopier

class DeviceStatus : ObjectCopier(){
    var mProductId: String? = null
    /**
     * The default is -1 until a colour id is assigned.
     */
    var mColorId: Int = -1
    var mName: String? = null
    var mBrand: String? = null
    var mType: String? = null
    var mCoverImage: String? = null
    var mMacAddress: String? = null
    var mTime: Long = 0L
    var mBoxBattery: Int = 0
    var mLeftBattery: Int = 0
    var mRightBattery: Int = 0
    var mIsBoxCharging: Boolean = false
    var mIsLeftCharging: Boolean = false
    var mIsRightCharging: Boolean = false
    var mConnectionState: Int = 0
    var mIsInUsing: Boolean = false
    var mHasPermission: Boolean = false

    /**
     * Assigns each field by hand, so a new field must be added here too, or copies keep its
     * default. String fields share the same references.
     */
    public fun copy(): DeviceStatus {
        val deviceStatus = DeviceStatus()
        deviceStatus.mProductId = mProductId
        deviceStatus.mColorId = mColorId
        deviceStatus.mName = mName
        deviceStatus.mBrand = mBrand
        deviceStatus.mType = mType
        deviceStatus.mCoverImage = mCoverImage
        deviceStatus.mMacAddress = mMacAddress
        deviceStatus.mTime = mTime
        deviceStatus.mBoxBattery = mBoxBattery
        deviceStatus.mLeftBattery = mLeftBattery
        deviceStatus.mRightBattery = mRightBattery
        deviceStatus.mIsBoxCharging = mIsBoxCharging
        deviceStatus.mIsLeftCharging = mIsLeftCharging
        deviceStatus.mIsRightCharging = mIsRightCharging
        deviceStatus.mConnectionState = mConnectionState
        deviceStatus.mIsInUsing = mIsInUsing
        deviceStatus.mHasPermission = mHasPermission
        return deviceStatus
    }
}
