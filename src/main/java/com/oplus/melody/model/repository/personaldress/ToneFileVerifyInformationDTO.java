package com.oplus.melody.model.repository.personaldress;

/**
 * Which tone file the earphones should play for their events, for them to check against the file
 * they hold: its id, size, CRC32 and name ("1" is the tone they come with).
 */
public class ToneFileVerifyInformationDTO {
    private final int id;
    private final int size;
    private final long crc32;
    private final String name;

    public ToneFileVerifyInformationDTO(int id, int size, long crc32, String name) {
        this.id = id;
        this.size = size;
        this.crc32 = crc32;
        this.name = name;
    }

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
}
