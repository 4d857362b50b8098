package common.base.text.helper;

/**
 * Building the text of a data class: a field's value, its closing character and the start of the
 * next field.
 */
public final class MessageHelper {

    private MessageHelper() {
    }

    public static void appendField(StringBuilder sb, String value, char close, String next) {
        sb.append(value);
        sb.append(close);
        sb.append(next);
    }
}
