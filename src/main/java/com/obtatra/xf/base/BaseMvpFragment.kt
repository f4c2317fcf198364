/*
 * Fragment base that builds its presenter from the subclass, attaches itself as the presenter's
 * view, and detaches it on removal.
 */
package com.obtatra.xf.base

import androidx.lifecycle.Lifecycle

import com.uber.autodispose.AutoDispose
import com.uber.autodispose.AutoDisposeConverter
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

abstract class BaseMvpFragment<T : BasePresenter<*>> : BaseFragment(),
    IBaseView {
    /**
     * Reading this before initPresenter runs throws, because it is lateinit.
     */
    lateinit var mPresenter: T
        protected set

    override fun initPresenter() {
        mPresenter = createPresenter()
        mPresenter.attachView(this)
    }

    abstract fun createPresenter(): T

    override fun removePresenter() {
        mPresenter.detachView()
    }

    override fun <T> bindAutoDispose(): AutoDisposeConverter<T> {
        // Streams that use this converter are disposed when the fragment reaches ON_DESTROY.
        return AutoDispose.autoDisposable(
            AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)
        )
    }
}
