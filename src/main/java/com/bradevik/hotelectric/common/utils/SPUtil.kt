/*
 * Reads and writes typed settings in one private SharedPreferences file named by the name field,
 * opened lazily through App.context on first use. Every typed getter goes through getValue, which
 * picks the reader from the runtime type of the default. saveValue picks the writer from the
 * runtime type of the value and writes asynchronously with apply. Any type other than Int, String,
 * Long, Float or Boolean throws IllegalArgumentException.
 */
package com.bradevik.hotelectric.common.utils

import android.content.Context

import yhpc.com.autobotostech.basa.App

/**
 * desc   : SharePreferences 工具类
 */

object SPUtil {
    /**
     * SharedPreferences 文件名
     */
    private var name = "APP_Config"

    /**
     * Created on first access, so App.context must be ready before any call here; once this has
     * run, a new name no longer changes which file is used.
     */
    private val prefs by lazy {
        App.context.applicationContext.getSharedPreferences(name, Context.MODE_PRIVATE)
    }

    /**
     * 获取SharedPreferences 的值
     */
    fun getValue(key: String, default: Any): Any {
        with(prefs) {
            // The default alone chooses the reader: a default of 0 reads with getInt and 0L reads
            // with getLong, so the default must match the type the key was saved with.
            return when (default) {
                is Int -> getInt(key, default)
                is String -> getString(key, default) as String
                is Long -> getLong(key, default)
                is Float -> getFloat(key, default)
                is Boolean -> getBoolean(key, default)
                else -> throw IllegalArgumentException("SharedPreferences 类型错误")
            }
        }
    }

    /**
     * Each cast matches the branch that getValue took for a default of the same type, so the casts
     * line up with the readers chosen there.
     */
    fun getString(key: String, default: String = "") = getValue(key, default) as String

    fun getInt(key: String, default: Int = 0) = getValue(key, default) as Int

    fun getLong(key: String, default: Long = 0L) = getValue(key, default) as Long

    fun getBoolean(key: String, default: Boolean = false) = getValue(key, default) as Boolean

    fun getFloat(key: String, default: Float = 0.0F) = getValue(key, default) as Float

    /**
     * 保存SharedPreferences
     */
    fun saveValue(key: String, value: Any) {


        // An unsupported type throws before apply is reached, so nothing is written. Otherwise
        // apply updates memory at once and writes to disk in the background.
        with(prefs.edit()) {
            when (value) {
                is Long -> putLong(key, value)

                is Int -> putInt(key, value)

                is String -> putString(key, value)

                is Float -> putFloat(key, value)

                is Boolean -> putBoolean(key, value)
                else -> throw IllegalArgumentException("SharedPreferences 类型错误")
            }
        }.apply()

    }

    /**
     * 移除全部数据
     */
    fun clear() = prefs.edit().clear().apply()

    /**
     * 移除对应数据
     */
    fun remove(key: String) = prefs.edit().remove(key).apply()
}
