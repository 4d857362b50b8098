/*
 * Static precondition checks that throw IllegalStateException, IllegalArgumentException,
 * NullPointerException or IndexOutOfBoundsException when a condition fails, plus small
 * XmlPullParser helpers. The helpers find an attribute value by name and test the current event
 * against a tag name. The Checker Framework annotations let nullness analysis treat the argument
 * as non-null once a check returns; they do not change runtime behaviour.
 */
package app.media.util;

import org.checkerframework.checker.nullness.qual.EnsuresNonNull;
import org.checkerframework.dataflow.qual.Pure;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class Assertions {
    @EnsuresNonNull({"#1"})
    @Pure
    public static void checkNotNull(Object reference) {
        // Calling getClass on a null reference throws NullPointerException with no message; the
        // returned class is discarded.
        reference.getClass();
    }
    @EnsuresNonNull({"#1"})
    @Pure
    public static void checkStateNotNull(Object reference) {
        if (reference == null) {
            throw new IllegalStateException();
        }
    }

    @Pure
    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    @EnsuresNonNull({"#1"})
    @Pure
    public static void checkStateNotNullWithMessage(Object reference, String message) {
        if (reference == null) {
            throw new IllegalStateException(message);
        }
    }

    @Pure
    public static void checkStateWithMessage(String message, boolean expression) {
        if (!expression) {
            // String.valueOf turns a null message into the text "null" rather than failing.
            throw new IllegalStateException(String.valueOf(message));
        }
    }

    /**
     * Names are compared exactly and case-sensitively; the value of the first match is returned,
     * or null when no attribute has that name.
     */
    public static String getAttributeValueByName(XmlPullParser xmlPullParser, String name) {
        int attributeCount = xmlPullParser.getAttributeCount();
        for (int i = 0; i < attributeCount; i++) {
            if (xmlPullParser.getAttributeName(i).equals(name)) {
                return xmlPullParser.getAttributeValue(i);
            }
        }
        return null;
    }

    public static boolean isEndTagNamed(XmlPullParser xmlPullParser, String name) throws XmlPullParserException {
        // In XmlPullParser, event type 3 is END_TAG and 2 is START_TAG; getName is compared only
        // after the type matches, so other events never reach the equals call.
        return xmlPullParser.getEventType() == 3 && xmlPullParser.getName().equals(name);
    }

    public static boolean isStartTagNamed(XmlPullParser xmlPullParser, String name) throws XmlPullParserException {
        return xmlPullParser.getEventType() == 2 && xmlPullParser.getName().equals(name);
    }

    @EnsuresNonNull({"#1"})
    @Pure
    public static void checkNotNullWithMessage(Object reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
    }

    @Pure
    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    @Pure
    public static void checkArgumentWithMessage(boolean expression, String message) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(message));
        }
    }

    @Pure
    public static void checkValidIndex(int index, int size) {
        // Valid indices run from 0 to size - 1, so with size 0 every index throws.
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException();
        }
    }
}
