package com.heytap.nearx.cloudconfig.bean

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import qb.B_2
import qb.C_2
import qb.d_2
import qb.e_2
import qb.f_2
import qb.g_2
import qb.h
import qb.m_2
import qb.n_2
import qb.p_2
import qb.v_2
import qb.z_2

fun File.toSource(): B_2 {
    return d_2(FileInputStream(this), C_2.d)
}

fun B_2.toBuffer(): g_2 {
    return v_2(this)
}

fun z_2.toBuffer(): f_2 {
    return p_2.a(this)
}

fun InputStream.toSource(): B_2 {
    return p_2.e(this)
}

fun OutputStream.toSkin(): z_2 {
    return p_2.d(this)
}

/**
 * Passing false to FileOutputStream truncates an existing file rather than appending to it.
 */
fun File.toSink(): z_2 {
    return p_2.d(FileOutputStream(this, false))
}

fun z_2.toGzip(): m_2 {
    return m_2(this)
}

fun B_2.toGzip(): n_2 {
    return n_2(this)
}

fun h.sizes(): Int{
    return this.c()
}

fun ByteArray.gzip(): ByteArray{
    // The output buffer starts at the input's size. The bytes are taken only after the inner use
    // block has closed the wrapping chain.
    ByteArrayOutputStream(this.size).use { bos ->
        bos.toSkin().toGzip().toBuffer().use { it.R(this);it }
        return bos.toByteArray()
    }
}

fun ByteArray.unGzip(): ByteArray{
    val gzipSource = ByteArrayInputStream(this).toSource().toGzip()
    val buffer = e_2()
    buffer.t0(gzipSource)
    val bytes = buffer.P(buffer.b)
    // The gzip source is closed before the bytes are returned.
    gzipSource.close()
    buffer.b()
    return bytes
}
