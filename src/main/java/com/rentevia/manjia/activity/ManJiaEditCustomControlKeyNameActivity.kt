/*
 * Edits the name of a custom remote key, either creating a new key for a device or renaming an
 * existing one. actionStart always passes the MAC and adds the name and id only when they are
 * given, and onCreated reads them back with empty strings for any that are missing. A non-empty
 * name switches the title and button text to the rename wording, while the click handler chooses
 * rename or create by whether an id is present. A successful create goes straight on to the learn
 * screen for the new key and closes this one.
 */
package com.rentevia.manjia.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.rentevia.manjia.R
import com.rentevia.manjia.net.ManJiaApi
import com.cylezo.common.net.RetrofitHelper
import com.cylezo.common.net.RxSchedulers
import com.cylezo.common.utils.showToast
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.rentevia_common.net.ServiceCreator
import com.cylezo.uikit.UIButton
import com.cylezo.uikit.UITitleView

@Route(path = "/ManJia/AddControlKeyStep1Activity")
class ManJiaEditCustomControlKeyNameActivity : BaseActivity() {

    private var deviceMac = ""
    private var keyName = ""
    private var id = ""

    companion object {
        /**
         * The key list screen passes name and id for a rename, while its add flow passes only the
         * MAC.
         */
        fun actionStart(deviceMac: String, keyName: String? = null, id: String? = null) {
            ARouter.getInstance()
                .build("/ManJia/AddControlKeyStep1Activity")
                .withString("deviceMac", deviceMac)
                .apply {
                    keyName?.let {
                        withString("keyName", keyName)
                    }
                    id?.let {
                        withString("id", it)
                    }
                }
                .navigation()
        }

    }

    override fun getContentLayout(): Int? {
        return R.layout.activity_edit_custom_control_key
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        deviceMac = intent.getStringExtra("deviceMac") ?: ""
        keyName = (intent.getStringExtra("keyName") ?: "")
        id = intent.getStringExtra("id") ?: ""
        // The prefill and rename wording depend on keyName, not on id; the list screen passes both
        // for a rename, so the two checks agree there.
        if (keyName.isNotEmpty()) {
            findViewById<EditText>(R.id.et).setText(keyName)
            findViewById<UIButton>(R.id.btn_next).text = "修改"
        }
        findViewById<UITitleView>(R.id.titleView).setLeftIvResAndOnClick {
            finish()
        }
        if (keyName.isEmpty()) {
            findViewById<UITitleView>(R.id.titleView).setTitle("添加按键")
        } else {
            findViewById<UITitleView>(R.id.titleView).setTitle("修改按键名称")
        }
        findViewById<UIButton>(R.id.btn_next).setOnClickListener(this)
        findViewById<EditText>(R.id.et).addTextChangedListener(object : TextWatcher {

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // While the user types, the confirm button is enabled only when the field holds at
                // least one character.
                findViewById<UIButton>(R.id.btn_next).isEnabled = s.toString().isNotEmpty()

            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
    }

    override fun onClick(v: View?) {

        when (v?.id) {
            // The branch compares v's id with the button's id looked up at click time, so it
            // matches clicks on R.id.btn_next.
            findViewById<UIButton>(R.id.btn_next).id -> {
                // An existing key id means rename, otherwise a new key is created
                if (id.isNotEmpty()) {
                    editKey()
                } else {
                    addKey()
                }
            }
            else -> {

            }
        }

    }

    /**
     * Renames the key given by id to the current field text; the screen closes only on success, so
     * a failed rename can be retried.
     */
    private fun editKey() {
        RetrofitHelper.getInstance().create(ManJiaApi::class.java).modifyCustomControlKeyName(
            ServiceCreator.Params2RequestBody().buildObject(
                hashMapOf(
                    "id" to id,
                    "name" to findViewById<EditText>(R.id.et).text.toString()
                )
            )
        ).compose(RxSchedulers.ioToMain())
            .subscribe({
                showToast(this, it.message)
                if (it.isOk()) {
                    finish()
                }
            }, {
                it.printStackTrace()
                showToast(this, R.string.net_error)
            })
    }

    /**
     * Creates a key under deviceMac with the entered name; the server's message is toasted either
     * way.
     */
    private fun addKey() {

        RetrofitHelper.getInstance().create(ManJiaApi::class.java).addCustomControlKey(
            ServiceCreator.Params2RequestBody().buildObject(
                hashMapOf(
                    "deviceMac" to deviceMac,
                    "name" to findViewById<EditText>(R.id.et).text.toString()
                )
            )
        ).compose(RxSchedulers.ioToMain())
            .subscribe({
                showToast(this, it.message)
                if (it.isOk()) {
                    // The reply carries the new key, whose id is passed on so the learn screen can
                    // teach that key; this screen then closes, and the list screen reloads when it
                    // resumes.
                    ManJiaCustomControlKeyStudyActivity.actionStart(it.data.id.toString(), deviceMac)
                    finish()
                }
            }, {
                it.printStackTrace()
                showToast(this, R.string.net_error)
            })
    }
}
