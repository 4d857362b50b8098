package extractor.ebml;

import C0.i_2;

import app.media.util.w_2;

import java.io.IOException;

public final class VarintReader {

    public final w_2 scratch = new w_2(8);
    public int bytesRead;

    /**
     * Peeks a varint whose length is given by the leading zero bits of the first byte.
     * Returns Long.MIN_VALUE if the first byte is zero.
     */
    public final long readVarintValue(i_2 input) throws IOException {
        w_2 scratch = this.scratch;
        input.j(scratch.a, 0, 1, false);
        int firstByte = scratch.a[0] & 255;
        // A zero first byte has no length marker bit, so the count loop below would never end.
        if (firstByte == 0) {
            return Long.MIN_VALUE;
        }
        int mask = 128;
        int length = 0;
        while ((firstByte & mask) == 0) {
            mask >>= 1;
            length++;
        }
        long value = firstByte & (~mask);
        w_2 scratch2 = this.scratch;
        input.j(scratch2.a, 1, length, false);
        for (int i = 0; i < length; i++) {
            // Example: bytes 0x41 0x02 give length 1 and value 0x0102 = 258.
            value = (scratch2.a[i + 1] & 255) + (value << 8);
        }
        // Counts the marker byte too, so the example adds 2.
        this.bytesRead += length + 1;
        return value;
    }

}
