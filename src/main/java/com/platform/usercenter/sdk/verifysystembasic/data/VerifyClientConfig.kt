/*
 * Holds immutable verification client settings built through the nested Builder. Chained setters
 * fill the Builder, then create() copies each value into a read-only property. serverUrl must be
 * set before create(), because reading an uninitialised lateinit property throws
 * UninitializedPropertyAccessException. The other values default to false or null.
 */
package com.platform.usercenter.sdk.verifysystembasic.data

import android.content.Context
import com.platform.usercenter.basic.annotation.Keep

@Keep
class VerifyClientConfig private constructor(builder: Builder) {
    val mCurBrand: String? = builder.mCurBrand
    val mOpenSdk : Boolean = builder.mOpenSdk
    val mContext: Context = builder.mContext
    val isDebug: Boolean = builder.mIsDebug
    val serverUrl: String = builder.mServerUrl
    val staticUrl: String? = builder.mStaticUrl

    class Builder(context: Context) {
        /**
         * Because of the private setter, only isOpenSdk() can change this value.
         */
        var mOpenSdk: Boolean = false
            private set
        var mIsDebug: Boolean = false
        /**
         * Keeps the application context rather than the one passed in, so the config does not hold
         * on to an Activity.
         */
        internal var mContext: Context  = context.applicationContext
        lateinit var mServerUrl: String
        var mStaticUrl: String?=null
        var mCurBrand: String? = null

        fun brand(brand: String): Builder {
            this.mCurBrand = brand
            return this
        }
        fun isOpenSdk(isOpenSdk: Boolean): Builder {
            this.mOpenSdk = isOpenSdk
            return this
        }
        fun isDebug(isDebug: Boolean): Builder {
            this.mIsDebug = isDebug
            return this
        }
        fun serverUrl (serverUrl:String): Builder {
            this.mServerUrl = serverUrl
            return this
        }

        fun staticUrl (staticUrl:String): Builder {
            this.mStaticUrl = staticUrl
            return this
        }

        fun create(): VerifyClientConfig {
            return VerifyClientConfig(this)
        }


    }

}
