/*
 * Reads a text file into a builder line by line, and writes a string to a file after creating its
 * parent folders. Writing finds the parent folder from the last separator in the path and creates
 * any missing folders before opening the stream.
 */
package com.heytap.nearx.cloudconfig.device

import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.nio.charset.Charset
import java.util.ArrayList

/**
 * 读取文件内容
 *
 * @param filePath  文件路径
 * @param charsetName 文件编码
 * @return 文件内容  如果文件不存在或为文件夹 返回null
 */
@Throws(FileNotFoundException::class)
fun readFile(filePath: String, charsetName: String): StringBuilder? {
    val file = File(filePath)
    val fileContent = StringBuilder("")
    // Directories and missing paths return null before the charset lookup, so a bad charset name
    // throws only for a real file.
    if (!file.isFile) {
        return null
    }

    val charset = Charset.forName(charsetName)

    val fileLines = ArrayList<String>()
    BufferedReader(InputStreamReader(FileInputStream(file), charset))
        .forEachLine { fileLines.add(it) }
    // Every line, the last included, gets "\r\n", so "a\nb" yields "a\r\nb\r\n".
    for (line in fileLines) {
        fileContent.append(line).append("\r\n")
    }

    return fileContent
}

/**
 * 将字符串内容输出到文件中
 *
 * @param filePath 文件名
 * @param content  文件内容
 * @param append   true:追加到文件末尾,false:清除原文件并写入
 * @return true:write success false:failed
 */
fun writeFile(filePath: String, content: String, append: Boolean): Boolean {
    // Empty content returns false without creating the file or its folders.
    if (content.isEmpty()) {
        return false
    }

    try {
        // The result is ignored: a bare name like "x.txt" has no folder, so this returns false,
        // yet the write still goes ahead.
        makeDirs(filePath)
        val file = File(filePath)
        if (!file.exists()) {
            file.createNewFile()
        }

        FileOutputStream(file, append).use {
            it.writeString(content, Charsets.UTF_8)
        }
        return true;
    } catch (e: IOException) {

    }

    return false
}



/**
 * 根据文件路径获取文件目录，<br></br>
 * 如："/storage/emulated/0/ol/music" 返回的是目录:"/storage/emulated/0/ol"<br></br>
 *
 * @param filePath 文件全路径
 * @return 文件目录
 */
private fun getFolderName(filePath: String): String {
    if (filePath.isEmpty()) {
        return filePath
    }

    val filePosi = filePath.lastIndexOf(File.separator)
    return if (filePosi == -1) "" else filePath.substring(0, filePosi)
}

/**
 * 递归创建文件所在的文件夹
 *
 * @param dirPath 文件路径
 * @return 创建成功或已存在返回true 否则返回false
 */
private fun makeDirs(dirPath: String): Boolean {
    val folderName = getFolderName(dirPath)
    if (folderName.isEmpty()) {
        return false
    }

    val folder = File(folderName)
    // exists() short-circuits, so a folder that already exists counts as success without calling
    // mkdirs.
    return folder.exists() || folder.mkdirs()
}
