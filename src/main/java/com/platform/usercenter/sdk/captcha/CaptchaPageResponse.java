/*
 * Parses a JSON captcha page payload into an HTML string plus an optional nested dialog size, and
 * carries both between components as Parcelables. parserJson reads the outer object and passes the
 * nested dialogSize value, read as a string, to DialogSize.parserJson. The outer and nested Parcel
 * constructors each read their fields in the order their writeToParcel writes them.
 */
package com.platform.usercenter.sdk.captcha;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class CaptchaPageResponse implements Parcelable {
    private static final String TAG = "CaptchaPageResponse";

    public String html;
    public DialogSize dialogSize;


    /**
     * Returns null only for null or empty input. Malformed JSON is logged and still returns an
     * object whose unset fields stay null, so callers test pageHtmlAvail rather than only checking
     * for null.
     */
    public static CaptchaPageResponse parserJson(String json) {
        CaptchaPageResponse pageResponse = null;
        if (TextUtils.isEmpty(json)) {
            return pageResponse;
        }
        try {
            // Created before parsing, so a JSONException below still returns this instance with
            // whatever fields were set before the failure.
            pageResponse = new CaptchaPageResponse();
            final JSONObject jsonObjParent = new JSONObject(json);
            pageResponse.html = UCUtils.getjsonString(jsonObjParent, "html");

            // The nested size is parsed separately. A JSONException from it reaches the catch
            // below, which leaves html set and dialogSize null.
            String detailsStr = UCUtils.getjsonString(jsonObjParent, "dialogSize");
            if (!TextUtils.isEmpty(detailsStr)) {
                pageResponse.dialogSize = DialogSize.parserJson(detailsStr);
            }
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }
        return pageResponse;
    }

    public static final Creator<CaptchaPageResponse> CREATOR = new Creator<CaptchaPageResponse>() {
        @Override
        public CaptchaPageResponse createFromParcel(Parcel in) {
            return new CaptchaPageResponse(in);
        }

        @Override
        public CaptchaPageResponse[] newArray(int size) {
            return new CaptchaPageResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * True when html is neither null nor empty.
     */
    public boolean pageHtmlAvail() {
        return !TextUtils.isEmpty(html);
    }

    @Override
    public String toString() {
        return "CaptchaPageResponse{" +
                "html='" + html + '\'' +
                ", dialogSize=" + dialogSize +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.html);
        dest.writeParcelable(this.dialogSize, flags);
    }

    public CaptchaPageResponse() {
    }

    public CaptchaPageResponse(Parcel in) {
        this.html = in.readString();
        // DialogSize's class loader is passed so the nested Parcelable can be resolved while
        // unparceling.
        this.dialogSize = in.readParcelable(DialogSize.class.getClassLoader());
    }

    public static class DialogSize implements Parcelable {
        /**
         * These values are sizes as given in the JSON. The dialog activities treat zero or
         * negative values as unset and multiply positive ones by screen density to get pixels.
         */
        public int dialogHeight;
        public int dialogWidth;

        /**
         * Unlike the outer parser, this one lets JSONException escape, so the caller decides how
         * malformed input is handled.
         */
        public static DialogSize parserJson(String json) throws JSONException {
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            DialogSize details = new DialogSize();
            final JSONObject jsonObjParent = new JSONObject(json);
            details.dialogHeight = UCUtils.getjsonInt(jsonObjParent, "dialogHeight");
            details.dialogWidth = UCUtils.getjsonInt(jsonObjParent, "dialogWidth");
            return details;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Height is written before width, and the Parcel constructor reads them in that same
            // order.
            dest.writeInt(this.dialogHeight);
            dest.writeInt(this.dialogWidth);
        }

        public DialogSize() {
        }

        public DialogSize(Parcel in) {
            this.dialogHeight = in.readInt();
            this.dialogWidth = in.readInt();
        }

        public static final Creator<DialogSize> CREATOR = new Creator<DialogSize>() {
            @Override
            public DialogSize createFromParcel(Parcel source) {
                return new DialogSize(source);
            }

            @Override
            public DialogSize[] newArray(int size) {
                return new DialogSize[size];
            }
        };

        @Override
        public String toString() {
            return "DialogSize{" +
                    "dialogHeight=" + dialogHeight +
                    ", dialogWidth=" + dialogWidth +
                    '}';
        }

    }

}
