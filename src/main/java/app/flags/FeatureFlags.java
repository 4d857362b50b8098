/*
 * Three shared static Boolean flags; each holds null until some code assigns it.
 */
package app.flags;

public final class FeatureFlags {

    public static Boolean flagOne;
    public static Boolean flagTwo;
    public static Boolean flagThree;
}
