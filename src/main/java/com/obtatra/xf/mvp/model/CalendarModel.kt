/*
 * Supplies the calendar screen's data: each method asks the shared RetrofitUtil instance's Api()
 * for one remote call and passes the result through RxThreadUtil.rxObservableSchedulerHelper()
 * before returning it. The class keeps no state of its own, so its two methods can be called in
 * any order.
 */
package com.obtatra.xf.mvp.model

import com.obtatra.xf.mvp.contract.CalendarContract
import com.dalbetra.baselib.entity.BaseBean
import com.dalbetra.baselib.entity.CountryFlag
import com.dalbetra.baselib.entity.FinanceCalendar
import com.dalbetra.baselib.retrofit.RetrofitUtil
import com.dalbetra.baselib.retrofit.RxThreadUtil

import io.reactivex.Observable

class CalendarModel : CalendarContract.Model {
    override fun getCalendarData(date: String, pageNumber: Int, pageSize: Int)
            : Observable<BaseBean<List<FinanceCalendar>>> {
        // date, pageNumber and pageSize go to getFinanceCalendar unchanged, so any checks on them
        // happen elsewhere.
        return RetrofitUtil.getInstance().Api().getFinanceCalendar(date, pageNumber, pageSize)
                .compose(RxThreadUtil.rxObservableSchedulerHelper())
    }

    override fun getFlagData(): Observable<List<CountryFlag>> {
        return RetrofitUtil.getInstance().Api().queryAllCountry()
                .compose(RxThreadUtil.rxObservableSchedulerHelper())
    }

}
