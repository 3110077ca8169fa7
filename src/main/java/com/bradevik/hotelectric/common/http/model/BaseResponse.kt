package com.bradevik.hotelectric.common.http.model

import com.google.gson.annotations.SerializedName

/**
 * 基类模型
 * resCode 状态码
 * errMsg 错误信息
 * timestamp 时间戳
 * data 数据
 */
class BaseResponse<T>(
    @SerializedName("resCode")
    var resCode: Int = -1,

    @SerializedName("errMsg")
    var errMsg :String ?= null,
    @SerializedName("timestamp")
    var timestamp : Long = 0,

    @SerializedName("data")
    var data: T
)
