/*
 * Immutable value holding one control code and the concatenated URL built by AitTableParser;
 * toString renders both inside an Ait(...) label.
 */
package app.ait;

import app.detail4.EarphoneMapper;
import app.util.convert.EntryList;

public final class ControlUrlEntry implements EntryList.Entry {
    public final int controlCode;
    public final String url;

    public ControlUrlEntry(int controlCode, String url) {
        this.controlCode = controlCode;
        this.url = url;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("Ait(controlCode=")
                .append(this.controlCode)
                .append(",url=");
        return EarphoneMapper.appendBoth(this.url, builder, ")");
    }
}
