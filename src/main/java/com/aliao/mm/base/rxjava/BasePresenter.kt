package com.aliao.mm.base.rxjava

import com.aliao.coslock.base.rxjava.exception.StatusCode
import com.belrevel.skipping.base.BaseBean
import com.belrevel.skipping.base.IBaseView
import com.belrevel.skipping.base.IPresenter
import com.belrevel.skipping.utils.GsonUtils
import com.belrevel.skipping.utils.LogUtil
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import org.json.JSONException
import retrofit2.HttpException
import java.lang.reflect.Type
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException

open class BasePresenter<V : IBaseView> : IPresenter<V> {

    var mRootVIew: V? = null

    private val compositeDisposable = CompositeDisposable()

    override fun attachView(mRootView: V) {
        this.mRootVIew = mRootView
    }

    override fun detachView() {
        mRootVIew = null
        compositeDisposable.clear()
    }

    fun checkViewAttached() {
        if (mRootVIew == null) throw IllegalStateException("Please call attachView before requesting data")
    }

    fun addSubscription(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    fun throwException(e: Throwable): String = when (e) {
        is ConnectException, is UnknownHostException -> "网络连接失败"
        is SocketTimeoutException -> "网络超时"
        is HttpException -> "服务器错误"
        is JsonParseException, is JSONException, is ParseException -> "数据解析错误"
        else -> "未知错误"
    }

    protected fun <T> request(observable: Observable<String>, type: Type,
                              onFail: (V, String) -> Unit = { view, msg -> view.showError(msg) },
                              onSuccess: (V, BaseBean<T>) -> Unit) {
        checkViewAttached()
        addSubscription(observable.subscribe({
            val view = mRootVIew ?: return@subscribe
            LogUtil.i("api", "da ====== $it")
            val head: BaseBean<Any> = GsonUtils.fromJson(it, BaseBean::class.java)
            if (head.statusCode == StatusCode.API_SUCCESS && head.errno == StatusCode.ERROR_SUCCESS) {
                onSuccess(view, GsonUtils.fromJson(it, TypeToken.getParameterized(BaseBean::class.java, type).type))
            } else {
                onFail(view, head.errmsg)
            }
        }, {
            LogUtil.e("api", it.toString())
            val view = mRootVIew ?: return@subscribe
            onFail(view, throwException(it))
        }))
    }
}
