/*
 * A binder callback given to the translation service. It answers the interface-descriptor query
 * and accepts transaction code 1, which it logs and acknowledges with an empty no-exception reply.
 * Any other code goes to Binder's default handling.
 */
package app.service.speech

import android.os.Binder
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import android.os.RemoteException
import com.oplus.melody.common.util.LogUtil

class TranslationCallbackStub : Binder(), IInterface {
    init {
        attachInterface(this, "com.coloros.translate.engine.IEarBinderCallback")
    }

    override fun asBinder(): IBinder {
        return this
    }

    @Throws(RemoteException::class)
    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        // For user call codes, enforceInterface reads the caller's interface token and throws a
        // SecurityException if it does not match this descriptor.
        if (code in FIRST_CALL_TRANSACTION..LAST_CALL_TRANSACTION) {
            data.enforceInterface("com.coloros.translate.engine.IEarBinderCallback")
        }
        // INTERFACE_TRANSACTION is answered with the descriptor so the caller can check which
        // interface this binder is.
        if (code == INTERFACE_TRANSACTION) {
            reply!!.writeString("com.coloros.translate.engine.IEarBinderCallback")
            return true
        } else if (code != 1) {
            return super.onTransact(code, data, reply, flags)
        } else {
            LogUtil.debug("AITranslationHelper", "translation app observer callback")
            reply!!.writeNoException()
            return true
        }
    }
}
