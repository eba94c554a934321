/*
 * Builds a permission request for one activity: the setters store the explanation and both
 * callbacks, then request picks out the permissions not yet granted and shows the explanation
 * dialog. Its positive button leads to requestFromSystem, which attaches a headless
 * RequestFragment to ask the platform and routes that fragment's single yes/no back to onGranted
 * or onDenied.
 */
package com.jd.dh.common.tools.permission

import android.content.pm.PackageManager
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Asks for permissions: first a dialog that says why, with each permission's description, then the
 * system request. onGranted runs when all are granted; onDenied gets whether the system will ask
 * no more.
 */
class JdPermissions private constructor(private val activity: FragmentActivity) {
    private var preDialogMessage = ""
    private var onGranted: () -> Unit = {}
    private var onDenied: (Boolean) -> Unit = {}

    fun preDialogMessage(message: String) = apply { preDialogMessage = message }

    fun onGranted(action: () -> Unit) = apply { onGranted = action }

    fun onDenied(action: (Boolean) -> Unit) = apply { onDenied = action }

    /**
     * Each pair is a permission name and the line that describes it. If every permission is
     * already granted, onGranted runs at once and no dialog appears.
     */
    fun request(vararg permissions: Pair<String, String>) {
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it.first) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) {
            onGranted()
            return
        }
        // For example, preDialogMessage "M" with missing descriptions "A" and "B" gives "M\nA\nB".
        // Only missing permissions are listed and later requested, and Cancel reports false.
        AlertDialog.Builder(activity)
            .setMessage(preDialogMessage + missing.joinToString("") { "\n" + it.second })
            .setPositiveButton("去授权") { _, _ -> requestFromSystem(missing.map { it.first }.toTypedArray()) }
            .setNegativeButton("取消") { _, _ -> onDenied(false) }
            .show()
    }

    private fun requestFromSystem(permissions: Array<String>) {
        val fragment = RequestFragment()
        fragment.onResult = { granted ->
            activity.supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
            if (granted) {
                onGranted()
            } else {
                // Reports true when no requested permission has a rationale to show, which is what
                // the platform reports after a denial with "don't ask again".
                onDenied(permissions.none { fragment.shouldShowRequestPermissionRationale(it) })
            }
        }
        // commitNow attaches the fragment before requestPermissions, which needs an attached
        // fragment.
        activity.supportFragmentManager.beginTransaction().add(fragment, "JdPermissions").commitNow()
        fragment.requestPermissions(permissions, REQUEST_CODE)
    }

    /** Receives the system's answer. */
    class RequestFragment : Fragment() {
        var onResult: (Boolean) -> Unit = {}

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            // An empty result, as from a cancelled request, counts as a denial.
            onResult(grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
        }
    }

    companion object {
        private const val REQUEST_CODE = 1

        @JvmStatic
        fun with(activity: FragmentActivity) = JdPermissions(activity)
    }
}
