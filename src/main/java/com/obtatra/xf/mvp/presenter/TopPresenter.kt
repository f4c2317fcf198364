package com.obtatra.xf.mvp.presenter

import com.obtatra.xf.base.BasePresenter
import com.obtatra.xf.constant.Constant
import com.obtatra.xf.mvp.contract.TopContract
import com.obtatra.xf.mvp.model.TopModel
import com.dalbetra.baselib.entity.WindStorm
import com.dalbetra.baselib.net.ExceptBean
import com.dalbetra.baselib.retrofit.RequestSubscribe
import com.dalbetra.baselib.util.MyUtil
import java.util.Date

class TopPresenter : BasePresenter<TopContract.View>(), TopContract.Presenter {
    private val mModel = TopModel()

    override fun getTopData() {
        if (!isViewAttached) {
            return
        }

        // The timestamp is taken once and put in both maps, so the signed date equals the sent
        // date; two separate calls could differ by a second.
        val secondTimestamp = MyUtil.getSecondTimestamp(Date())
        // The request signature is the MD5 of the ordered key parameters
        val mapSign = hashMapOf<String, String>()
        mapSign["access_key"] = Constant.ACCESS_KEY
        mapSign["date"] = secondTimestamp
        mapSign["secret_key"] = Constant.SECRET_KEY
        val order = MyUtil.getSign(mapSign)
        val sign = MyUtil.MD5(order)

        // The sent map repeats the signed fields but the secret, which the server knows by the
        // access key, and adds `sign`; a change to one map has to be made in the other too, or the
        // sign no longer matches the sent values.
        val map = hashMapOf<String, String>()
        map["access_key"] = Constant.ACCESS_KEY
        map["date"] = secondTimestamp
        map["sign"] = sign

        mModel.getTopData(map)
            .`as`(mView!!.bindAutoDispose())
            .subscribe(object : RequestSubscribe<List<WindStorm>>() {

                override fun onRequestSuccess(response: List<WindStorm>) {
                    mView?.setTopData(response)
                }

                override fun onRequestError(e: ExceptBean) {
                    mView?.onError(e)
                }
            })
    }
}
