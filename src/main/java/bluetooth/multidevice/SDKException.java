/*
 * Checked exception whose only constructor sets type to 3 and command to -1; toString prints both
 * as SDKException{mType = 3, mCommand = -1}.
 */
package bluetooth.multidevice;

public final class SDKException extends Exception {
    public final int command;
    public final int type;

    public SDKException() {
        this.type = 3;
        this.command = -1;
    }

    @Override
    public final String toString() {
        return new StringBuilder("SDKException{mType = ").append(this.type).append(", mCommand = ").append(this.command).append('}').toString();
    }
}
