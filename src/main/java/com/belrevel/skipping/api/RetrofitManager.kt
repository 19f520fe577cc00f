/*
 * Builds the shared ApiService: Retrofit on Constants.RELEASE_IP with a string converter and
 * RxJava2 adapter, over an OkHttp client that logs full bodies and adds a stored TOKEN header.
 * service is created once on first access, while getRetrofit builds a new Retrofit and client per
 * call.
 */
package com.belrevel.skipping.api

import com.belrevel.skipping.base.Constants
import com.belrevel.skipping.base.UserPreference
import com.belrevel.skipping.utils.LogUtil
import com.belrevel.skipping.utils.ToStringConverterFactory
import io.reactivex.Observable
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.util.concurrent.TimeUnit

object RetrofitManager {
    /**
     * The synchronized lazy ensures concurrent first reads create only one proxy.
     */
    val service:ApiService by lazy (LazyThreadSafetyMode.SYNCHRONIZED){
        getRetrofit().create(ApiService::class.java)
    }

    internal fun getRetrofit():Retrofit {
        val retrofit = Retrofit.Builder()
            .baseUrl(Constants.RELEASE_IP)
            .addConverterFactory(ToStringConverterFactory())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(getOkHttpClient())
            .build()
        return retrofit!!
    }

    private fun getOkHttpClient(): OkHttpClient {
        val loggingInterceptor = HttpLoggingInterceptor( HttpLoggingInterceptor.Logger{ message ->
            LogUtil.i("api",message.toString())
        })
        loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY

        //构建OkHttpClient时,将OkHttpClient.Builder() 设置到Retrofit
        val httpClient = OkHttpClient.Builder()
            .connectTimeout(3, TimeUnit.SECONDS)
            .readTimeout(3000, TimeUnit.SECONDS)
            .writeTimeout(3000, TimeUnit.SECONDS)
            .addInterceptor(loggingInterceptor)
            .addInterceptor(HttpHeaderInterceptor())

        // Interceptors run in the order added, so the logger sees each request before TOKEN is
        // added.
        return httpClient!!.build()
    }

    //自定义拦截添加请求头
    public  class HttpHeaderInterceptor:Interceptor {
        private var Timestamp:String = ""
        override fun intercept(chain: Interceptor.Chain): Response {
            Observable.just(System.currentTimeMillis().toString())
                .subscribe { time->Timestamp = time }
            // Read on every request, so a token saved after login applies without rebuilding; with
            // none stored the header is sent empty.
            var TOKEN = UserPreference.getString(UserPreference.TOKEN,"")
            val originalRequest = chain.request()
            val requestBuilder = originalRequest.newBuilder()
                .addHeader("TOKEN",TOKEN)
            val request = requestBuilder.build()
            return chain.proceed(request)
        }
    }
}
