/*
 * Fetches a fixed page of talk items through SearchModel and filters it locally by the search text
 * before handing it to the view. filterList keeps items whose content or user nickname contains
 * the text, pads from the head of the list toward eight entries, then removes duplicates.
 */
package com.obtatra.xf.mvp.presenter

import com.obtatra.xf.base.BasePresenter
import com.obtatra.xf.constant.Constant
import com.obtatra.xf.mvp.contract.SearchContract
import com.obtatra.xf.mvp.model.SearchModel
import com.dalbetra.baselib.entity.BaseBean
import com.dalbetra.baselib.entity.DataBean
import com.dalbetra.baselib.entity.Talk
import com.dalbetra.baselib.net.ExceptBean
import com.dalbetra.baselib.retrofit.RequestSubscribe

class SearchPresenter : BasePresenter<SearchContract.View>(), SearchContract.Presenter {

    private val mModel = SearchModel()


    override fun getTalkData(content: String) {
        if (!isViewAttached) return

        // The request always asks for page 1 with size 10 under the project name; content is not
        // sent and is used only by the local filter.
        mModel.getTalkData(Constant.PROJECT_NAME,1,10)
                .`as`(mView!!.bindAutoDispose())
                .subscribe(object :RequestSubscribe<BaseBean<DataBean<Talk>>>(){
                    override fun onRequestSuccess(response: BaseBean<DataBean<Talk>>) {
                        mView?.setTalkData(filterList(response.data.list,content))
                    }

                    override fun onRequestError(e: ExceptBean) {
                        mView?.onError(e)
                    }
                })
    }




    /**
     * 提取oldList中内容或昵称含有searchStr的元素，不足8个时从oldList开头补足，最后去重
     */
    private fun filterList(oldList: List<Talk>, searchStr: String): List<Talk> {
        val list = mutableListOf<Talk>()
        if (oldList.isEmpty()) return list
        oldList.forEach {
            // contains is case-sensitive here, and an empty searchStr matches every item.
            if (it.content.contains(searchStr) || it.user.nickName.contains(searchStr)) {
                list.add(it)
            }
        }
        if (list.size < 8) {//控制list内容不少于8个，不足则从旧的List中取值填入到list中
            // Adds min(8 - matches, oldList.size) items from the start. Example: 10 fetched and 3
            // match, so the first 5 are appended; if one of those 5 was a match, distinct leaves
            // 7.
            val i = if (8 - list.size > oldList.size) oldList.size else 8 - list.size
            for (j in 0 until i) {
                list.add(oldList[j])
            }
        }
        return list.distinct()
    }
}
