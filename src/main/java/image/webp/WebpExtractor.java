package image.webp;

import extractor.PositionHolder;
import extractor.ImageTrackReader;
import extractor.SeekableInput;
import extractor.Extractor;
import extractor.ExtractorInput;
import extractor.ExtractorOutput;

import app.media.util.ParsableByteArray;

import java.io.IOException;

/**
 * Extracts WEBP data from an input.
 */
public final class WebpExtractor implements Extractor {

  public final ImageTrackReader webpReader;

  /** Scratch buffer for the four-byte header fields read while sniffing. */
  public final ParsableByteArray buffer;

  /** Creates a new instance. */
  public WebpExtractor() {
    buffer = new ParsableByteArray(4);
    webpReader = new ImageTrackReader(-1, -1, "image/webp");
  }

  // Extractor implementation.

  @Override
  public boolean sniff(ExtractorInput input) throws IOException {
    // Check first four bytes match RIFF header "RIFF".
    buffer.reset(4);
    // Assumes the input also implements SeekableInput. Any other input fails this cast with
    // ClassCastException.
    SeekableInput seekableInput = (SeekableInput) input;
    seekableInput.peekFully(buffer.data, 0, 4, /* allowEndOfInput= */ false);
    if (buffer.readUnsignedInt() != 0x52494646) {
      return false;
    }
    // Skips the four-byte RIFF size field, so the next peek reads bytes 8 to 11, where the form
    // type sits.
    seekableInput.advancePeekPosition(4, /* allowEndOfInput= */ false);
    // Check next four bytes match WEBP header "WEBP".
    buffer.reset(4);
    // The buffer is reset before each field so readUnsignedInt starts again at byte 0 of the four
    // just peeked.
    seekableInput.peekFully(buffer.data, /* offset= */ 0, /* length= */ 4, /* allowEndOfInput= */ false);
    return buffer.readUnsignedInt() == 0x57454250;
  }

  @Override
  public void init(ExtractorOutput extractorOutput) {
    webpReader.init(extractorOutput);
  }

  @Override
  public int read(ExtractorInput input, PositionHolder seekPosition) throws IOException {
    return webpReader.read(input, seekPosition);
  }

  @Override
  public void seek(long position, long timeUs) {
    webpReader.seek(position, timeUs);
  }

  @Override
  public void release() {}
}
