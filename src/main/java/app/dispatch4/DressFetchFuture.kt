/*
 * A future for a dress fetch; cancelling it first asks the dress repository to cancel the view
 * model's download task, then cancels the future itself.
 */
package app.dispatch4

import com.oplus.melody.model.repository.personaldress.PersonalDressRepository
import com.oplus.melody.ui.component.detail.dress.PersonalDressDetailViewModel
import java.util.concurrent.CompletableFuture

class DressFetchFuture(val model: PersonalDressDetailViewModel) : CompletableFuture<String>() {
    override fun cancel(mayInterruptIfRunning: Boolean): Boolean {
        PersonalDressRepository.getInstance().cancelFetch(model.downloadTask)
        return super.cancel(mayInterruptIfRunning)
    }
}
