/*
 * Retries a failed photo load when a reload button is pressed. Action 0 targets the KK image view
 * and reload layout, and 1 the KTP pair. The stored file name is added to the activity's baseUrl,
 * which rebuilds the URL onCreate used, and loadImage hides the reload layout while loading. url
 * must be a String and context a DetailDPT, or the casts throw.
 */
package com.jalrilin.e_garbelia.dashboard

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.jalrilin.e_garbelia.R

class ReloadClickListener(private val action: Int, private val context: Any, private val url: Any?) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                val log = context as DetailDPT
                val baseUrl = log.baseUrl
                val imageUrl = url  as String
                val image = baseUrl + imageUrl
                val imageView = log.findView(R.id.detail_dpt_kk_image_view) as ImageView
                val reloadLayout = log.findView(R.id.detail_dpt_kk_reload_layout) as LinearLayout
                log.loadImage(image, imageView, reloadLayout)
            }
            1 -> {
                val log = context as DetailDPT
                val baseUrl = log.baseUrl
                val imageUrl = url  as String
                val image = baseUrl + imageUrl
                val imageView = log.findView(R.id.detail_dpt_ktp_image_view) as ImageView
                val reloadLayout = log.findView(R.id.detail_dpt_ktp_reload_layout) as LinearLayout
                log.loadImage(image, imageView, reloadLayout)
            }
            else -> throw NullPointerException()
        }
    }
}
