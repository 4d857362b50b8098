/*
 * Serializable listener that receives address changes, received commands and status changes, each
 * passed as an int code with a string.
 */
package app.file.sections;

import java.io.Serializable;

public interface CommandListener extends Serializable {
    public static final long serialVersionUID = 4359115959512333L;

    void onAddressChanged(String str);

    void onCommandReceived(int value, String str);

    void onStatusChanged(int value, String str);
}
