/*
 * Holds compile-time strings for the request base address, project codes, app-market channel tags,
 * and speech and access credentials.
 */
package com.obtatra.xf.constant

object Constant {
    const val REQUEST_BASE_URL = "http://rap2api.taobao.org/app/mock/275034/btbjw"
    const val PROJECT_NAME = "okex"
    const val CODE_PROJECT = "SD" // 项目标识
    const val CODE_KEY = "hyd"

    //百度应用市场
    const val URL_BD = "HBHQW" + "bd"

    //360应用市场
    const val URL_QH = "HBHQW" + "360"

    //华为应用市场
    const val URL_HW = "HBHQW" + "hw"
    /**
     * The remaining tags follow the same prefix-plus-suffix pattern.
     */
    const val URL_YYB = "HBHQW" + "yyb"
    const val URL_WDJ = "HBHQW" + "wdj"
    const val URL_XM = "HBHQW" + "mi"
    const val URL_OPPO = "HBHQW" + "oppo"
    const val URL_VIVO = "HBHQW" + "vivo"
    const val URL_LX = "HBHQW" + "lx"
    const val URL_MZ = "HBHQW" + "mz"
    const val TTS_APPID = "YOUR_TTS_APPID"
    const val TTS_KEY = "YOUR_TTS_KEY"
    const val ACCESS_KEY = "YOUR_ACCESS_KEY"
    const val SECRET_KEY = "YOUR_SECRET_KEY"
}
