/*
 * Immutable holder of a tone file's id, size, CRC32 and name, which it both parcels and turns into
 * the byte layout of the verify command. The parcel order is id, size, crc32, then name, and the
 * Parcel constructor must read in that order.
 */
package com.oplus.melody.btsdk.api.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The check data of a tone file that the app sends before the file: its id, size, CRC32 and name.
 * getData() lays them out for the command packet, little endian: id (2 bytes), size (4 bytes),
 * CRC32 (4 bytes), then the name in UTF-8.
 */
public class ToneFileVertifyInformation implements Parcelable {
    private final int id;
    private final int size;
    private final long crc32;
    private final String name;

    public ToneFileVertifyInformation(int id, int size, long crc32, String name) {
        this.id = id;
        this.size = size;
        this.crc32 = crc32;
        this.name = name;
    }

    protected ToneFileVertifyInformation(Parcel in) {
        id = in.readInt();
        size = in.readInt();
        crc32 = in.readLong();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(id);
        out.writeInt(size);
        out.writeLong(crc32);
        out.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ToneFileVertifyInformation> CREATOR = new Creator<ToneFileVertifyInformation>() {
        @Override
        public ToneFileVertifyInformation createFromParcel(Parcel in) {
            return new ToneFileVertifyInformation(in);
        }

        @Override
        public ToneFileVertifyInformation[] newArray(int size) {
            return new ToneFileVertifyInformation[size];
        }
    };

    public int getId() {
        return id;
    }

    public int getSize() {
        return size;
    }

    public long getCRC32() {
        return crc32;
    }

    public String getName() {
        return name;
    }

    public byte[] getData() {
        // Example: id 0x0102, size 300, crc32 0xAABBCCDD and name "a" give 02 01, 2C 01 00 00, DD
        // CC BB AA, 61, which is 11 bytes. The name has no length prefix or terminator, so it runs
        // to the end of the array; a null name leaves only the 10 fixed bytes.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeLittleEndian(out, id, 2);
        writeLittleEndian(out, size, 4);
        // Only the low 4 bytes of the long are written, which is enough for any CRC32 value from 0
        // to 0xFFFFFFFF.
        writeLittleEndian(out, crc32, 4);
        if (name != null) {
            byte[] bytes = name.getBytes(StandardCharsets.UTF_8);
            out.write(bytes, 0, bytes.length);
        }
        return out.toByteArray();
    }

    /**
     * Writes count bytes of value, lowest byte first: byte i is value shifted right by 8*i and
     * masked to 8 bits. Bytes above count are dropped.
     */
    private static void writeLittleEndian(ByteArrayOutputStream out, long value, int count) {
        for (int i = 0; i < count; i++) {
            out.write((int) (value >> (8 * i)) & 0xFF);
        }
    }

    @Override
    public String toString() {
        return "ToneFileVertifyInformation{id=" + id + ", size=" + size + ", crc32=" + crc32 + ", name=" + name + "}";
    }
}
