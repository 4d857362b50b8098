/*
 * Applies a binary diff to an old APK through the native bspatch library, producing a new APK
 * file. The static initializer loads the library, trying a second time if the first load throws,
 * and fills the set of result codes that stop retrying. applyPatch calls the native method up to
 * three times until it gets one of those codes.
 */
package com.nearme.patchtool;

import lib.common.upgrade.util.LogUtility;

import java.util.HashSet;
import java.util.Set;

/**
 * 合包工具类
 * 
 */
public class PatchTool {
    // result codes that end the retry loop
    public static Set<Integer> successCodes;
	static {
		try{
			// If the second load also fails, the error is only printed, and later calls to
			// patchNative will throw instead.
			System.loadLibrary("bspatch");
		}catch(Throwable e){
			try{
				System.loadLibrary("bspatch");
			}catch(Throwable t){
				t.printStackTrace();
			}
		}
		successCodes = new HashSet<Integer>();
        successCodes.add(0);
        successCodes.add(1);
        successCodes.add(0x0F);
        successCodes.add(0x10);
	}

	public static native int patchNative(String[] args);



	public static int applyPatch(String oldApkSourceDir, String newApkPath, String diffPath, long size) {
		String oldApk = oldApkSourceDir;
		String newApk = newApkPath;
		String patch = diffPath;
		int patchResult = -1;
        // patchResult starts at -1, which is not in the set, so there is at least one attempt and
        // at most three. If every attempt throws, -1 is returned.
        for (int i = 0; i < 3 && !successCodes.contains(patchResult); i++) {
            try {
                // The expected size is passed to the native side as a decimal string after the
                // three paths.
                final String[] args = new String[] {oldApk, newApk, patch, String.valueOf(size)};
                patchResult = patchNative(args);
            } catch (Throwable throwable) {
                LogUtility.log("upgrade_patch", "patch exception : "+throwable);
                throwable.printStackTrace();
            }
        }
        return patchResult;
	}
}
