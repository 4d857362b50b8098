/*
 * Turns a service interface Method into an invocable ServiceMethod after checking its return type.
 * parseAnnotations gathers MethodParams and hands them to ServiceMethodInvoker, whose invoke is
 * what the proxy calls.
 */
package com.heytap.nearx.cloudconfig.proxy

import com.heytap.nearx.cloudconfig.CloudConfigCtrl
import com.heytap.nearx.cloudconfig.bean.MethodParams
import com.heytap.nearx.cloudconfig.util.hasUnresolvableType

import java.io.IOException
import java.lang.reflect.Method

internal abstract class ServiceMethod<T> {

	companion object {
		fun <T> parseAnnotations(cloudConfigCtrl: CloudConfigCtrl, method: Method)
				: ServiceMethod<T> {
			val returnType = method.genericReturnType
			// Return types that contain a type variable or wildcard, such as List<T>, are rejected
			// with IllegalArgumentException; void methods are rejected just below.
			require(!hasUnresolvableType(returnType)) {
				"Method " + method + " return type must not include a type variable or wildcard: " +
				"$returnType"
			}
			if (returnType == Void.TYPE) {
				throw IllegalArgumentException(method.toString()
						+ " : Service methods cannot return void.")
			}

			// Gather method parameter and annotation information.
			val methodParams = MethodParams.parseAnnotations(cloudConfigCtrl, method)

			return ServiceMethodInvoker.parseAnnotations(cloudConfigCtrl, method, methodParams)
		}
	}


	@Throws(IOException::class)
	internal abstract fun invoke(configId: String?, args: Array<Any>): T?
}
