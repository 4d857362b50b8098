/*
 * Wraps a delegate built with "image/avif" and -1, -1, passing d, h and l straight to it. Only e
 * does its own work: it checks the stream's leading bytes using a four-byte scratch buffer.
 * release does nothing.
 */
package image.avif;

import C0.C_2;
import C0.F_2;
import C0.i_2;
import C0.n_2;
import C0.o_2;
import C0.p_2;

import app.media.util.w_2;

import java.io.IOException;

public final class AvifExtractor implements n_2 {
    public final F_2 delegate;
    public final w_2 scratch;

    public AvifExtractor() {
        // Sized 4 so each read in e fills it with exactly one four-byte word.
        this.scratch = new w_2(4);
        delegate = new F_2(-1, -1, "image/avif");
    }

    @Override
    public final void d(long position, long time) {
        delegate.d(position, time);
    }

    @Override
    public final boolean e(o_2 extractorInput) throws IOException {
        // The cast is unchecked, so an o_2 that is not an i_2 throws ClassCastException.
        i_2 input = (i_2) extractorInput;
        // Skips the box size, then expects an "ftyp" box whose major brand is "avif".
        input.n(4, false);
        // The one scratch buffer serves both reads, so G(4) runs before each read refills its
        // backing array.
        w_2 buffer = this.scratch;
        buffer.G(4);
        input.j(buffer.a, 0, 4, false);
        if (buffer.z() == 1718909296) {
            buffer.G(4);
            input.j(buffer.a, 0, 4, false);
            // This second read happens only when the first word matched, so a mismatch stops input
            // work early.
            if (buffer.z() == 1635150182) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void h(p_2 extractorOutput) {
        delegate.h(extractorOutput);
    }

    @Override
    public final int l(o_2 extractorInput, C_2 positionHolder) throws IOException {
        return this.delegate.l(extractorInput, positionHolder);
    }

    @Override
    public final void release() {
    }
}
