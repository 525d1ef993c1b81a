package com.jt169.tututrip.utils

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * Reads the server's answers {"code":0,"msg":"...","data":...}; a non-zero code is a refusal.
 */
object JsonUtils {
    private val gson = Gson()

    private fun root(json: String): JsonObject = JsonParser.parseString(json).asJsonObject

    fun getCode(json: String): Int = root(json).get("code")?.asInt ?: -1

    fun getMessage(json: String): String {
        val msg = root(json).get("msg")
        return if (msg == null || msg.isJsonNull) "" else msg.asString
    }

    fun isSuccess(json: String): Boolean = getCode(json) == 0

    /** The "data" value as text. */
    fun parseData(json: String): String {
        val data = root(json).get("data")
        return when {
            data == null || data.isJsonNull -> ""
            data.isJsonPrimitive -> data.asString
            else -> data.toString()
        }
    }

    /**
     * The "data" value parsed into the class of [bean]; [bean] itself when there is no data. A list
     * in "data" goes to a bean that holds it as its own "data" field, so the whole answer is parsed.
     */
    fun fromJson(json: String, bean: Any): Any {
        val answer = root(json)
        val data = answer.get("data")
        if (data == null || data.isJsonNull) return bean
        return gson.fromJson(if (data.isJsonArray) answer else data, bean.javaClass)
    }

    fun toJson(map: Map<String, Any?>): String = gson.toJson(map)
}
