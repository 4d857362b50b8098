/*
 * Kotlin extension helpers that wrap Okio sources and sinks around files, streams and byte arrays,
 * plus in-memory gzip. gzip writes the input through a buffered GzipSink into a byte-array stream.
 * unGzip drains a GzipSource into a Buffer and returns its bytes.
 */
package com.heytap.nearx.cloudconfig.bean

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import okio.Buffer
import okio.BufferedSink
import okio.BufferedSource
import okio.ByteString
import okio.GzipSink
import okio.GzipSource
import okio.Sink
import okio.Source
import okio.buffer
import okio.sink
import okio.source

fun File.toSource(): Source {
    return FileInputStream(this).source()
}

fun Source.toBuffer(): BufferedSource {
    return this.buffer()
}

fun Sink.toBuffer(): BufferedSink {
    return this.buffer()
}

fun InputStream.toSource(): Source {
    return this.source()
}

fun OutputStream.toSkin(): Sink {
    return this.sink()
}

fun File.toSink(): Sink {
    // Passing false for append truncates any existing file instead of adding to it.
    return FileOutputStream(this, false).sink()
}

fun Sink.toGzip(): GzipSink {
    return GzipSink(this)
}

fun Source.toGzip(): GzipSource {
    return GzipSource(this)
}

fun ByteString.sizes(): Int{
    return this.size
}

/**
 * The inner use closes the buffered sink and with it the GzipSink, which writes the gzip trailer.
 * Only after that is toByteArray read, so it returns a complete gzip stream.
 */
fun ByteArray.gzip(): ByteArray{
    ByteArrayOutputStream(this.size).use { bos ->
        bos.toSkin().toGzip().toBuffer().use { it.write(this);it }
        return bos.toByteArray()
    }
}

/**
 * The input must be gzip data; the whole decompressed output is held in memory.
 */
fun ByteArray.unGzip(): ByteArray{
    val gzipSource = ByteArrayInputStream(this).toSource().toGzip()
    val buffer = Buffer()
    buffer.writeAll(gzipSource)
    val bytes = buffer.readByteArray(buffer.size)
    gzipSource.close()
    buffer.clear()
    return bytes
}
