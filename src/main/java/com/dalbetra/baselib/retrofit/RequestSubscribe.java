package com.dalbetra.baselib.retrofit;

import com.dalbetra.baselib.net.ExceptBean;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

/**
 * Hands every answer to onRequestSuccess (a BaseBean whose success is false included: the caller
 * reads success and msg) and every failure to onRequestError.
 */
public abstract class RequestSubscribe<T> implements Observer<T> {

    public abstract void onRequestSuccess(T response);

    public abstract void onRequestError(ExceptBean e);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onRequestSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        int code = e instanceof HttpException ? ((HttpException) e).code() : -1;
        onRequestError(new ExceptBean(code, e.getMessage()));
    }

    @Override
    public void onComplete() {
    }
}
