/*
 * Contract for a calendar screen, split into model, view and presenter roles. The presenter asks
 * the model for paged calendar entries and for country flags, and each reply goes to the matching
 * setter on the view.
 */
package com.obtatra.xf.mvp.contract

import com.obtatra.xf.base.IBaseView
import com.dalbetra.baselib.entity.BaseBean
import com.dalbetra.baselib.entity.CountryFlag
import com.dalbetra.baselib.entity.FinanceCalendar

import io.reactivex.Observable

interface CalendarContract {
    interface Model {
        fun getCalendarData(
            date: String,
            pageNumber: Int,
            pageSize: Int
        ): Observable<BaseBean<List<FinanceCalendar>>>

        fun getFlagData(): Observable<List<CountryFlag>>
    }

    interface View : IBaseView {
        fun setCalendarData(data: BaseBean<List<FinanceCalendar>>)
        fun setFlagData(data: List<CountryFlag>)
    }

    interface Presenter {
        /**
         * Takes only the date, so the implementing presenter chooses the page number and page size
         * passed to the model.
         */
        fun getCalendarData(date: String)
        fun getFlagData()
    }
}
