/*
 * Forwards each AppUpdateRepository call as a Messenger message. startUpdateCheck and
 * markRemindShown send 32004 and 32002, which AppUpdateReminder.handleMessage answers.
 * shouldRemind and hasNewVersion query codes 32001 and 32003 and map the reply string to a value.
 */
package update

import app.async.MessengerClientHelper
import java.util.function.Function

import app.autoswitch.ResultMapper

import bundle.bundleOf

import com.oplus.melody.common.util.AppContextHolder

import com.oplus.melody.model.repository.zenmode.ResultConverterFunction

internal class AppUpdateRepositoryImpl : AppUpdateRepository() {
    override fun startUpdateCheck() {
        MessengerClientHelper.sendMessage(32004, bundleOf("arg1" to false), null)
    }

    override fun shouldRemind(version: String?): Boolean {
        // Comparing with == true makes a null or non-Boolean result count as false.
        return MessengerClientHelper.queryValue(
            AppContextHolder.context,
            32001,
            mapOf("arg1" to version),
            ResultMapper(5) as Function<String, Any>,
        ) == true
    }

    override fun hasNewVersion(version: String?, canSkip: Boolean): Boolean {
        // canSkip travels as the text true or false under arg2, because the query map holds
        // strings.
        return MessengerClientHelper.queryValue(
            AppContextHolder.context,
            32003,
            mapOf(
                "arg1" to version,
                "arg2" to canSkip.toString(),
            ),
            ResultConverterFunction(20) as Function<String, Any>,
        ) == true
    }

    override fun markRemindShown() {
        MessengerClientHelper.sendMessage(32002, null, null)
    }
}
