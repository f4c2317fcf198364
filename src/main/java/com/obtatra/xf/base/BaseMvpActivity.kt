package com.obtatra.xf.base

import android.os.Bundle

import androidx.lifecycle.Lifecycle

import com.uber.autodispose.AutoDispose
import com.uber.autodispose.AutoDisposeConverter
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

/**
 * Subclasses supply the presenter through createPresenter; it is attached to this activity as its
 * view before initView and initData run.
 */
abstract class BaseMvpActivity<T : BasePresenter<*>> : BaseActivity(), IBaseView {
    lateinit var mPresenter: T
        protected set

    override fun onCreate(savedInstanceState: Bundle?) {
        mPresenter = createPresenter()
        mPresenter.attachView(this)
        super.onCreate(savedInstanceState)
    }

    abstract fun createPresenter(): T

    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }

    /**
     * Streams bound with this converter are disposed when the activity reaches ON_DESTROY.
     */
    override fun <T> bindAutoDispose(): AutoDisposeConverter<T> {
        return AutoDispose.autoDisposable(
            AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)
        )
    }
}
