package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * 利用反射方式创建ViewModel
 */
object ReflectiveViewModelFactory : ViewModelProvider.Factory {

    /**
     * 利用class中的无参构造方法来创建指定类对应的实例
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        ViewModelInstantiator.createViewModel(modelClass) as T

}
