/*
 * Shows a progress dialog with an optional message and keeps at most one of them on screen through
 * the companion's current field. Builder.build records the FragmentManager and puts the message in
 * the arguments, and onCreateDialog reads the message back. show closes the previous dialog before
 * showing this one, and the static dismiss closes whichever dialog is current.
 */
package com.jd.dh.common.tools.dialog

import android.app.Dialog
import android.app.ProgressDialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * The app's loading dialog; one shows at a time.
 */
class JdLoadingDialog : DialogFragment() {
    private var fragmentManagerToShowIn: FragmentManager? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        ProgressDialog(requireContext()).apply { setMessage(arguments?.getString(MESSAGE)) }

    fun show() {
        Companion.dismiss()
        current = this
        // This field is set only by Builder.build, so a dialog created any other way throws here.
        show(fragmentManagerToShowIn!!, TAG)
    }

    class Builder(private val fragmentManager: FragmentManager) {
        private var message: String? = null

        fun message(message: String) = apply { this.message = message }

        fun build() = JdLoadingDialog().also {
            it.fragmentManagerToShowIn = fragmentManager
            it.arguments = Bundle().apply { putString(MESSAGE, message) }
        }
    }

    companion object {
        private const val TAG = "JdLoadingDialog"
        private const val MESSAGE = "message"
        private var current: JdLoadingDialog? = null

        fun dismiss() {
            current?.dismissAllowingStateLoss()
            current = null
        }
    }
}
