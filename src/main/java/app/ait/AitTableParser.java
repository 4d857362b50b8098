/*
 * Decodes a binary table section into ControlUrlEntry items. After checking the first byte and
 * reading a 12-bit section length, it walks a loop of entries, and within each entry a loop of
 * tag-length descriptors, keeping a base string from tag 2 and a path string from tag 21. An entry
 * is emitted only when both strings were seen, with the base placed before the path. All reads go
 * through one EarphoneCapabilities cursor whose position is reported in bytes by getBytePosition
 * but set in bits by setPosition.
 */
package app.ait;

import app.capability.EarphoneCapabilities;
import app.decoding.MetadataBuffer;
import app.util.convert.EntryList;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import ui.shadow.BaseMetadataDecoder;

public final class AitTableParser extends BaseMetadataDecoder {
    @Override
    public final EntryList decode(MetadataBuffer inputBuffer, ByteBuffer byteBuffer) {
        List list;
        if (byteBuffer.get() != 116) {
            return null;
        }
        EarphoneCapabilities bits = new EarphoneCapabilities(byteBuffer.array(), byteBuffer.limit());
        bits.skipBits(12);
        int sectionLength = bits.readBits(12);
        // The length counts from just after its own field, and the last 4 bytes of the section are
        // excluded. For example, a length of 100 read when the cursor is at byte 3 gives
        // sectionEnd 99.
        int sectionEnd = (sectionLength + bits.getBytePosition()) - 4;
        bits.skipBits(44);
        // Reads a 12-bit byte count and skips that many bytes, passing over a block the parser
        // does not inspect.
        bits.skipBytes(bits.readBits(12));
        bits.skipBits(16);
        ArrayList entries = new ArrayList();
        while (true) {
            if (bits.getBytePosition() >= sectionEnd) {
                list = entries;
                break;
            }
            bits.skipBits(48);
            int controlCode = bits.readBits(8);
            bits.skipBits(4);
            int descriptorsLength = bits.readBits(12);
            int descriptorsEnd = bits.getBytePosition() + descriptorsLength;
            String urlPath = null;
            String urlBase = null;
            while (bits.getBytePosition() < descriptorsEnd) {
                int tag = bits.readBits(8);
                int length = bits.readBits(8);
                int descriptorEnd = bits.getBytePosition() + length;
                if (tag == 2) {
                    // Only descriptors whose first 16 bits equal 3 are parsed, and a later base in
                    // the same descriptor overwrites an earlier one.
                    if (bits.readBits(16) == 3) {
                        bits.skipBits(8);
                        while (bits.getBytePosition() < descriptorEnd) {
                            int baseLength = bits.readBits(8);
                            Charset charset = StandardCharsets.US_ASCII;
                            byte[] baseBytes = new byte[baseLength];
                            bits.readBytes(baseLength, baseBytes);
                            urlBase = new String(baseBytes, charset);
                            int extensionCount = bits.readBits(8);
                            for (int i = 0; i < extensionCount; i++) {
                                bits.skipBytes(bits.readBits(8));
                            }
                        }
                    }
                } else if (tag == 21) {
                    Charset charset2 = StandardCharsets.US_ASCII;
                    byte[] pathBytes = new byte[length];
                    bits.readBytes(length, pathBytes);
                    urlPath = new String(pathBytes, charset2);
                }
                // Jumping to the computed end keeps the cursor aligned even when a descriptor was
                // only partly read or has an unhandled tag.
                bits.setPosition(descriptorEnd * 8);
            }
            // The cursor is realigned the same way after the descriptor loop, so the next entry
            // starts exactly where this one's descriptors end.
            bits.setPosition(descriptorsEnd * 8);
            if (urlBase != null && urlPath != null) {
                entries.add(new ControlUrlEntry(controlCode, urlBase.concat(urlPath)));
            }
        }
        if (list.isEmpty()) {
            return null;
        }
        return new EntryList(list);
    }

    public AitTableParser() {
        super(0);
    }
}
