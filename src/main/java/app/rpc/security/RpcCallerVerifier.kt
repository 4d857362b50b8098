/*
 * Accepts an RPC caller uid only when one of its packages has one of two fixed names and a first
 * signing certificate whose SHA-1 fingerprint equals a fixed value; messages go to a shared
 * single-thread executor.
 */
package app.rpc.security

import android.content.pm.PackageManager
import android.util.Log
import app.tasks2.DispatchTask
import com.heytap.health.rpc.RpcMsg
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale
import rpc.RpcBaseService

abstract class RpcCallerVerifier : RpcBaseService() {
    final override fun isTrustedCaller(uid: Int): Boolean {
        var sign: String?
        for (pkg in packageManager.getPackagesForUid(uid) ?: return false) {
            if (pkg != "com.heytap.health" && pkg != "com.heytap.health.international") continue
            // On a lookup or digest failure sign is null, so that package simply fails the
            // comparison below.
            sign = try {
                val info = packageManager.getPackageInfo(pkg, PackageManager.GET_SIGNATURES)
                MessageDigest.getInstance("SHA1")
                    .digest(info.signatures!![0].toByteArray())
                    .run {
                        val builder = StringBuilder()
                        for (byte in this) {
                            // Each byte becomes two uppercase hex digits plus a colon: -1 masks to
                            // 255 giving FF:, and 10 gives A, padded to 0A:.
                            with(Integer.toHexString(0xff and byte.toInt()).uppercase(Locale.ROOT)) {
                                if (length == 1) {
                                    builder.append("0")
                                }
                                builder.append(this)
                                builder.append(":")
                            }
                        }
                        val signature = builder.toString()
                        // Drops the trailing colon, so 20 digest bytes yield 20 pairs joined by 19
                        // colons.
                        signature.substring(0, signature.length - 1)
                    }
            } catch (e: PackageManager.NameNotFoundException) {
                Log.e("RpcLog", "Package info not found, package=$pkg, error=$e")
                null
            } catch (e: NoSuchAlgorithmException) {
                Log.e("RpcLog", "NoSuchAlgorithmException, error=$e")
                null
            }
            if ("B5:8D:9A:4C:E2:94:AB:E1:AB:8E:57:7D:20:23:31:22:B1:A4:91:99" == sign) {
                return true
            }
        }
        return false
    }

    final override fun postMessage(msg: RpcMsg) {
        RpcSharedState.executor.execute(DispatchTask(msg, 5))
    }
}
