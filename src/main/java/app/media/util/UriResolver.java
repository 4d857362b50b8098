/*
 * Resolves a reference URI string against a base URI string by slicing the strings directly,
 * without parsing them into objects. getUriOffsets locates the scheme colon, path start, query
 * start and fragment start. resolveUriString uses those offsets from both strings to choose how
 * much of the base to keep, appends the reference, and then calls removeDotSegments to collapse .
 * and .. segments in the path part of the combined builder. resolveUri parses the resulting string
 * into an android Uri.
 */
package app.media.util;

import android.net.Uri;
import android.text.TextUtils;

public final class UriResolver {
    public static int[] getUriOffsets(String uri) {
        // The slots hold: 0 the scheme colon index or -1, 1 the path start, 2 the query start (the
        // ? index, or the end), and 3 the fragment start (the # index, or the length). An empty or
        // null string gives -1 in slot 0 and zeros in the others.
        int[] offsets = new int[4];
        if (TextUtils.isEmpty(uri)) {
            offsets[0] = -1;
        } else {
            int length = uri.length();
            // 35, 63, 47 and 58 are the character codes of #, ?, / and :.
            int fragmentIndex = uri.indexOf(35);
            if (fragmentIndex != -1) {
                length = fragmentIndex;
            }
            int queryIndex = uri.indexOf(63);
            if (queryIndex == -1 || queryIndex > length) {
                queryIndex = length;
            }
            int schemeLimit = uri.indexOf(47);
            if (schemeLimit == -1 || schemeLimit > queryIndex) {
                schemeLimit = queryIndex;
            }
            int schemeColon = uri.indexOf(58);
            // A colon after the first slash or after the query start is not a scheme separator, so
            // such a string has no scheme; for a/b:c, slot 0 is -1.
            if (schemeColon > schemeLimit) {
                schemeColon = -1;
            }
            int pathIndex;
            int secondSlash = schemeColon + 2;
            if (secondSlash >= queryIndex || uri.charAt(schemeColon + 1) != '/' || uri.charAt(secondSlash) != '/') {
                pathIndex = schemeColon + 1;
            } else {
                pathIndex = uri.indexOf(47, schemeColon + 3);
                if (pathIndex == -1 || pathIndex > queryIndex) {
                    pathIndex = queryIndex;
                }
            }
            offsets[0] = schemeColon;
            offsets[1] = pathIndex;
            offsets[2] = queryIndex;
            offsets[3] = length;
        }
        return offsets;
    }

    public static String removeDotSegments(StringBuilder sb, int offset, int limit) {
        // Works in place on sb between offset and limit, which are the path start and the query
        // start. limit shrinks as characters are deleted, so it keeps pointing at the query. The
        // whole builder's text is returned.
        if (offset >= limit) {
            return sb.toString();
        }
        if (sb.charAt(offset) == '/') {
            offset++;
        }
        int current = offset;
        int segmentStart = current;
        while (current <= limit) {
            int nextSegmentStart;
            if (current == limit) {
                nextSegmentStart = current;
            } else if (sb.charAt(current) == '/') {
                nextSegmentStart = current + 1;
            } else {
                current++;
                continue;
            }
            // A lone . segment is deleted together with its trailing slash.
            if (current == segmentStart + 1 && sb.charAt(segmentStart) == '.') {
                sb.delete(segmentStart, nextSegmentStart);
                limit -= nextSegmentStart - segmentStart;
            } else {
                if (current == segmentStart + 2 && sb.charAt(segmentStart) == '.' && sb.charAt(segmentStart + 1) == '.') {
                    // A .. segment removes itself and the segment before it. The search for the
                    // slash that ends the segment before that starts two characters before the ..
                    // segment, and deletion starts just after that slash but never before offset.
                    // Example: in /a/b/../c the offset becomes 1, and the .. at index 5 deletes
                    // b/../, leaving /a/c.
                    current = sb.lastIndexOf("/", segmentStart - 2) + 1;
                    int removeFrom = current > offset ? current : offset;
                    sb.delete(removeFrom, nextSegmentStart);
                    limit -= nextSegmentStart - removeFrom;
                } else {
                    current++;
                }
                segmentStart = current;
            }
            // Scanning resumes at the start of the next unprocessed segment, which after a
            // deletion is where the removed text began.
            current = segmentStart;
        }
        return sb.toString();
    }

    public static String resolveUriString(String baseUri, String referenceUri) {
        StringBuilder sb = new StringBuilder();
        if (baseUri == null) {
            baseUri = "";
        }
        if (referenceUri == null) {
            referenceUri = "";
        }
        int[] referenceOffsets = getUriOffsets(referenceUri);
        // A reference with its own scheme is used as is, apart from dot-segment removal in its
        // path.
        if (referenceOffsets[0] != -1) {
            sb.append(referenceUri);
            removeDotSegments(sb, referenceOffsets[1], referenceOffsets[2]);
        } else {
            int[] baseOffsets = getUriOffsets(baseUri);
            // An empty reference, or one starting with #, keeps the base up to its fragment and
            // then appends the reference.
            if (referenceOffsets[3] == 0) {
                sb.append(baseUri, 0, baseOffsets[3]);
                sb.append(referenceUri);
            } else if (referenceOffsets[2] == 0) {
                sb.append(baseUri, 0, baseOffsets[2]);
                sb.append(referenceUri);
            } else if (referenceOffsets[1] != 0) {
                int schemeEnd = baseOffsets[0] + 1;
                sb.append(baseUri, 0, schemeEnd);
                sb.append(referenceUri);
                removeDotSegments(sb, schemeEnd + referenceOffsets[1], schemeEnd + referenceOffsets[2]);
            } else if (referenceUri.charAt(referenceOffsets[1]) == '/') {
                sb.append(baseUri, 0, baseOffsets[1]);
                sb.append(referenceUri);
                int pathStart = baseOffsets[1];
                removeDotSegments(sb, pathStart, referenceOffsets[2] + pathStart);
            } else if (baseOffsets[0] + 2 < baseOffsets[1] && baseOffsets[1] == baseOffsets[2]) {
                // base has an authority but an empty path
                sb.append(baseUri, 0, baseOffsets[1]);
                sb.append('/');
                sb.append(referenceUri);
                int pathStart = baseOffsets[1];
                removeDotSegments(sb, pathStart, referenceOffsets[2] + pathStart + 1);
            } else {
                int lastSlash = baseUri.lastIndexOf(47, baseOffsets[2] - 1);
                int baseLimit = lastSlash == -1 ? baseOffsets[1] : lastSlash + 1;
                sb.append(baseUri, 0, baseLimit);
                sb.append(referenceUri);
                removeDotSegments(sb, baseOffsets[1], baseLimit + referenceOffsets[2]);
            }
        }
        return sb.toString();
    }

    public static Uri resolveUri(String baseUri, String referenceUri) {
        return Uri.parse(resolveUriString(baseUri, referenceUri));
    }
}
