/*
 * Talks to a server over plain HttpURLConnection for the log uploader interface. checkUpload sends
 * a GET, joins the JSON reply into one string and hands it to parseUserTraceConfigDto to fill a
 * UserTraceConfigDto. uploadCode sends a POST with no body and reports only the status code.
 * uploadFile streams a file as the POST body and returns the status together with the reply text.
 * Each call opens its own connection and shares no state; exceptions are printed and swallowed
 * rather than thrown.
 */
package com.oplus.nearx.track.internal.log

import com.oplus.log.uploader.IHttpDelegate
import com.oplus.log.uploader.ResponseWrapper
import com.oplus.nearx.track.internal.common.JsonContainer
import com.oplus.nearx.track.internal.utils.logger
import com.usertrace.cdo.usertrace.domain.dto.UserTraceConfigDto
import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

class DefaultHttpDelegate : IHttpDelegate {

    fun checkUpload(url: String): UserTraceConfigDto {
        logger.d("HLog", "checkUpload url:$url")
        var inputStream: InputStream? = null
        // Stays empty if any step below throws, so the parser then receives an empty string.
        var response = ""
        try {

            val urlSteam = URL(url)

            val conn = urlSteam.openConnection() as HttpURLConnection

            conn.apply {
                requestMethod = "GET"
                // 5 * 1000 = 5000 ms, which limits connection setup only; reading uses the
                // connection's default read timeout.
                connectTimeout = 5 * 1000
                setRequestProperty("Accept", "application/json")
            }
            conn.connect()
            conn.responseCode
            conn.responseMessage
            inputStream = conn.inputStream
            val strBuilder = StringBuilder()
            val bufferedReader = BufferedReader(InputStreamReader(inputStream))
            var line: String? = null
            // readLine strips line terminators and nothing is appended in their place, so a
            // multi-line reply becomes one line.
            while (bufferedReader.readLine()?.also { line = it } != null) {
                strBuilder.append(line)
            }
            response = strBuilder.toString()
            conn.disconnect()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Runs on both the success and exception paths; disconnect is reached only on success.
            inputStream?.close()
        }
        return parseUserTraceConfigDto(response)
    }

    /**
     * Copies eight keys by name and type from the JSON into a new DTO, so renamed server keys must
     * be mirrored here.
     */
    private fun parseUserTraceConfigDto(response: String): UserTraceConfigDto {
        logger.d("HLog", "parseUserTraceConfigDto:$response")
        val userTraceConfigDto = UserTraceConfigDto()
        val container = JsonContainer.create(response)
        userTraceConfigDto.traceId = container.getLong("traceId")
        userTraceConfigDto.imei = container.getString("imei")
        userTraceConfigDto.beginTime = container.getLong("beginTime")
        userTraceConfigDto.endTime = container.getLong("endTime")
        userTraceConfigDto.force = container.getInt("force")
        userTraceConfigDto.tracePkg = container.getString("tracePkg")
        userTraceConfigDto.openId = container.getString("openId")
        userTraceConfigDto.registrationId = container.getString("registrationId")
        return userTraceConfigDto
    }

    override fun uploadCode(url: String): ResponseWrapper? {
        return try {
            val urlSteam = URL(url)
            val conn = urlSteam.openConnection() as HttpURLConnection
            conn.apply {
                doInput = true
                doOutput = true
                useCaches = false
                requestMethod = "POST"
                setRequestProperty("Connection", "Keep-Alive")
                setRequestProperty("Charset", "UTF-8")
                setRequestProperty("Accept", "application/json")
            }
            conn.connect()
            // Reading responseCode sends the request and waits for the status; the reply body is
            // never read.
            ResponseWrapper(conn.responseCode)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    override fun uploadFile(url: String, file: File): ResponseWrapper? {
        var out: DataOutputStream? = null
        var input: InputStream? = null
        var fis: FileInputStream? = null
        var result = ""
        try {
            val urlSteam = URL(url)
            val conn = urlSteam.openConnection() as HttpURLConnection
            conn.apply {
                doInput = true
                doOutput = true
                useCaches = false
                requestMethod = "POST"
                setRequestProperty("Connection", "Keep-Alive")
                setRequestProperty("Charset", "UTF-8")
                setRequestProperty("Content-Type", "application/octet-stream")
                setRequestProperty("Accept", "application/json")
            }

            // With doOutput set, asking for the output stream starts the request, which
            // HttpURLConnection sends as a POST.
            out = DataOutputStream(conn.outputStream)
            fis = FileInputStream(file)
            val bufferSize = 1024
            val buffer = ByteArray(bufferSize)
            // Copies in chunks of at most 1024 bytes until read returns -1; a 2500-byte file goes
            // out as 1024, 1024 and 452.
            var length = fis.read(buffer)
            while (length != -1) {
                out.write(buffer, 0, length)
                length = fis.read(buffer)
            }
            out.flush()
            // HttpURLConnection throws here for error statuses such as 404, which sends control to
            // the catch and the method returns null.
            input = conn.inputStream
            val strBuilder = StringBuilder()
            val bufferedReader = BufferedReader(InputStreamReader(input))
            var line: String? = null
            while (bufferedReader.readLine()?.also { line = it } != null) {
                strBuilder.append(line)
            }
            result = strBuilder.toString()
            // The finally block still closes all three streams before this value is returned.
            return ResponseWrapper(conn.responseCode, result)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            fis?.close()
            out?.close()
            input?.close()
        }
        // Reached only after an exception was caught above.
        return null
    }
}
