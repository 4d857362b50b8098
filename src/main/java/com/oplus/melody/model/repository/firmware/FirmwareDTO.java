/*
 * This is a plain holder of ten fields with getters and setters. It implements Parcelable so one
 * firmware entry can be put in a bundle and rebuilt on the other side. Writing and reading must
 * visit the fields in the same order and with the same types. Every field is null or 0 until it is
 * set.
 */
package com.oplus.melody.model.repository.firmware;

import android.os.Parcel;
import android.os.Parcelable;

import com.oplus.melody.common.data.ObjectCopier;

/** The firmware file that fits one earphone (its hardware version and vendor), as the upgrade uses it. */
public class FirmwareDTO extends ObjectCopier implements Parcelable {
    /** Firmware info crosses the messenger between the processes in a bundle. */
    public static final Creator<FirmwareDTO> CREATOR = new Creator<FirmwareDTO>() {
        // The object is rebuilt through the no-argument constructor and direct field writes, in
        // exactly the order writeToParcel uses.
        @Override
        public FirmwareDTO createFromParcel(Parcel in) {
            // Moving or dropping one read here or in writeToParcel shifts every later field into
            // the wrong slot.
            FirmwareDTO dto = new FirmwareDTO();
            dto.productId = in.readString();
            dto.productName = in.readString();
            dto.name = in.readString();
            dto.updateInfo = in.readString();
            dto.downloadUrl = in.readString();
            // downloadSize is the only long and sits sixth. Reading it with any other width would
            // misalign the four strings after it.
            dto.downloadSize = in.readLong();
            dto.downloadSha256 = in.readString();
            dto.softwareVersion = in.readString();
            dto.hardwareVersion = in.readString();
            dto.vendorCode = in.readString();
            return dto;
        }

        // Parcelable requires newArray for typed arrays. Its slots start as null.
        @Override
        public FirmwareDTO[] newArray(int size) {
            return new FirmwareDTO[size];
        }
    };

    /**
     * A null string survives the round trip, since Parcel.writeString accepts null and readString
     * returns it.
     */
    private String productId;
    private String productName;
    private String name;
    private String updateInfo;
    private String downloadUrl;
    /**
     * The size is a long so downloads past the int range still fit. It is 0 until set.
     */
    private long downloadSize;
    private String downloadSha256;
    private String softwareVersion;
    private String hardwareVersion;
    private String vendorCode;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public String getDownloadSha256() {
        return downloadSha256;
    }

    public void setDownloadSha256(String downloadSha256) {
        this.downloadSha256 = downloadSha256;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public String getVendorCode() {
        return vendorCode;
    }

    public void setVendorCode(String vendorCode) {
        this.vendorCode = vendorCode;
    }

    @Override
    public int describeContents() {
        // The value 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the contract with createFromParcel: productId, productName, name,
        // updateInfo, downloadUrl, downloadSize, downloadSha256, softwareVersion, hardwareVersion,
        // vendorCode.
        dest.writeString(productId);
        dest.writeString(productName);
        dest.writeString(name);
        dest.writeString(updateInfo);
        dest.writeString(downloadUrl);
        dest.writeLong(downloadSize);
        dest.writeString(downloadSha256);
        dest.writeString(softwareVersion);
        dest.writeString(hardwareVersion);
        dest.writeString(vendorCode);
    }

    @Override
    public String toString() {
        // The log text leaves out productName, updateInfo, downloadUrl and downloadSha256.
        return "FirmwareDTO{productId=" + productId + ", name=" + name + ", softwareVersion=" + softwareVersion
                + ", hardwareVersion=" + hardwareVersion + ", vendorCode=" + vendorCode + ", downloadSize=" + downloadSize + "}";
    }
}
