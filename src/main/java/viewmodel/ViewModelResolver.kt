/*
 * Returns the ViewModel stored under a key when it already has the requested class, and tells a
 * ReusedViewModelCallback factory about the reuse. Otherwise it creates one through the factory
 * and stores it under that key.
 */
package viewmodel

import app.extras.CreationExtras
import app.extras.MutableExtras
import app.fragment.ReusedViewModelCallback
import app.fragment.ViewModel
import app.fragment.ViewModelFactory
import app.fragment.ViewModelStore
import app.ui.attrs3.MelodyUiUtils
import app.viewmodel.ViewModelInstantiator
import kotlin.jvm.internal.ClassReference

class ViewModelResolver(
    var store: ViewModelStore,
    var factory: ViewModelFactory,
    var extras: CreationExtras
) {

    /**
     * Returns the [ViewModel] stored under [key] if it is an instance of [modelClass],
     * otherwise creates a new one and stores it under [key].
     */
    fun getOrCreate(modelClass: ClassReference, key: String): ViewModel {
        val vm = store[key]
        // isInstance is false for a missing entry, so an absent key also leads to creation.
        if (modelClass.isInstance(vm)) {
            if (factory is ReusedViewModelCallback) {
                (factory as ReusedViewModelCallback).onReused(vm!!)
            }
            return vm!!
        }
        val extrasDelegate = MutableExtras(extras)
        extrasDelegate[ViewModelInstantiator] = key
        var viewModel: ViewModel
        // AbstractMethodError means the factory's class lacks that overload. Each fallback then
        // tries an older signature: the Java class with extras, then the Java class alone.
        try {
            viewModel = factory.create(modelClass, extrasDelegate)
        } catch (e: AbstractMethodError) {
            try {
                viewModel = factory.create(MelodyUiUtils.getJavaClass(modelClass), extrasDelegate)
            } catch (e: AbstractMethodError) {
                viewModel = factory.create(MelodyUiUtils.getJavaClass(modelClass))
            }
        }
        // put returns whatever held the key before, for example a model of another class, and that
        // model is cleared.
        store.put(key, viewModel)?.clear()
        return viewModel
    }
}
