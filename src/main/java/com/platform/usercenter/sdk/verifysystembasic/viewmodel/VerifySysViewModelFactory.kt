/*
 * Creates ViewModels from an injected map of ViewModel class to Provider, for the activity scope.
 * create first looks up the requested class directly. If that fails, it falls back to the first
 * map key that is the requested class or a subtype of it. If neither matches, it throws
 * IllegalArgumentException.
 */
package com.platform.usercenter.sdk.verifysystembasic.viewmodel

import javax.inject.Inject
import javax.inject.Provider

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.platform.usercenter.sdk.verifysystembasic.di.scope.ActivityScope

/**
 *this factory is just for creating the ViewModel with arguments.
 */
@ActivityScope
class VerifySysViewModelFactory @Inject constructor(private val creators: Map<Class<out ViewModel>,
        @JvmSuppressWildcards Provider<ViewModel>>)
    : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        var creator: Provider<out ViewModel>? = creators[modelClass]
        //第一步:先从creators中直接获取
        if (creator == null) {
            //第二步:遍历map,找到modelClass的子类,再获取
            //1.遍历所有class
            for ((key, value) in creators) {
                // When several keys are assignable to modelClass, the map's iteration order
                // decides which provider is used.
                if (modelClass.isAssignableFrom(key)) {
                    creator = value
                    //2.跳出循环=>创建viewModel
                    break
                }
            }
        }
        //第三步:既没有直接提供viewModel,也没有提供关联的父类子类,说明有问题
        if (creator == null) {
            throw IllegalArgumentException("Unknown model class: $modelClass")
        } else {
            try {
                // The cast to T is unchecked because of erasure. Any exception thrown by the
                // provider reaches the caller wrapped in RuntimeException.
                return creator.get() as T
            } catch (e: Exception) {
                throw RuntimeException(e)
            }
        }
    }
}
