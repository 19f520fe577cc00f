package com.belrevel.skipping.activities

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belrevel.skipping.R
import com.belrevel.skipping.base.BaseActivity
import com.belrevel.skipping.base.rxjava.ExtendBaseList
import com.belrevel.skipping.beans.RankBean
import com.belrevel.skipping.mvp.presenters.RankPresenter
import com.belrevel.skipping.mvp.views.RankView
import com.belrevel.skipping.utils.Util
import kotlinx.android.synthetic.main.activity_rank.*
import kotlinx.android.synthetic.main.layout_title.*
import java.util.Date

class RankActivity : BaseActivity(), RankView.View {
    val presenter by lazy { RankPresenter() }
    private val list = ArrayList<RankBean>()

    override fun getLayoutId(): Int = R.layout.activity_rank

    override fun initIntentData(intent: Intent) {
    }

    override fun initView() {
        exploreView(naviView)
        iv_back.setOnClickListener { finish() }
        tv_tittle.text = "今日排行"
        rv_rank.layoutManager = LinearLayoutManager(this)
        rv_rank.adapter = RankAdapter()
        presenter.attachView(this)
        presenter.rankList(getUidSafe(), 1, 50, Util.getFormatDate(Date(), 3))
    }

    override fun showRankList(ranks: ExtendBaseList<RankBean>) {
        ranks.mine?.let {
            tv_mine_rank.text = it.rank.toString()
            tv_mine_nick.text = it.nickname
            tv_mine_num.text = it.num.toString() + "个"
        }
        list.clear()
        list.addAll(ranks.data)
        rv_rank.adapter!!.notifyDataSetChanged()
    }

    override fun showSuccess(msg: String) {
    }

    override fun showError(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val rank: TextView = view.findViewById(R.id.tv_rank)
        val icon: ImageView = view.findViewById(R.id.iv_icon)
        val nick: TextView = view.findViewById(R.id.tv_nick)
        val num: TextView = view.findViewById(R.id.tv_num)
    }

    inner class RankAdapter : RecyclerView.Adapter<Holder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_rank, parent, false))

        override fun getItemCount(): Int = list.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val bean = list[position]
            holder.rank.text = bean.rank.toString()
            Util.loadServiceRoundImg(holder.icon, bean.avatar, R.mipmap.free_icon)
            holder.nick.text = bean.nickname
            holder.num.text = bean.num.toString() + "个"
        }
    }
}
