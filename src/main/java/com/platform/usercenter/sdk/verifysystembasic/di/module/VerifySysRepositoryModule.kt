/*
 * Supplies the repository layer to an activity-scoped graph. The injected Retrofit creates the
 * VerifySysBasicApi, the API is wrapped in a remote data source, and IVerifySysBasicRepository is
 * bound to the concrete repository.
 */
package com.platform.usercenter.sdk.verifysystembasic.di.module

import com.platform.usercenter.sdk.verifysystembasic.api.VerifySysBasicApi
import com.platform.usercenter.sdk.verifysystembasic.di.scope.ActivityScope
import com.platform.usercenter.sdk.verifysystembasic.repository.IVerifySysBasicRepository
import com.platform.usercenter.sdk.verifysystembasic.repository.VerifySysBasicRepository
import com.platform.usercenter.sdk.verifysystembasic.repository.remote.RemoteVerifySysBasicDataSource

import dagger.Binds
import dagger.Module
import dagger.Provides

import retrofit2.Retrofit

@Module
class VerifySysRepositoryModule {
    /**
     * ActivityScope makes one data source, and so one API proxy, shared within each scoped
     * component instance.
     */
    @Provides
    @ActivityScope
    fun provideVerifySysDataSource(retrofit: Retrofit): RemoteVerifySysBasicDataSource {
        val api: VerifySysBasicApi = retrofit.create(VerifySysBasicApi::class.java)
        return RemoteVerifySysBasicDataSource(api)
    }


    @Module
    abstract class BaseRepositoryModuleBinds {
        @Binds
        @ActivityScope
        abstract fun bindVerifySysRepository(repository: VerifySysBasicRepository): IVerifySysBasicRepository
    }
}
