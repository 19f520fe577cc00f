package com.belrevel.skipping.mvp.views

import com.belrevel.skipping.base.IBaseView
import com.belrevel.skipping.base.IPresenter
import com.belrevel.skipping.base.rxjava.ExtendBaseList
import com.belrevel.skipping.beans.RankBean

interface RankView{

    interface Presenter : IPresenter<View> {
        fun rankList(uid: Int, page: Int, pageSize: Int, day: String)
    }

    interface View : IBaseView {
        fun showRankList(ranks: ExtendBaseList<RankBean>)
    }

}
