package com.jt169.tututrip.utils

object PriceFormatter {
    /** Meters as "850米" below a kilometer, else "12.3公里". */
    fun getDistanceFormat(meters: Int): String =
            if (meters < 1000) "${meters}米" else String.format("%.1f公里", meters / 1000.0)

    /** Seconds as "25分钟" or "1小时5分钟". */
    fun getTimeFormat(seconds: Int): String {
        val minutes = (seconds + 59) / 60
        return if (minutes < 60) "${minutes}分钟" else "${minutes / 60}小时${minutes % 60}分钟"
    }
}
