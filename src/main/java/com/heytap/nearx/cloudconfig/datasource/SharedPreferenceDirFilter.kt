/*
 * Accepts only a directory named DirConfig.SHARED_PREF, for listing calls that need the
 * preferences folder.
 */
package com.heytap.nearx.cloudconfig.datasource

import java.io.File
import java.io.FileFilter

/**
 * 精准过滤preference目录
 */
internal object SharedPreferenceDirFilter : FileFilter {
    override fun accept(file: File): Boolean {
        return file.isDirectory && file.name == DirConfig.SHARED_PREF
    }
}
