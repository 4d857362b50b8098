/*
 * Gives ViewModelProvider a DropDetectionViewModel built for one earphone address, ignoring the
 * requested class and casting the result to whatever type is asked for.
 */
package app.detail.preference

import com.oplus.melody.ui.component.detail.dropdetection.DropDetectionViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class DropDetectionViewModelFactory(private val address: String) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(cls: Class<T>): T {
        return DropDetectionViewModel(address) as T
    }
}
