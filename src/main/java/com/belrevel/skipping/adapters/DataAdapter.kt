package com.belrevel.skipping.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belrevel.skipping.R
import com.belrevel.skipping.beans.TrainRecordBean
import com.belrevel.skipping.utils.Util
import org.jetbrains.anko.imageResource

class DataAdapter(
        var context: Context,
        var list: List<TrainRecordBean>
) : RecyclerView.Adapter<DataAdapter.MyHolder>() {
    lateinit var listener: DataListener
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        var view = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.adapter_data, parent, false)
        return MyHolder(view)
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val bean = list[position]
        when (bean.type) {
            1 -> {
                holder.type!!.text = "自由训练"
                holder.icon!!.imageResource = R.mipmap.h_skip
            }
            2 -> {
                holder.type!!.text = "计时训练"
                holder.icon!!.imageResource = R.mipmap.icon_time
            }
            3 -> {
                holder.type!!.text = "计数训练"
                holder.icon!!.imageResource = R.mipmap.icon_num
            }
        }
        var nl = Util.String2Integer(bean.create_time, 1)
        var str = Util.Integer2String(nl, 10)
        holder.time!!.text = str
        holder.num!!.text = bean.num.toString()
        holder.duration!!.text = getTime(bean.duration) + ""
        holder.cal!!.text = bean.calorie.toString()
        holder.root!!.setOnClickListener {
            listener.onTouch(bean)
        }
    }

    fun getTime(time: Int): String {
        var ho = time / 60 / 60
        var mi = (time - ho * 60 * 60) / 60
        var se = (time - ho * 60 * 60) - mi * 60
        var str: String
        var str1 = ho.toString()
        var str2 = mi.toString()
        var str3 = se.toString()
        if (ho < 10) {
            str1 = "0" + ho
        }
        if (mi < 10) {
            str2 = "0" + mi
        }
        if (se < 10) {
            str3 = "0" + se
        }
        if (ho > 0)
            str = str1 + ":" + str2 + ":" + str3
        else
            str = str2 + ":" + str3
        return str
    }

    override fun getItemCount(): Int {
        return list.size
    }

    class  MyHolder(view: View) : RecyclerView.ViewHolder(view) {
        var icon: ImageView? = null
        var time: TextView? = null
        var num: TextView? = null
        var duration: TextView? = null
        var cal: TextView? = null
        var type: TextView? = null
        var root: LinearLayout? = null

        init {
            icon = itemView.findViewById(R.id.iv_icon)
            time = itemView.findViewById(R.id.tv_time)
            num = itemView.findViewById(R.id.tv_num)
            duration = itemView.findViewById(R.id.tv_t)
            cal = itemView.findViewById(R.id.tv_cal)
            type = itemView.findViewById(R.id.tv_type)
            root = itemView.findViewById(R.id.ll_root)
        }
    }

    public interface DataListener {
        fun onTouch(bean: TrainRecordBean)
    }
}
