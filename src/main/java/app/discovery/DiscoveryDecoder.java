/*
 * Decodes one frame's buffer into a single DiscoveryInfo entry, reading fields in a fixed order
 * from a ParsableByteArray over the buffer's backing array up to its limit: two strings via s(),
 * then two numbers via r(), then every byte still unread as the payload. The frame argument is not
 * used.
 */
package app.discovery;

import convert.DecodeResult;

import input.Frame;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Objects;

import app.media.util.ParsableByteArray;

import shadow.ShadowDecoder;

public final class DiscoveryDecoder extends ShadowDecoder {
    @Override
    public final DecodeResult decode(Frame frame, ByteBuffer byteBuffer) {
        // byteBuffer.array() throws for a buffer without an accessible backing array.
        ParsableByteArray parsableByteArray = new ParsableByteArray(byteBuffer.array(), byteBuffer.limit());
        // requireNonNull makes a missing string fail the whole decode with a NullPointerException
        // instead of storing null.
        String firstText = Objects.requireNonNull(parsableByteArray.s());
        String secondText = Objects.requireNonNull(parsableByteArray.s());
        long firstValue = parsableByteArray.r();
        long secondValue = parsableByteArray.r();
        // the remaining bytes form the payload
        byte[] payload = Arrays.copyOfRange(parsableByteArray.a, parsableByteArray.b, parsableByteArray.c);
        DecodeResult.Entry[] entries = {new DiscoveryInfo(firstText, secondText, firstValue, secondValue, payload)};
        return new DecodeResult(entries);
    }

    public DiscoveryDecoder() {
        super(0);
    }
}
