package com.aliao.mm.base.rxjava

import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object SchedulerUtils {
    fun <T> ioToMain(): ObservableTransformer<T, T> = ObservableTransformer<T, T> {
        it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
