/*
 * Maps a result code string to a readable message. Codes not listed come back as "error " plus the
 * code, so "4000" gives "error 4000", and null gives "unknown".
 */
package com.heytap.usercenter.accountsdk.utils;

/**
 * The messages of the result codes of a request for the signed-in account.
 */
public final class StatusCodeUtil {
    private StatusCodeUtil() {
    }

    public static String matchResultMsg(String code) {
        if (code == null) {
            return "unknown";
        }
        switch (code) {
            case "1000":
                return "success";
            case "1002":
                return "no account is signed in";
            case "1003":
                return "the request failed";
            // Going by their messages, codes 2000 and 2001 describe answers from the kept profile.
            case "2000":
                return "success, from the kept profile";
            case "2001":
                return "no account is signed in, or no profile is kept";
            case "3040":
                return "the token is no longer valid, sign in again";
            default:
                return "error " + code;
        }
    }
}
