/*
 * Stand-in for the phone maker's OS build information (com.oplus.os.OplusBuild, part of the maker's
 * framework, which no registry serves): the member the app calls. Off the maker's phones there is
 * no maker OS, so its version reads as 0 and every "OS version at least N" check is false.
 */
package com.oplus.os;

public final class OplusBuild {
    private OplusBuild() {
    }

    /** The maker OS's version code; 0 where there is none. */
    public static int getOplusOSVERSION() {
        return 0;
    }
}
