/*
 * Lists the user's devices and lets them open, rename or delete one through DevicePresenter. The
 * list is requested on every onResume and again after each successful rename or delete. showDevice
 * replaces the shared ArrayList that the inner adapter reads. Opening a device goes to
 * InfoActivity when no weight is stored, and to Device2Activity otherwise. The presenter is
 * attached in initView and detached in onDestroyView.
 */
package com.belrevel.skipping.fragments

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belrevel.skipping.R
import com.belrevel.skipping.activities.AddDeviceActivity
import com.belrevel.skipping.activities.Device2Activity
import com.belrevel.skipping.activities.InfoActivity
import com.belrevel.skipping.base.BaseFragment
import com.belrevel.skipping.base.BaseList
import com.belrevel.skipping.base.UserPreference
import com.belrevel.skipping.beans.DeviceInfo
import com.belrevel.skipping.mvp.presenters.DevicePresenter
import com.belrevel.skipping.mvp.views.DeviceView
import kotlinx.android.synthetic.main.fragment_device.*
import kotlinx.android.synthetic.main.layout_title.*

class DeviceFragment : BaseFragment(), DeviceView.View {
    private val presenter by lazy { DevicePresenter() }
    // DeviceListAdapter reads this list directly, so every change to it must be followed by a
    // notify call on the adapter.
    private val list = ArrayList<DeviceInfo>()

    override fun getLayoutId(): Int = R.layout.fragment_device

    override fun initView() {
        exploreView(naviView)
        presenter.attachView(this)
        iv_back.visibility = View.INVISIBLE
        tv_tittle.text = "我的设备"
        tv_add.setOnClickListener { goPage(AddDeviceActivity::class.java) }
        rv_device.layoutManager = LinearLayoutManager(requireActivity())
        rv_device.adapter = DeviceListAdapter()
    }

    override fun onResume() {
        super.onResume()
        // Reloading here refreshes the list each time the fragment comes back to the foreground,
        // for example after another screen closes.
        load()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
    }

    private fun load() {
        val uid = getUidSafe()
        // A uid of 0 sends no request. Only page 1 with at most 100 devices is fetched, so any
        // devices past that are not listed.
        if (uid != 0) presenter.deviceList(uid, 1, 100)
    }

    private fun openDevice(device: DeviceInfo) {
        val bundle = Bundle()
        bundle.putParcelable("device", device)
        // An empty WEIGHT entry sends the user to InfoActivity with only the device. Once a weight
        // has been saved, as TrainSetPresenter.setData does, Device2Activity opens directly with
        // sex and type added.
        if (UserPreference.getString(UserPreference.WEIGHT, "").isEmpty()) {
            goPage(InfoActivity::class.java, bundle)
        } else {
            // Sex falls back to 1 when it was never stored.
            bundle.putInt("man", UserPreference.getInt(UserPreference.SEX, 1))
            bundle.putInt("type", Device2Activity.HIS_TYPE)
            goPage(Device2Activity::class.java, bundle)
        }
    }

    private fun showRenameDialog(device: DeviceInfo) {
        val et = EditText(requireActivity())
        et.setText(device.name)
        AlertDialog.Builder(requireActivity())
            .setTitle("修改设备名称")
            .setView(et)
            .setNegativeButton("取消", null)
            .setPositiveButton("确定") { _, _ ->
                val name = et.text.toString().trim()
                // A blank name sends no request; after a successful rename, updateSuccess reloads
                // the list.
                if (name.isNotEmpty()) presenter.updateName(getUidSafe(), device.id, name)
            }
            .show()
    }

    override fun showDevice(devices: BaseList<DeviceInfo>) {
        // This replaces the list rather than merging into it, so removed devices disappear. The
        // empty label shows only when the response has no items.
        list.clear()
        list.addAll(devices.data)
        rv_device.adapter!!.notifyDataSetChanged()
        tv_empty.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun updateSuccess() {
        load()
    }

    override fun deleteSuccess() {
        load()
    }

    override fun addSuccess(device_id: Int, position: Int) {
    }

    override fun addFail(position: Int) {
    }

    override fun showSuccess(msg: String) {
    }

    override fun showError(msg: String) {
        Toast.makeText(requireActivity(), msg, Toast.LENGTH_SHORT).show()
    }

    // Holds the three row views, looked up once for each inflated item_device row.
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tv_name)
        val rename: TextView = view.findViewById(R.id.tv_rename)
        val delete: TextView = view.findViewById(R.id.tv_delete)
    }

    inner class DeviceListAdapter : RecyclerView.Adapter<Holder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_device, parent, false))

        override fun getItemCount(): Int = list.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val device = list[position]
            holder.name.text = device.name
            // Each listener captures the device bound at this moment, so a recycled holder acts on
            // its new item only after it is bound again.
            holder.itemView.setOnClickListener { openDevice(device) }
            holder.rename.setOnClickListener { showRenameDialog(device) }
            // Delete is sent on a single tap; deleteSuccess then reloads the list.
            holder.delete.setOnClickListener { presenter.deleteDevice(getUidSafe(), device.id) }
        }
    }

    companion object {
        /**
         * The arguments are set to an empty Bundle, so instances built here never have null
         * arguments.
         */
        fun getInstance(): DeviceFragment {
            val fragment = DeviceFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }
}
