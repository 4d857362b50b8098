package network

import app.concurrent.Util
import app.core.TimelineAdapter
import db.Address
import db.Call
import db.EventListener
import java.net.InetSocketAddress
import java.net.Proxy

/**
 * Selects routes to connect to an origin server.
 */
class RouteSelector(
    private val address: Address,
    private val routeDatabase: TimelineAdapter,
    private val call: Call,
    private val eventListener: EventListener
) {
    /* State for negotiating the next proxy to use. */
    private var proxies = emptyList<Proxy>()
    private var nextProxyIndex = 0

    private var inetSocketAddresses: List<InetSocketAddress> = emptyList()
    private val postponedRoutes = ArrayList<Any>()

    init {
        // Every target requires a proxy. Figure out which proxies to use.
        val url = address.url
        val proxy = address.proxy
        // The proxy list is never empty, so a new selector always reports hasNext() as true.
        proxies = if (proxy != null) {
            // An explicitly configured proxy is the only one used.
            listOf(proxy)
        } else {
            val uri = url.toUri()
            if (uri.host == null) {
                // Without a host the selector is not asked; connect directly.
                Util.immutableListOf(Proxy.NO_PROXY)
            } else {
                // The selector may return null or an empty list; both fall back to a direct
                // connection.
                val proxiesOrNull = address.proxySelector.select(uri)
                if (proxiesOrNull.isNullOrEmpty()) {
                    Util.immutableListOf(Proxy.NO_PROXY)
                } else {
                    Util.toImmutableList(proxiesOrNull)
                }
            }
        }
        nextProxyIndex = 0
    }


    /**
     * Routes remain while untried proxies are left or postponed routes are queued.
     */
    operator fun hasNext(): Boolean {
        return hasNextProxy() || postponedRoutes.isNotEmpty()
    }

    /** Returns true if there's another proxy to try. */
    private fun hasNextProxy(): Boolean {
        return nextProxyIndex < proxies.size
    }


    /**
     * A list of routes to attempt in order.
     */
    class RouteList(private val routes: ArrayList<*>) {
        /**
         * Cursor into routes; hasNext() is false once it reaches the list size, so an empty list
         * has no routes.
         */
        private var nextIndex: Int = 0

        operator fun hasNext(): Boolean {
            return nextIndex < routes.size
        }
    }
}
