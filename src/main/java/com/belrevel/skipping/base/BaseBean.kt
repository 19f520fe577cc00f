package com.belrevel.skipping.base

data class BaseBean<T>(
    var errno: Int, var errmsg: String, var statusCode: Int, var data: T
)
