/*
 * Reads a font-family XML resource into one of two results. When the authority, package and query
 * attributes are all set, it returns a ProviderResult with a FontRequest; otherwise it returns a
 * FontFamilyResult listing the local font entries. parse drives the pull parser, calling
 * loadCertificates to decode the Base64 certificate sets for the provider case and skipSubtree to
 * discard elements it does not read. Event codes follow XmlPullParser: 1 is END_DOCUMENT, 2
 * START_TAG and 3 END_TAG.
 */
package app.font;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.Base64;
import android.util.Xml;

import androidx.core.R;
import androidx.core.provider.FontRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public final class FontResourcesParser {
    public interface ParseResult {}

    public static final class FontFamilyResult implements ParseResult {
        public final FontFile[] files;

        public FontFamilyResult(FontFile[] files) {
            this.files = files;
        }
    }

    public static final class FontFile {
        public final String fileName;

        public final int weight;

        public final boolean italic;

        public final String variationSettings;

        public final int ttcIndex;

        public final int resourceId;

        /**
         * The arguments come in a different order from the fields: weight, ttcIndex, resourceId,
         * fileName, variationSettings, then italic.
         */
        public FontFile(int weight, int ttcIndex, int resourceId, String fileName, String variationSettings, boolean italic) {
            this.fileName = fileName;
            this.weight = weight;
            this.italic = italic;
            this.variationSettings = variationSettings;
            this.ttcIndex = ttcIndex;
            this.resourceId = resourceId;
        }
    }

    public static final class ProviderResult implements ParseResult {

        public final FontRequest request;

        public final int timeout;

        public final int strategy;

        public final String systemFontFamilyName;

        /**
         * Strategy precedes timeout here, which reverses the field order.
         */
        public ProviderResult(FontRequest request, int strategy, int timeout, String systemFontFamilyName) {
            this.request = request;
            this.strategy = strategy;
            this.timeout = timeout;
            this.systemFontFamilyName = systemFontFamilyName;
        }
    }

    public static final class TypedArrayUtil {
        public static int getType(TypedArray typedArray, int i) {
            return typedArray.getType(i);
        }
    }

    /**
     * Returns null when the family has no font elements. It throws XmlPullParserException if the
     * document ends before any tag or if the first tag is not font-family.
     */
    public static ParseResult parse(XmlResourceParser xmlResourceParser, Resources resources) throws XmlPullParserException, IOException {
        FontRequest fontRequest;
        int next;
        // Skips events before the first tag, such as the document start.
        while (true) {
            next = xmlResourceParser.next();
            if (next == 2 || next == 1) {
                break;
            }
        }
        if (next != 2) {
            throw new XmlPullParserException("No start tag found");
        }
        xmlResourceParser.require(2, null, "font-family");
        if (xmlResourceParser.getName().equals("font-family")) {
            TypedArray attrs = resources.obtainAttributes(Xml.asAttributeSet(xmlResourceParser), R.styleable.FontFamily);
            String authority = attrs.getString(0);
            String packageName = attrs.getString(4);
            String query = attrs.getString(5);
            int resourceId = attrs.getResourceId(1, 0);
            // Absent values default to strategy 1, timeout 500 and resource id 0, and resource id
            // 0 makes loadCertificates return an empty list.
            int strategy = attrs.getInteger(2, 1);
            int timeout = attrs.getInteger(3, 500);
            String systemFontFamilyName = attrs.getString(6);
            attrs.recycle();
            // All three attributes are needed for the provider path; otherwise the children are
            // read as local fonts.
            if (authority != null && packageName != null && query != null) {
                while (xmlResourceParser.next() != 3) {
                    skipSubtree(xmlResourceParser);
                }
                List<List<byte[]>> certificates = loadCertificates(resources, resourceId);
                fontRequest = new FontRequest(authority, packageName, query, certificates);
                return new ProviderResult(fontRequest, strategy, timeout, systemFontFamilyName);
            }
            ArrayList fonts = new ArrayList();
            while (xmlResourceParser.next() != 3) {
                // Only start tags are acted on: a font element becomes one FontFile, and any other
                // element is skipped whole.
                if (xmlResourceParser.getEventType() == 2) {
                    if (xmlResourceParser.getName().equals("font")) {
                        TypedArray fontAttrs = resources.obtainAttributes(Xml.asAttributeSet(xmlResourceParser), R.styleable.FontFamilyFont);
                        // Each value comes from the first index if the element sets it, and
                        // otherwise from the fallback index.
                        int weightIndex = fontAttrs.hasValue(8) ? 8 : 1;
                        int italicIndex = fontAttrs.hasValue(6) ? 6 : 2;
                        int ttcIndexIndex = fontAttrs.hasValue(9) ? 9 : 3;
                        int variationIndex = fontAttrs.hasValue(7) ? 7 : 4;
                        int fileIndex = fontAttrs.hasValue(5) ? 5 : 0;
                        int ttcIndex = fontAttrs.getInt(ttcIndexIndex, 0);
                        // Weight defaults to 400 and ttcIndex to 0. Italic holds only when the
                        // stored integer is exactly 1. One index supplies both the resource id and
                        // the file name.
                        FontFile fontFile = new FontFile(fontAttrs.getInt(weightIndex, 400), ttcIndex, fontAttrs.getResourceId(fileIndex, 0), fontAttrs.getString(fileIndex), fontAttrs.getString(variationIndex), 1 == fontAttrs.getInt(italicIndex, 0));
                        fontAttrs.recycle();
                        while (xmlResourceParser.next() != 3) {
                            skipSubtree(xmlResourceParser);
                        }
                        fonts.add(fontFile);
                    } else {
                        skipSubtree(xmlResourceParser);
                    }
                }
            }
            if (fonts.isEmpty()) {
                return null;
            }
            return new FontFamilyResult((FontFile[]) fonts.toArray(new FontFile[0]));
        }
        skipSubtree(xmlResourceParser);
        return null;
    }

    /**
     * Returns a list of certificate sets, each made of Base64-decoded byte arrays; id 0 or an
     * empty array gives an empty list. If the first item is a reference (type 1), every item is
     * read as a string-array id giving one set, and zero ids are skipped. Otherwise the resource
     * itself is one string array forming one set.
     */
    public static List<List<byte[]>> loadCertificates(Resources resources, int i) {
        if (i == 0) {
            return Collections.emptyList();
        }
        TypedArray typedArray = resources.obtainTypedArray(i);
        try {
            if (typedArray.length() == 0) {
                return Collections.emptyList();
            }
            ArrayList result = new ArrayList();
            if (TypedArrayUtil.getType(typedArray, 0) == 1) {
                for (int index = 0; index < typedArray.length(); index++) {
                    int resourceId = typedArray.getResourceId(index, 0);
                    if (resourceId != 0) {
                        ArrayList certs = new ArrayList();
                        for (String encoded : resources.getStringArray(resourceId)) {
                            certs.add(Base64.decode(encoded, 0));
                        }
                        result.add(certs);
                    }
                }
            } else {
                ArrayList certs = new ArrayList();
                for (String encoded : resources.getStringArray(i)) {
                    certs.add(Base64.decode(encoded, 0));
                }
                result.add(certs);
            }
            return result;
        } finally {
            // Recycling runs on every path, including the early return for an empty array.
            typedArray.recycle();
        }
    }

    /**
     * Expects the parser to sit on a start tag and tracks depth from 1 until that element closes.
     * Starting on a in <a><b/></a>, the start of b gives 2, the end of b gives 1 and the end of a
     * gives 0, so the parser stops on the end tag of a.
     */
    public static void skipSubtree(XmlResourceParser xmlResourceParser) throws XmlPullParserException, IOException {
        int i = 1;
        while (i > 0) {
            int next = xmlResourceParser.next();
            if (next == 2) {
                i++;
            } else if (next == 3) {
                i--;
            }
        }
    }
}
