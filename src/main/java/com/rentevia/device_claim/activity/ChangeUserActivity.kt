/*
 * Lets the user pick one family member as the user of a device, or of one part of it, either
 * adding a user or replacing the current one. On creation it reads the launch extras, sets the
 * titles, binds the adapter to the shared itemList and asks the view model for the family's device
 * users, whose observer refills itemList. Tapping a row checks it and unchecks every other row.
 * Confirm sends a bind request for the checked row, after a dialog when replacing. A successful
 * reply refreshes the Flutter side, closes DeviceUserInfoActivity and finishes this screen.
 */
package com.rentevia.device_claim.activity

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.rentevia.device_claim.R
import com.rentevia.device_claim.adapter.AdapterDeviceUser
import com.rentevia.device_claim.bean.DeviceUserInfoBean
import com.rentevia.device_claim.bean.ItemUserInfo
import com.rentevia.device_claim.vm.VMDeviceClaim
import com.cylezo.common.event.GoToFlutterPageEvent
import com.cylezo.common.event.RefreshFlutterEvent
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.rentevia_common.ktx.getIntBySp
import com.cylezo.rentevia_common.ktx.postEvent
import com.cylezo.rentevia_common.ktx.showToast
import com.cylezo.rentevia_common.net.ServiceCreator.Params2RequestBody
import com.cylezo.rentevia_common.utils.ActivityAndFragmentStack
import com.cylezo.uikit.dialog.DRTipsDialog
import kotlinx.android.synthetic.main.activity_change_user.*

@Route(path = "/DeviceClaim/ChangeUserActivity")
class ChangeUserActivity : BaseActivity() {

    private var userInfo: DeviceUserInfoBean.DataBean.DeviceUseListBean? = null
    private lateinit var adapterUserInfo: AdapterDeviceUser
    private var machineCode: String = ""
    private var part: String = ""
    private var isAddUser: Boolean = false //新增使用人还是更换使用人
    private val vmDeviceClaim by viewModels<VMDeviceClaim>()
    private val itemList = mutableListOf<ItemUserInfo>()
    // Read only by the replace dialog, to decide whether it warns that report ownership moves away
    // from the current user.
    private var isHaveReport: Boolean = true

    override fun getContentLayout(): Int {
        return R.layout.activity_change_user
    }

    override fun onClick(v: View?) {}

    override fun onCreated(savedInstanceState: Bundle?) {
        // USER_INFO must be present, because a null extra fails this non-null cast; actionStart
        // always puts it.
        userInfo = intent.getSerializableExtra("USER_INFO") as DeviceUserInfoBean.DataBean.DeviceUseListBean
        machineCode = intent.getStringExtra("MACHINE_CODE") ?: ""
        isAddUser = intent.getBooleanExtra("IS_ADD_USER", false)
        isHaveReport = intent.getBooleanExtra("IS_HAVE_REPORT",true)
        part = intent.getStringExtra("PART_CODE") ?: ""
        if (!isAddUser) {
            title_view.setTitle("更换使用人")
            change_title_tv.text = "更换使用人"
        }else{
            title_view.setTitle("选择使用人")
            change_title_tv.text = "选择使用人"
        }

        title_view.setLeftIvResAndOnClick { this.finish() }
        //设置本机的使用人
        initRecyclerView()

        // Adding binds at once, while replacing first asks for confirmation in a dialog.
        confirm_btn.setOnClickListener {
            if (isAddUser) {
                bindDeviceUse()
            } else {
                DRTipsDialog.Builder(getActivity())
                    .setTitle("确定更换使用人关系吗")
                    .apply {
                        if (isHaveReport){
                            setMessage("解除更换人关系后，该侧报告的所属人不再是\"${userInfo?.nikeName}\"")
                        }
                    }
                    .setNegativeButton("取消") {}
                    .setPositiveButton("确定") {
                        // 进行服务端的调用，然后关闭本页面
                        bindDeviceUse()
                    }
                    .build().show(supportFragmentManager, "")
            }
        }

        invite_tv.setOnClickListener {
            // Opens the Flutter invite page, passing the family id stored in shared preferences as
            // its params.
            postEvent(GoToFlutterPageEvent("", "/familyInvitePage", hashMapOf<String, Any>("params" to getIntBySp("FAMILY_ID"))))
        }

        // Fetched once per creation, keyed by machineCode and the stored family id; the adapter
        // already holds itemList, so the observer only needs to refill it.
        vmDeviceClaim.findListFamilyDeviceUsers(Params2RequestBody().addParams("deviceId",machineCode).addParams("familyId",getIntBySp("FAMILY_ID")).buildParams())
        vmDeviceClaim.mFindFamilyDeviceUserBean.observe(this@ChangeUserActivity) {
            if (it.isOk){
                // An empty result keeps the previous rows, so the list is never cleared to nothing
                // here.
                if (it.data.size > 0){
                    itemList.clear()
                    for (dataBean in  it.data){
                        // Every fetched row starts unchecked; the last flag is the checked state.
                        itemList.add(ItemUserInfo(dataBean.userId,dataBean.avatar,dataBean.nikeName,dataBean.isDeviceBindUser,dataBean.isDeviceUser,false))
                    }
                    adapterUserInfo.notifyDataSetChanged()
                }
            }
        }

        vmDeviceClaim.mBindDeviceUseBean.observe(this@ChangeUserActivity){data->
            showToast(data.messageStr)
            if (data.isOk){
                postEvent(RefreshFlutterEvent("refreshDeviceUser"))
                // Also closes the user info screen, so the user does not return to stale data.
                ActivityAndFragmentStack.finishActivity(DeviceUserInfoActivity::class.java)
                finish()
            }
        }
    }

