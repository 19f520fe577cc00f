package com.belrevel.skipping.adapters

import android.content.Context
import android.graphics.Color
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belrevel.skipping.R
import com.belrevel.skipping.beans.ScanAllBleDeviceBean
import com.belrevel.skipping.custom.RoundProgressBar
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.textColor

class DeviceAdapter(
        var context: Context,
        var list: List<ScanAllBleDeviceBean>,
        var isOk: Boolean,
        var isError: Boolean,
        var error: Int
) : RecyclerView.Adapter<DeviceAdapter.MyHolder>() {
    lateinit var listener: DeviceListener
    fun showNotify() {
        notifyDataSetChanged()
        listener.onNotify(list.size, isOk)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        var view = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.adapter_device, parent, false)
        return MyHolder(view)
    }

    fun setErrorHappen(position: Int) {
        isError = true
        error = position
        notifyDataSetChanged()
    }


    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val bean = list[position]
        holder.name!!.text = bean.name
        if (isOk) {
            holder.check!!.visibility = View.VISIBLE
            holder.add!!.imageResource = R.mipmap.note
            holder.status!!.textColor = Color.parseColor("#999999")
            holder.status!!.text = "添加成功"
            holder.root!!.setOnClickListener {
                listener.onSuccess(bean, isError)
                listener.onTouch(bean, position)
            }
        } else {
            holder.check!!.visibility = View.GONE
            if (isError && position == error) {
                holder.add!!.visibility = View.VISIBLE
                holder.bar!!.visibility = View.INVISIBLE
                holder.add!!.imageResource = R.mipmap.device_error
                holder.status!!.text = "添加设备失败"
                holder.status!!.textColor = Color.parseColor("#FE5120")
                holder.root!!.setOnClickListener {
                    listener.onTouch(bean, position)
                    holder.add!!.visibility = View.INVISIBLE
                    holder.bar!!.visibility = View.VISIBLE
                    holder.bar!!.setMax(100)
                    object : CountDownTimer(1500, 100) {
                        override fun onFinish() {
                            listener.onSuccess(bean, isError)
                        }
                        override fun onTick(m: Long) {
                            val current: Int = ((1500 - m) / 15).toInt()
                            holder.bar!!.setCurrent(current)
                        }
                    }.start()
                }
            } else {
                holder.add!!.visibility = View.VISIBLE
                holder.add!!.imageResource = R.mipmap.m_add1
                holder.status!!.text = "点击添加设备"
                holder.status!!.textColor = Color.parseColor("#999999")
                holder.root!!.setOnClickListener {
                    listener.onTouch(bean, position)
                    holder.add!!.visibility = View.INVISIBLE
                    holder.bar!!.visibility = View.VISIBLE
                    holder.bar!!.setMax(100)
                    object : CountDownTimer(1500, 100) {
                        override fun onFinish() {
                            listener.onSuccess(bean, isError)
                        }
                        override fun onTick(m: Long) {
                            var current: Int = ((1500 - m) / 15).toInt()
                            holder.bar!!.setCurrent(current)
                        }
                    }.start()
                }
            }

        }


    }

    override fun getItemCount(): Int {
        return list.size
    }

    class MyHolder(view: View) : RecyclerView.ViewHolder(view) {
        var view: View = itemView
        var root: FrameLayout? = null
        var name: TextView? = null
        var add: ImageView? = null
        var bar: RoundProgressBar? = null
        var status: TextView? = null
        var check: ImageView? = null
        init {
            root = itemView.findViewById(R.id.fl_root)
            name = itemView.findViewById(R.id.tv_name)
            add = itemView.findViewById(R.id.iv_add)
            bar = itemView.findViewById(R.id.bar)
            status = itemView.findViewById(R.id.tv_status)
            check=itemView.findViewById(R.id.iv_c)
        }
    }

    public interface DeviceListener {
        fun onTouch(device: ScanAllBleDeviceBean, position: Int)
        fun onSuccess(device: ScanAllBleDeviceBean, isError: Boolean)
        fun onNotify(size: Int, isOk: Boolean)
    }
}
