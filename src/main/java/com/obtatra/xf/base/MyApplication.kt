/*
 * Application startup stores a static instance, reads channel metadata, then sets up Retrofit,
 * StarrySky and a greenDAO session, exposing the results through companion fields.
 */
package com.obtatra.xf.base

import android.app.Application
import android.content.pm.PackageManager

import com.obtatra.xf.greendao.DaoMaster
import com.obtatra.xf.greendao.DaoSession
import com.lzx.starrysky.StarrySky
import com.dalbetra.baselib.retrofit.RetrofitUtil

class MyApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        instance = this
        getMetaData()
        initRetrofit()
        StarrySky.init(this).apply()
        initGreenDao()
    }

    private fun initGreenDao() {
        // DevOpenHelper opens or creates talk.db; reading writableDatabase opens it here, on the
        // main thread during onCreate.
        val devOpenHelper = DaoMaster.DevOpenHelper(this, "talk.db")
        val db = devOpenHelper.writableDatabase
        val daoMaster = DaoMaster(db)
        daoSession = daoMaster.newSession()
    }

    private fun initRetrofit() {
        RetrofitUtil.getInstance().initRetrofit()
    }

    private fun getMetaData() {
        try {
            val applicationInfo = packageManager.getApplicationInfo(
                packageName,
                PackageManager.GET_META_DATA
            )
            // Either value stays null if its key is absent from the manifest meta-data.
            channelFirst = applicationInfo.metaData.getString("CHANNEL_FIRST")
            channelSecond = applicationInfo.metaData.getString("CHANNEL_SECOND")
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * Null until onCreate runs; only this class can assign it.
         */
        var instance: MyApplication? = null
            private set
        var channelFirst: String? = null
        var channelSecond: String? = null
        var daoSession: DaoSession? = null
    }
}