    fun bindDeviceUse(){
        // Starts at 0, so with no checked row the first row is bound, and if several were checked
        // the last one wins.
        var inx = 0
        itemList.forEachIndexed { index, infoBean ->
            if (infoBean.isChecked){
                inx =index
            }
        }
        setBindDeviceUse(inx)
    }

    private fun setBindDeviceUse(index: Int) {
        // An empty part code is sent as null rather than as an empty string.
        val partCode = if (part.isEmpty()) null else part
        // Only an id of -1 builds the request without deviceUseRelationId; any other id, including
        // null when userInfo is null, is sent as that field.
        if (userInfo?.id == -1){
            vmDeviceClaim.setBindDeviceUse(Params2RequestBody().addParams("deviceId",machineCode).addParams("userId",itemList[index].userId).addParams("devicePartCode",partCode).addParams("familyId",getIntBySp("FAMILY_ID")).buildParams())
        }else{
            vmDeviceClaim.setBindDeviceUse(Params2RequestBody().addParams("deviceId",machineCode).addParams("userId",itemList[index].userId).addParams("deviceUseRelationId",userInfo?.id).addParams("devicePartCode",partCode).addParams("familyId",getIntBySp("FAMILY_ID")).buildParams())
        }
    }


    private fun initRecyclerView(){
        adapterUserInfo = AdapterDeviceUser(R.layout.item_user_avatar, itemList)
        this.user_rv.adapter = adapterUserInfo
        // Rows are replaced with new ItemUserInfo objects instead of being changed in place, then
        // the whole list is redrawn.
        adapterUserInfo.setOnItemClickListener { _, _, position ->
            itemList.forEachIndexed { index, infoBean ->
                if (index == position){
                    // The current user's row (or userId -1 when userInfo is null) can never be
                    // toggled. For example, with rows A, B and C and B checked, tapping C unchecks
                    // B, checks C and enables confirm. Tapping C again unchecks it and disables
                    // confirm.
                    if (itemList[index].userId != (userInfo?.userId ?: -1)){
                        itemList[index] = ItemUserInfo(infoBean.userId,infoBean.avatar,infoBean.nikeName,infoBean.deviceBindUser,infoBean.deviceUser,!infoBean.isChecked)
                        confirm_btn.isEnabled = itemList[index].isChecked
                    }
                }else{
                    // Every row other than the tapped one is unchecked, which keeps at most one
                    // row selected.
                    itemList[index] = ItemUserInfo(infoBean.userId,infoBean.avatar,infoBean.nikeName,infoBean.deviceBindUser,infoBean.deviceUser,false)
                }
            }
            adapterUserInfo.notifyDataSetChanged()
        }
    }


    companion object{
        /**
         * These defaults match the fallbacks read in onCreated, so a plain call opens the replace
         * mode with the report warning.
         */
        fun actionStart(machineCode: String,part : String,userInfo: DeviceUserInfoBean.DataBean.DeviceUseListBean,isAddUser: Boolean = false,isHaveReport: Boolean = true){
            ARouter.getInstance()
                .build( "/DeviceClaim/ChangeUserActivity")
                .withString("MACHINE_CODE",machineCode)
                .withString("PART_CODE",part)
                .withSerializable("USER_INFO",userInfo)
                .withBoolean("IS_ADD_USER",isAddUser)
                .withBoolean("IS_HAVE_REPORT",isHaveReport)
                .navigation()
        }
    }


}
