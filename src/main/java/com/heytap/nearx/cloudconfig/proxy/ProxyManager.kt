/*
 * Builds dynamic proxies for config service interfaces and sends each interface call to a cached
 * ServiceMethod. It also keeps registries of parameter-annotation parsers and of config parsers
 * per class. newProxy returns the shared fileService for FileService types. Otherwise it returns a
 * java.lang.reflect.Proxy whose handler resolves the Method through loadServiceMethod and invokes
 * it with the proxy's configId. configInfo answers lookups of config id and type from
 * configServiceCache, falling back to the class's registered parser or DEFAULT and caching the
 * result. Registration methods only add entries that are not already present, so the first
 * registration for a class wins.
 */
package com.heytap.nearx.cloudconfig.proxy

import logging.ConnectionState
import com.heytap.nearx.cloudconfig.CloudConfigCtrl
import com.heytap.nearx.cloudconfig.Env
import com.heytap.nearx.cloudconfig.anotation.AnnotationParser
import com.heytap.nearx.cloudconfig.api.ConfigParser
import com.heytap.nearx.cloudconfig.api.FileService
import com.heytap.nearx.cloudconfig.api.IConfigParserRegister
import com.heytap.nearx.cloudconfig.impl.FileServiceImpl
import com.heytap.nearx.cloudconfig.util.configError
import com.heytap.nearx.cloudconfig.util.validateServiceInterface

import java.lang.annotation.Annotation
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.lang.reflect.Type
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class ProxyManager internal constructor(private val cloudConfigCtrl: CloudConfigCtrl)
	: ConfigParser, IConfigParserRegister {

	/**
	 * Parsed ServiceMethod for each interface method, filled lazily by loadServiceMethod and
	 * emptied by clear.
	 */
	private val serviceMethodCache = ConcurrentHashMap<Method, ServiceMethod<Any>>()

	private val parameterAnnotationHandlers = CopyOnWriteArrayList<AnnotationParser>()


	private val configParserMap = ConcurrentHashMap<Class<*>, ConfigParser>()

	/**
	 * Resolved (configId, configType) for each service class, written by configInfo and
	 * registerConfigInfo; clear does not empty it, so entries survive a clear.
	 */
	private val configServiceCache = ConcurrentHashMap<Class<*>, Pair<String, Int>>()

	/**
	 * Synchronized so that two threads missing the cache for the same Method do not both parse it;
	 * the first parse is stored and reused afterwards.
	 */
	@Synchronized
	private fun loadServiceMethod(method: Method): ServiceMethod<Any> {
		var serviceMethod = serviceMethodCache[method]
		if (serviceMethod == null) {
			serviceMethod = ServiceMethod.parseAnnotations(cloudConfigCtrl, method)
			serviceMethodCache[method] = serviceMethod
		}
		return serviceMethod
	}

	fun clear() {
		serviceMethodCache.clear()
		parameterAnnotationHandlers.clear()
		configParserMap.clear()
	}

	override fun configInfo(service: Class<*>): Pair<String, Int> {
		// A cached entry, whether from registerConfigInfo or an earlier lookup, takes priority
		// over any parser registered later for the same class.
		if (configServiceCache.containsKey(service)) {
			return configServiceCache[service]!!
		}
		val configParser = configParserMap[service]
		return ((configParser ?: DEFAULT).configInfo(service)).also {
			configServiceCache[service] = it
		}
	}

	internal val fileService: FileServiceImpl by lazy { FileServiceImpl(cloudConfigCtrl,cloudConfigCtrl.logger) }


	/**
	 * configType is not read in this body; configId is captured by the handler and passed to every
	 * ServiceMethod call.
	 */
	internal fun <T> newProxy(service: Class<T>, configId: String? = null, configType: Int = 1): T {
		validateServiceInterface(service)
		if (FileService::class.java.isAssignableFrom(service)) {
			return fileService as T
		}

		return Proxy.newProxyInstance(service.classLoader, arrayOf<Class<*>>(service),
				object : InvocationHandler {
					private val emptyArgs = arrayOfNulls<Any>(0)

					@Throws(Throwable::class)
					override fun invoke(proxy: Any, method: Method, args: Array<Any>?): Any? {
						// Methods declared on Any, such as toString, equals and hashCode, run on
						// the handler object itself instead of going to config lookup.
						if (method.declaringClass == Any::class.java) {
							return method.invoke(this, *(args ?: emptyArgs))
						}
						val serviceMethod = loadServiceMethod(method)
						// A call with no arguments arrives with null args and gets an empty array
						// instead.
						return serviceMethod.invoke(configId, args ?: emptyArgs as Array<Any>)
					}
				}) as T
	}

	fun <H> parseParamsHandler(method: Method, parameterIndex: Int, type: Type,
										annotations: Array<Annotation>, annotation: Annotation): ParameterHandler<H>? {
		var parameter: AnnotationParser? = null
		// The first registered parser whose isSupport accepts the annotation is used; if none
		// accepts it, the result is null.
		for (annotationHandler in parameterAnnotationHandlers) {
			if (annotationHandler.isSupport(annotation)) {
				parameter = annotationHandler
				break
			}
		}
		return parameter
				?.parseParamAnnotationHandler(cloudConfigCtrl, method, parameterIndex, type,
						annotations, annotation)
	}

	fun registerAnnotationParser(annotationParser: AnnotationParser) {
		// Keeps each parser only once, as judged by its equals.
		if (!parameterAnnotationHandlers.contains(annotationParser))
			parameterAnnotationHandlers.add(annotationParser)
	}

	fun registerConfigInfo(service: Class<*>, configId: String, configType: Int = 0) {
		// A second registration for the same class only logs a warning and keeps the first pair.
		if (!configServiceCache.containsKey(service)) {
			val value = Pair(configId, configType)
			configServiceCache[service] = value
		} else {
			cloudConfigCtrl.logger.warn("ProxyManager", "you have already registered $service, ${configServiceCache[service]}", null)
		}

	}

	override fun registerConfigParser(configParser: ConfigParser?, apiEnv: Env, logger: ConnectionState, vararg clazz: Class<*>) {
		if (configParser != null) {
			// A custom parser is checked up front: a null or empty config code for any given class
			// is passed to configError.
			for (aClazz in clazz) {
				val cloudConfigInfo = configParser.configInfo(aClazz)
				cloudConfigInfo.first.let {
					if (it.isNullOrEmpty())
						configError("custom configParser ${aClazz.name} configCode must not be null or empty !!!", apiEnv, logger)
				}
			}
		}
		val services = ArrayList<Class<*>>()
		// Classes already mapped keep their parser; a null configParser maps the new ones to
		// DEFAULT.
		for (aClazz in clazz) {
			if (!configParserMap.containsKey(aClazz)) {
				services.add(aClazz)
			}
		}
		for (service in services) {
			configParserMap[service] = configParser ?: DEFAULT
		}
	}

}
