/*
 * Contract every MVP page implements so presenters can report errors and bind Rx streams to the
 * page's lifecycle.
 */
package com.obtatra.xf.base

import com.dalbetra.baselib.net.ExceptBean
import com.uber.autodispose.AutoDisposeConverter

interface IBaseView {
    // 提供给每个页面错误时的动作
    fun onError(e: ExceptBean)

    //UI层请求数据rxjava使用了AutoDispose库封装时，需要绑定UI的生命周期
    fun <T> bindAutoDispose(): AutoDisposeConverter<T>
}
