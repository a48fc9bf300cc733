/*
 * Runs a search screen that lists saved search history and shows ten random song names as tags.
 * Tapping a history row, a tag or the search button opens SearchResultActivity with the chosen
 * text under the "search" extra. History is read from SPUtil under "search_history" and is saved
 * again as a whole list each time it grows or is cleared, after which the RecyclerView adapter is
 * notified. Tags come from a shuffled copy of all song names, and refresh refills the same
 * flowData list so the existing TagAdapter can redraw it.
 */
package com.elviza.story.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galtefen.basemoudle.gdt.OnDialogOnclikListener
import com.galtefen.basemoudle.gdt.UtilDialog
import com.galtefen.basemoudle.util.SPUtil
import com.galtefen.basemoudle.util.Titlebar
import com.elviza.story.R
import com.elviza.story.adapter.SearchHistoryAdapter
import com.elviza.story.util.AudioDataUtil
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import java.util.Collections

class SearchStoryActivity : FragmentActivity() {
    lateinit var back_btn: ImageView
    lateinit var et_search: EditText
    lateinit var tv_btn_search: TextView
    lateinit var iv_refresh: ImageView
    lateinit var mFlowLayout: TagFlowLayout
    lateinit var clean_all: TextView

    /**
     * Assigned near the end of onCreate, after the refresh listener is set; that listener reads it
     * only on a click, which happens once onCreate has returned.
     */
    lateinit var flowAdapter : TagAdapter<*>
    /**
     * This instance is handed to the TagAdapter, so it must be changed in place, never replaced.
     */
    var flowData: ArrayList<String> = ArrayList()
    /**
     * Same list object the SearchHistoryAdapter displays; new entries are appended, so older
     * searches stay first.
     */
    var history: ArrayList<String> = ArrayList()
    lateinit var rc_history: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)

        Titlebar.initTitleBar(this)
        back_btn = findViewById(R.id.back_btn)!!
        et_search = findViewById(R.id.et_search)!!
        tv_btn_search = findViewById(R.id.tv_btn_search)!!
        iv_refresh = findViewById(R.id.iv_refresh)!!
        mFlowLayout = findViewById(R.id.id_flowlayout)!!
        rc_history = findViewById(R.id.rc_history)!!
        clean_all = findViewById(R.id.clean_all)!!



        // Filled before the adapter is built so stored entries appear at once.
        history.addAll(SPUtil.getDataList("search_history"))
        val adapter = SearchHistoryAdapter(history)
        rc_history.adapter = adapter
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int
            ) {
                var intent = Intent(this@SearchStoryActivity, SearchResultActivity::class.java)
                intent.putExtra("search",history[position])
                startActivity(intent)
            }
        })

        tv_btn_search.setOnClickListener {
            // Input is trimmed, so "  cat " is stored and searched as "cat"; blank input does
            // nothing.
            val key=et_search.text.toString().trim()
            if (!TextUtils.isEmpty(key)) {
                // A repeated search keeps its earlier position and is not saved twice, but the
                // result screen still opens.
                if (!history.contains(key)) {
                    history.add(key)
                    SPUtil.saveDataList("search_history", history)
                    adapter.notifyDataSetChanged()
                }
                var intent = Intent(this, SearchResultActivity::class.java)
                intent.putExtra("search",key)
                startActivity(intent)
            }
        }

        val songNames = AudioDataUtil.allData.map { it.songName }

        // Mutable copy that the shuffles reorder; the refresh listener captures it and reshuffles
        // it later.
        val lists = ArrayList(songNames)

//多次调用shuffle方法,得到的结果都不一样
        Collections.shuffle(lists)

        // subList(0,10) needs at least ten songs; with fewer it throws IndexOutOfBoundsException.
        flowData.addAll(lists.subList(0,10))

        back_btn.setOnClickListener {
            finish()
        }
        iv_refresh.setOnClickListener {
            Collections.shuffle(lists)
            flowData.clear()
            // Clearing and refilling keeps the list object the TagAdapter was built with.
            flowData.addAll(lists.subList(0,10))
            flowAdapter.notifyDataChanged()

        }

        flowAdapter = object : TagAdapter<String>(flowData) {
            override fun getView(parent: FlowLayout, position: Int, songName: String): View {
                val tv = LayoutInflater.from(this@SearchStoryActivity)
                    .inflate(R.layout.flowlayout_textview, mFlowLayout, false) as TextView
                tv.text = songName
                return tv
            }
        }
        mFlowLayout.adapter = flowAdapter
        mFlowLayout.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
            override fun onTagClick(view: View, position: Int, parent: FlowLayout): Boolean {
                // Tags skip the trim and empty checks because their text comes from song names,
                // not typing.
                val key = flowData[position]

                if (!history.contains(key)) {
                    history.add(key)
                    SPUtil.saveDataList("search_history", history)
                    adapter.notifyDataSetChanged()
                }

                var intent = Intent(this@SearchStoryActivity, SearchResultActivity::class.java)
                intent.putExtra("search",flowData[position])
                startActivity(intent)
                // Returning true marks the tap as handled.
                return true
            }
        })


        clean_all.setOnClickListener {
            // Only confirm is overridden, so history changes only when the user confirms.
            UtilDialog.showWarningDialog(this, "取消", "确定", "你确定要清空搜索历史吗？",object:
                OnDialogOnclikListener(){
                override fun confirm() {
                    history.clear()
                    // Saving the empty list makes the clearing survive restarts.
                    SPUtil.saveDataList("search_history", history)
                    adapter.notifyDataSetChanged()
                }
            })
        }

    }



}
