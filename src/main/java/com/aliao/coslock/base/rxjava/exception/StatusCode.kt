package com.aliao.coslock.base.rxjava.exception

object StatusCode {
    const val API_SUCCESS = 200
    const val ERROR_SUCCESS = 0
}
