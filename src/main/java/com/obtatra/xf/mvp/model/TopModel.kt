package com.obtatra.xf.mvp.model

import com.obtatra.xf.mvp.contract.TopContract
import com.dalbetra.baselib.entity.WindStorm
import com.dalbetra.baselib.retrofit.RetrofitUtil
import com.dalbetra.baselib.retrofit.RxThreadUtil

import io.reactivex.Observable

import java.util.HashMap

class TopModel : TopContract.Model {
    /**
     * params already carry the sign TopPresenter computed; they go out as the query.
     */
    override fun getTopData(params: HashMap<String, String>): Observable<List<WindStorm>> {
        return RetrofitUtil.getInstance().Api().getTopData(params)
                .compose(RxThreadUtil.rxObservableSchedulerHelper())
    }
}
