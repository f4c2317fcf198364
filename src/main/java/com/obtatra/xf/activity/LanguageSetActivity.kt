/*
 * Lets the user edit a saved set of languages through two four-column grids. The upper grid lists
 * the languages already stored in preferences, and the lower grid lists every available language
 * with a check flag. initData fills both grids from SpUtils and MyUtil and pre-checks the stored
 * languages. Tapping a lower cell toggles its flag, and tapping an upper cell asks before deleting
 * that language. The confirm button replaces the stored set with whatever is checked below, so the
 * lower grid's flags are the state that gets saved.
 */
package com.obtatra.xf.activity

import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obtatra.xf.R
import com.obtatra.xf.adapter.LanguageSetAllAdapter
import com.obtatra.xf.adapter.LanguageSetMyAdapter
import com.obtatra.xf.base.BaseActivity
import com.dalbetra.baselib.entity.LanguageBean
import com.dalbetra.baselib.util.MyUtil
import com.dalbetra.baselib.util.SpUtils
import com.dalbetra.baselib.view.MyDialog

class LanguageSetActivity : BaseActivity() {

    /**
     * Created on first access, which is the adapter assignment in initView, so the same instance
     * backs the grid and the click handlers.
     */
    private val myAdapter: LanguageSetMyAdapter by lazy {
        LanguageSetMyAdapter()
    }

    private val allAdapter: LanguageSetAllAdapter by lazy {
        LanguageSetAllAdapter()
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_language_set
    }

    override fun initView() {
        setStatusBarColor(R.color.theme)
        findViewById<ImageView>(R.id.iv_back_head).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_title_head).text = "语言设置"
        findViewById<RecyclerView>(R.id.rv_my).adapter = myAdapter
        findViewById<RecyclerView>(R.id.rv_my).layoutManager = GridLayoutManager(this,4)
        findViewById<RecyclerView>(R.id.rv_all).adapter = allAdapter
        findViewById<RecyclerView>(R.id.rv_all).layoutManager = GridLayoutManager(this,4)
        // Deletion goes through a confirmation dialog, and the tapped position is passed along for
        // the redraw after removal.
        myAdapter.setOnItemClickListener { _, _, position ->
            showDialog(myAdapter.getItem(position),position)
        }
        allAdapter.setOnItemClickListener { _, _, position ->
            allAdapter.getItem(position).isIcChecked = !allAdapter.getItem(position).isIcChecked
            allAdapter.notifyItemChanged(position)
        }
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            // Collects the checked languages in the lower grid's order; if none are checked, an
            // empty list is saved.
            val checkedList: MutableList<LanguageBean> = arrayListOf()
            allAdapter.data.forEach {
                if (it.isIcChecked){
                    checkedList.add(it)
                }
            }
            SpUtils.saveChooseLanguage(this,checkedList)
            finish()
            showToast("保存成功")
        }
    }

    override fun initData() {
        // The upper grid shows the stored list as it is; the stored list is read a second time
        // below for matching.
        myAdapter.setList(SpUtils.getChooseLanguage(this))
        val allList: MutableList<LanguageBean> = MyUtil.getAllLanguageData()
        val haveList: MutableList<LanguageBean> = SpUtils.getChooseLanguage(this)
        // Mark the languages that are already chosen
        for (languageBean in allList){
            // For each language, the inner loop stops on true at the first matching id; otherwise
            // the last mismatch leaves it false. For example, with stored ids 3 and 5, language 5
            // is set false by 3 and then true, while language 7 ends false. With nothing stored,
            // the loop body never runs and the flag keeps the value getAllLanguageData gave it.
            for (it in haveList) {
                if (languageBean.id == it.id){
                    languageBean.isIcChecked = true
                    break
                }
                languageBean.isIcChecked = false
            }
        }
        allAdapter.setList(allList)
    }

    private fun showDialog(item: LanguageBean,pos: Int){
        val dialog = MyDialog(this,"是否删除该语言，您可在下方再次添加该语言")
        dialog.setDialogListener(object : MyDialog.OnDialogListener{
            override fun onSure(s: String) {
                // Removed by reference from the grid, by id from preferences, and unchecked below
                // so that saving does not bring it back.
                myAdapter.remove(item)
                myAdapter.notifyItemChanged(pos)
                SpUtils.deleteLanguage(this@LanguageSetActivity,item.id)
                allAdapter.uncheck(item.id)
            }
        })
        dialog.show()
    }

}
