package com.platform.usercenter.sdk.verifysystembasic.di.scope

import javax.inject.Scope

/**
 * One instance for each verification screen's component.
 */
@Scope
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
annotation class ActivityScope
