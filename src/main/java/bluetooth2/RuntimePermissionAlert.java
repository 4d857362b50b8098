package bluetooth2;

/**
 * The flag that A2dpProfile and HeadsetProfile read before a connect: while it is set, up to 5
 * devices may stay active instead of 2. Nothing in the tree sets it, so the limit is 2.
 */
public final class RuntimePermissionAlert {
    public static volatile boolean alertEnabled;

    private RuntimePermissionAlert() {
    }
}
