/*
 * Lets the user edit their chosen language set. The top grid shows the saved choices and the
 * bottom grid shows every language with a check flag. Tapping a bottom item only flips its flag in
 * memory; tv_sure saves all checked items through SpUtils and then reruns initData, so both grids
 * are rebuilt from storage. Tapping a top item asks for confirmation, then removes it from the
 * grid and from storage and unchecks it below.
 */
package com.obtatra.xf.fragment

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.obtatra.xf.R
import com.obtatra.xf.adapter.LanguageSetAllAdapter
import com.obtatra.xf.adapter.LanguageSetMyAdapter
import com.obtatra.xf.base.BaseFragment
import com.dalbetra.baselib.entity.LanguageBean
import com.dalbetra.baselib.util.MyUtil
import com.dalbetra.baselib.util.SpUtils
import com.dalbetra.baselib.view.MyDialog

class LanguageFragment : BaseFragment() {

    private val myAdapter = LanguageSetMyAdapter()

    private val allAdapter = LanguageSetAllAdapter()

    override fun getLayoutId() = R.layout.fragment_language_set

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.rv_my).adapter = myAdapter
        requireView().findViewById<RecyclerView>(R.id.rv_my).layoutManager =
            GridLayoutManager(mActivity, 4)

        requireView().findViewById<RecyclerView>(R.id.rv_all).adapter = allAdapter
        requireView().findViewById<RecyclerView>(R.id.rv_all).layoutManager =
            GridLayoutManager(mActivity, 4)

        myAdapter.setOnItemClickListener(
            object : OnItemClickListener {
                override fun onItemClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int
                ) {
                    // The position is passed along so the dialog can notify the adapter after
                    // removal.
                    showDialog(myAdapter.getItem(position), position)
                }
            }
        )
        allAdapter.setOnItemClickListener(
            object : OnItemClickListener {
                override fun onItemClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int
                ) {
                    val item = allAdapter.getItem(position)
                    // The toggle is only in memory and becomes permanent only when tv_sure is
                    // pressed.
                    item.isIcChecked = item.isIcChecked.not()
                    allAdapter.notifyItemChanged(position)
                }
            }
        )

        requireView().findViewById<TextView>(R.id.tv_sure).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val list = mutableListOf<LanguageBean>()
                    // Collects the checked beans in the full list's order; an empty selection is
                    // saved as an empty list.
                    for (bean in allAdapter.data) {
                        if (bean.isIcChecked){
                            list.add(bean)
                        }
                    }

                    SpUtils.saveChooseLanguage(
                        mActivity, list
                    )
                    showToast("保存成功")
                    // Reloads both grids so the top grid shows what was just saved.
                    initData()
                }
            }
        )
    }

    override fun initData() {
        myAdapter.setList(SpUtils.getChooseLanguage(mActivity))

        // The saved choices are read a second time here and matched to the full list by id.
        val allLanguageData = MyUtil.getAllLanguageData()
        val chooseLanguage = SpUtils.getChooseLanguage(mActivity)

        for (bean in allLanguageData) {
            for (chosen in chooseLanguage) {
                if (bean.id==chosen.id){
                    bean.isIcChecked = true
                    break
                }
                // Reached only for a non-matching entry; a later match sets true and breaks, so
                // the flag ends true exactly when some chosen id equals bean.id. With no saved
                // choices the inner loop never runs and the flag keeps the value from
                // getAllLanguageData.
                bean.isIcChecked = false
            }
        }
        allAdapter.setList(allLanguageData)
    }

    private fun showDialog(item: LanguageBean, pos: Int) {
        MyDialog(mActivity, "是否删除该语言，您可在下方再次添加该语言").apply {
            setDialogListener(
                object : MyDialog.OnDialogListener {
                    override fun onSure(s: String?) {
                        // The item is removed from the grid and also deleted from storage by its
                        // id. It stays in the full list, unchecked, where it can be checked again.
                        myAdapter.remove(item)
                        myAdapter.notifyItemChanged(pos)
                        SpUtils.deleteLanguage(mActivity, item.id)
                        allAdapter.uncheck(item.id)
                    }
                }
            )
            show()
        }
    }
}
