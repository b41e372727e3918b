// Stand-in for the QuickPermissions library (com.livinglifetechway.quickpermissions_kotlin), which no
// registry serves: a small working replacement with only the member this app calls.
package com.livinglifetechway.quickpermissions_kotlin

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/** Runs [callback] at once when every permission is granted; otherwise asks for them and runs it once all are granted. */
fun FragmentActivity.runWithPermissions(vararg permissions: String, callback: () -> Unit) {
    if (permissions.all { ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED }) {
        callback()
        return
    }
    val request = PermissionRequestFragment()
    request.callback = callback
    supportFragmentManager.beginTransaction().add(request, "quick_permissions").commitNow()
    request.requestPermissions(permissions, PermissionRequestFragment.REQUEST_CODE)
}

/** Headless fragment that receives the permission result for one request. */
class PermissionRequestFragment : Fragment() {
    var callback: (() -> Unit)? = null

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // A denied or cancelled request here just drops the callback, unlike QuickPermissions,
        // whose default options show a rationale dialog and a prompt for permanently denied
        // permissions.
        if (requestCode == REQUEST_CODE && grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            callback?.invoke()
        }
        requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss()
    }

    companion object {
        const val REQUEST_CODE = 4123
    }
}
