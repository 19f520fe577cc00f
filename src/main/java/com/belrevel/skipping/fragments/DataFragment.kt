/*
 * Shows the signed-in user's skipping statistics for today, the current week or the current month.
 * A DataPresenter fetches totals, chart rows and today's record list, and calls back into the show
 * methods. range (0 day, 1 week, 2 month) is set by the three tabs and read by load, which runs on
 * every resume and on each tab tap. The presenter is attached in initView and detached in
 * onDestroyView.
 */
package com.belrevel.skipping.fragments

import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.belrevel.skipping.R
import com.belrevel.skipping.activities.TrainResultActivity
import com.belrevel.skipping.adapters.DataAdapter
import com.belrevel.skipping.base.BaseFragment
import com.belrevel.skipping.beans.SkipRecordBean
import com.belrevel.skipping.beans.TrainRecordBean
import com.belrevel.skipping.mvp.presenters.DataPresenter
import com.belrevel.skipping.mvp.views.DataView
import com.belrevel.skipping.utils.Util
import kotlinx.android.synthetic.main.fragment_data.*
import kotlinx.android.synthetic.main.layout_title.*
import org.jetbrains.anko.textColorResource
import java.util.Calendar
import java.util.Date

class DataFragment : BaseFragment(), DataView.View {
    private val presenter: DataPresenter by lazy { DataPresenter() }
    /**
     * Index into the tv_day, tv_week, tv_month list: 0 is day, 1 is week, 2 is month.
     */
    private var range = 0

    override fun getLayoutId(): Int {
        return R.layout.fragment_data
    }

    override fun initView() {
        exploreView(naviView)
        presenter.attachView(this)
        iv_back.visibility = View.INVISIBLE
        iv_opt.visibility = View.INVISIBLE
        tv_tittle.text = "数据统计"
        rv_data.layoutManager = LinearLayoutManager(requireContext())
        // The list order defines range, so reordering these views changes which period each tab
        // requests.
        listOf<TextView>(tv_day, tv_week, tv_month).forEachIndexed { i, tv ->
            tv.setOnClickListener {
                range = i
                load()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        load()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
    }

    /**
     * Recolours the tabs, then sends three requests. Totals and chart use the chosen start..end
     * span, while the list always covers today only.
     */
    private fun load() {
        listOf<TextView>(tv_day, tv_week, tv_month).forEachIndexed { i, tv ->
            tv.textColorResource = if (i == range) R.color.text_color_blue else R.color.text_color_gray
        }
        val uid = getUidSafe()
        val c = Calendar.getInstance()
        // end is formatted before c is moved back, so it stays today (format 3 gives yyyy-MM-dd).
        val end = Util.getFormatDate(c.time, 3)
        when (range) {
            // Calendar numbers Sunday as 1 and Monday as 2, so this moves back to Monday. Monday
            // gives (2+5)%7=0 days back, Wednesday (4+5)%7=2 and Sunday (1+5)%7=6. With range 0, c
            // is untouched and start equals end.
            1 -> c.add(Calendar.DAY_OF_YEAR, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7))
            2 -> c.set(Calendar.DAY_OF_MONTH, 1)
        }
        val start = Util.getFormatDate(c.time, 3)
        presenter.statisticsByTime(uid, start, end)
        presenter.getChartInfo(uid, start, end, 0)
        presenter.getListByDay(uid, Util.getFormatDate(Date(), 3))
    }

    override fun showRecord(bean: SkipRecordBean) {
        tv_num.text = "${bean.num}个"
        tv_duration.text = getTime(bean.duration)
        tv_calorie.text = "${bean.calorie}千卡"
        tv_times.text = "${bean.times}次"
    }

    override fun showInfo2(list: List<TrainRecordBean>) {
        // Drops the first five characters of create_time, so a value starting "2024-03-05" shows
        // from "03-05".
        tv_chart.text = list.joinToString("\n") { "${it.create_time.substring(5)}  ${it.num}个" }
    }

    override fun showInfo(list: List<TrainRecordBean>) {
        tv_empty.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        val adapter = DataAdapter(requireContext(), list)
        adapter.listener = object : DataAdapter.DataListener {
            override fun onTouch(bean: TrainRecordBean) {
                val bundle = Bundle()
                // Record type 1 maps to free training and 2 to timed training; every other value
                // is treated as count training.
                bundle.putInt("type", when (bean.type) {
                    1 -> TrainResultActivity.S_FREE_TRAIN
                    2 -> TrainResultActivity.S_TIME_TRAIN
                    else -> TrainResultActivity.S_NUM_TRAIN
                })
                // An empty aim is passed as 0 instead of being parsed. A non-numeric value would
                // make parseInt throw.
                if (bean.type == 2) bundle.putInt("targetT", if (bean.aim_time != "") Integer.parseInt(bean.aim_time) else 0)
                if (bean.type == 3) bundle.putInt("targetN", if (bean.aim_num != "") Integer.parseInt(bean.aim_num) else 0)
                bundle.putInt("time", bean.duration)
                bundle.putInt("count", bean.num)
                bundle.putString("show", bean.create_time)
                goPage(TrainResultActivity::class.java, bundle)
            }
        }
        rv_data.adapter = adapter
    }

    override fun showSuccess(msg: String) {
    }

    override fun showError(msg: String) {
        Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()
    }

    companion object {
        fun getInstance(): DataFragment {
            val fragment = DataFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }
}
