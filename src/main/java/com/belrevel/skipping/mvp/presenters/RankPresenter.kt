/*
 * Requests one page of the ranking for a given day and hands the whole page to RankView.
 */
package com.belrevel.skipping.mvp.presenters

import com.aliao.mm.base.rxjava.BasePresenter
import com.belrevel.skipping.base.rxjava.ExtendBaseList
import com.belrevel.skipping.beans.RankBean
import com.belrevel.skipping.mvp.models.RankModel
import com.belrevel.skipping.mvp.views.RankView
import com.google.gson.reflect.TypeToken

class RankPresenter : BasePresenter<RankView.View>(), RankView.Presenter {

    val model: RankModel by lazy { RankModel() }

    override fun rankList(uid: Int, page: Int, pageSize: Int, day: String) {
        // ExtendBaseList adds paging counters and an optional mine entry, so showRankList receives
        // those together with the ranked items.
        val t = object : TypeToken<ExtendBaseList<RankBean>>() {}.type
        request<ExtendBaseList<RankBean>>(model.rankList(uid, page, pageSize, day), t) { view, bean -> view.showRankList(bean.data) }
    }
}
