package app.file.sections;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.common.util.SectionInfoList;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Reads the section table of a firmware package: the file starts with the table's length (4
 * bytes, big-endian) and the table as UTF-8 JSON ({"protocolVersion", "header": {"productId",
 * "hardVersion"}, "sections": [{"softVersion", "sizeCompress", "row": {"list": [...]}}]}); the
 * sections' data follow it.
 */
public final class SectionFileReader {
    private static final String TAG = "SectionFileReader";
    private static final int MAX_TABLE_LENGTH = 1 << 20;

    private SectionFileReader() {
    }

    /** The package's table; an empty one (no header, no sections) when the file has none. */
    public static SectionInfoList readSectionInfoList(File file) {
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            int length = in.readInt();
            if (length <= 0 || length > MAX_TABLE_LENGTH || length > file.length() - 4) {
                throw new IOException("bad section table length " + length);
            }
            byte[] table = new byte[length];
            in.readFully(table);
            SectionInfoList list = new Gson().fromJson(new String(table, StandardCharsets.UTF_8), SectionInfoList.class);
            return list != null ? list : new SectionInfoList();
        } catch (IOException | JsonParseException e) {
            LogUtil.w(TAG, "readSectionInfoList " + file + ": " + e);
            return new SectionInfoList();
        }
    }
}
