/*
 * Runs one of three click actions on the detail screen, chosen by the integer given at
 * construction: 0 closes the screen, and 1 and 2 copy a shown number to the clipboard and confirm
 * it with a short toast. Every branch casts the context to DetailDPT, so it must be one.
 */
package com.jalrilin.e_garbelia.dashboard

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.jalrilin.e_garbelia.R

class ActionClickListener(private val action: Int, private val context: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                (context as DetailDPT).finish()
            }
            1 -> {
                (context as DetailDPT).apply {
                    // This copies the text the view shows now, which onCreate filled from the
                    // intent, not the intent extra itself.
                    val nik = findView(R.id.detail_dpt_nik) as TextView
                    val clip = ClipData.newPlainText("text", nik.text)
                    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    clipboard.setPrimaryClip(clip)
                    Toast.makeText(this, "NIK tersalin", Toast.LENGTH_SHORT).show()
                }
            }
            2 -> {
                (context as DetailDPT).apply {
                    val nkk = findView(R.id.detail_dpt_nkk) as TextView
                    val clip = ClipData.newPlainText("text", nkk.text)
                    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    clipboard.setPrimaryClip(clip)
                    Toast.makeText(this, "NKK tersalin", Toast.LENGTH_SHORT).show()
                }
            }
            else -> throw NullPointerException()
        }
    }
}
