package app.viewmodel

import androidx.lifecycle.ViewModel
import app.extras.MutableExtras
import app.fragment.ViewModelFactory
import kotlin.reflect.KClass
import app.ui.attrs3.MelodyUiUtils

/**
 * 利用反射方式创建ViewModel
 */
object ReflectiveViewModelFactory : ViewModelFactory {

    /**
     * 利用class中的无参构造方法来创建指定类对应的实例
     */
    override fun create(modelClass: KClass, extras: MutableExtras): ViewModel =
        ViewModelInstantiator.createViewModel(MelodyUiUtils.getJavaClass(modelClass))

}
