/*
 * Client side of the resource repository: each call becomes a message and the reply is mapped.
 * getResource queries MESSAGE_FETCH_RESOURCE synchronously and passes both ids as strings. The
 * download methods send their codes in a Bundle, with the color id as an Int, and map the returned
 * future. The keys "arg1" and "arg2" match what DetailRepository.handleMessage reads.
 */
package app.resource

import android.text.TextUtils
import androidx.core.os.bundleOf
import app.async.ErrorFactory
import app.async.MessengerClientHelper
import app.detail4.MappingFunction
import app.dispatch4.SwitchFunction
import com.oplus.melody.common.util.AppContextHolder
import com.oplus.melody.model.repository.zenmode.ResultConverterFunction
import java.util.concurrent.CompletableFuture

class ResourceRepositoryImpl : ResourceRepository() {
    override fun getResource(cId: Int, pId: String?): ProductResource? {
        // A null or empty pId returns null without querying.
        if (TextUtils.isEmpty(pId)) {
            return null
        }
        var obj: Any? = MessengerClientHelper.queryValue(
            AppContextHolder.context, MESSAGE_FETCH_RESOURCE, mapOf(
                Pair("arg1", pId),
                Pair("arg2", cId.toString())
            ), ResultConverterFunction(25)::apply
        )
        // The cast is to a nullable type, so a null reply returns null.
        return obj as ProductResource?
    }

    override fun downloadDefaultSource(cId: Int, pId: String?): CompletableFuture<Void> {
        // An empty id fails fast with an already-failed future, and no message is sent.
        if (TextUtils.isEmpty(pId)) {
            return CompletableFuture<Any>().also {
                it.completeExceptionally(
                    ErrorFactory.create(
                        0, "productId is empty"
                    )
                )
            } as CompletableFuture<Void>
        } else {
            return (MessengerClientHelper.sendMessage(
                MESSAGE_DOWNLOAD_DEFAULT, bundleOf(
                    Pair("arg1", pId),
                    Pair("arg2", cId)
                ), null
            )
                .thenApply(MappingFunction(SwitchFunction(24), 6)) as CompletableFuture<Void>)
        }
    }

    /**
     * There is no empty-id check here, unlike downloadDefaultSource, so a null or empty pId is
     * still sent.
     */
    override fun downloadSource(cId: Int, pId: String?): CompletableFuture<Void> {
        return (MessengerClientHelper.sendMessage(
            MESSAGE_DOWNLOAD_RESOURCE, bundleOf(
                Pair("arg1", pId),
                Pair("arg2", cId)
            ), null
        )
            .thenApply(MappingFunction(SwitchFunction(25), 7)) as CompletableFuture<Void>)
    }
}
