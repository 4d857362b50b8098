package bluetooth.multidevice;

import app.connection.ActionDispatcher;

public final class SDKException extends Exception {
    public final int command;
    public final int type;

    /**
     * Type is always 3 and command always -1, since no constructor sets other values.
     */
    public SDKException() {
        this.type = 3;
        this.command = -1;
    }

    @Override
    public final String toString() {
        return ActionDispatcher.appendAndBuild(new StringBuilder("SDKException{mType = ").append(this.type).append(", mCommand = "), this.command, '}');
    }
}
