/*
 * Acts as a transparent pass-through screen: it sends the intent extras to
 * WebProxyViewModel.requestWebUrl, then reacts to the ViewModel's LiveData states. onCreate
 * registers observers for the loading, toast, finish and URL states, and onStart starts the
 * request. A non-empty URL opens WebActivity with the original extras plus "url" and closes this
 * screen, while a finishState of true closes it without forwarding.
 */
package com.jd.dh.newweb

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.jd.dh.common.tools.dialog.JdLoadingDialog
import com.jd.dh.common.tools.toast.JdToast
import com.jd.dh.newweb.viewmodel.WebProxyViewModel
import com.weltetia.common.unification.statusbar.UnStatusBarTintUtil

/**
 * 拦截网页跳转，处理完成后再跳到通过[WebActivity]打开下一个网页
 */

class WebProxyActivity : AppCompatActivity() {

    /**
     * Scoped to this activity, so its states survive configuration changes.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this).get(WebProxyViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UnStatusBarTintUtil.setTransparentStatusBar(this)
        observeStates()
    }

    override fun onStart() {
        super.onStart()
        // Only the first start makes the request: every path of it sets finishState, and the
        // ViewModel keeps it when the activity is stopped and restarted.
        if (viewModel.finishState.value == null) viewModel.requestWebUrl(intent.extras)
    }

    /** 观测状态 */
    private fun observeStates() {
        viewModel.loadingState.observe(this, Observer {
            // Only true shows a new dialog; false or null dismisses it.
            if (it == true) {
                JdLoadingDialog.Builder(supportFragmentManager).message("正在处理...").build().show()
            } else {
                JdLoadingDialog.dismiss()
            }
        })
        viewModel.toastState.observe(this, Observer {
            if (it != null && it.isNotEmpty()) {
                JdToast.toast(it)
            }
        })

        viewModel.finishState.observe(this, Observer {
            // False or null keeps the screen open.
            if (it == true) {
                finish()
            }
        })

        viewModel.urlState.observe(this, Observer {
            if (it != null && it.isNotEmpty()) {
                toWebActivity(it)
            }
        })
    }
    // <editor-fold desc='内部方法'>

    /**
     * 跳转到网页
     * @param url 网页地址
     */
    private fun toWebActivity(url : String) {
        // Copies the incoming extras so WebActivity gets everything the caller passed, with "url"
        // added or replaced.
        val bundle = Bundle(intent.extras)
        bundle.putString("url", url)
        val intent = Intent(this, WebActivity::class.java)
        intent.putExtras(bundle)
        startActivity(intent)
        // Removes the proxy from the back stack.
        finish()
    }
    // </editor-fold>
}
