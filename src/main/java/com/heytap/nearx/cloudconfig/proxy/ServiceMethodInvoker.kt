/*
 * Binds one service method to an EntityAdapter, chosen by the method's generic return type and
 * annotations, together with its parsed MethodParams. Each invoke forwards configId, params and
 * arguments to that adapter's adapt.
 */
package com.heytap.nearx.cloudconfig.proxy

import com.heytap.nearx.cloudconfig.CloudConfigCtrl
import com.heytap.nearx.cloudconfig.api.EntityAdapter
import com.heytap.nearx.cloudconfig.bean.MethodParams
import com.heytap.nearx.cloudconfig.util.methodError

import java.io.IOException
import java.lang.reflect.Method

internal class ServiceMethodInvoker<ResultT, ReturnT> private constructor(
		private val adapter: EntityAdapter<ResultT, ReturnT>,
		private val methodParams: MethodParams
) : ServiceMethod<ReturnT>() {

	@Throws(IOException::class)
	override fun invoke(configId: String?, args: Array<Any>): ReturnT? {
		return adapter.adapt(configId, methodParams, args)
	}

	companion object {

		private fun <ResultT, ReturnT> createCallAdapter(cloudConfig: CloudConfigCtrl,
		                                                 method: Method): EntityAdapter<ResultT, ReturnT> {
			// The adapter comes back untyped from entityAdapter, and because of erasure this cast
			// cannot check ResultT or ReturnT at runtime.
			@Suppress("UNCHECKED_CAST") val callAdapter: EntityAdapter<ResultT, ReturnT>
			try {
				val returnType = method.genericReturnType
				val annotations = method.annotations
				callAdapter = (cloudConfig.entityAdapter(returnType, annotations)
						as EntityAdapter<ResultT, ReturnT>)
			} catch (e: RuntimeException) {
				// A RuntimeException from the adapter lookup is rethrown through methodError, with
				// the method and its generic return type in the message.
				throw methodError(method, e, "Unable to just call adapter for %s",
						method.genericReturnType)
			}

			return callAdapter
		}


		fun <ResultT, ReturnT> parseAnnotations(ccfit: CloudConfigCtrl,
												method: Method, params: MethodParams): ServiceMethodInvoker<ResultT, ReturnT> {
			val callAdapter = createCallAdapter<ResultT, ReturnT>(ccfit, method)
			return ServiceMethodInvoker(callAdapter, params)
		}
	}
}
