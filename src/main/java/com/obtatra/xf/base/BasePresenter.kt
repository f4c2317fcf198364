/*
 * Presenter base holding a nullable view reference that callers set on attach and clear on detach.
 */
package com.obtatra.xf.base

open class BasePresenter<V : IBaseView> {
    protected var mView: V? = null

    // 绑定view
    fun attachView(view: IBaseView) {
        mView = view as V
    }

    // 解绑
    fun detachView() {
        mView = null
    }

    // 检查view是否仍处于绑定状态
    val isViewAttached: Boolean
        get() = mView != null
}
