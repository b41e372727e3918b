/*
 * Serves as a list-selection callback for a MaterialDialog. It turns the chosen position into a
 * disability code on the VerificationDetail screen and shows the chosen label there.
 */
package app.dashboard.callbacks

import android.widget.TextView
import app.resources.ViewIds
import com.afollestad.materialdialogs.MaterialDialog
import com.jalrilin.e_garbelia.dashboard.VerificationDetail
import java.util.Locale

class DisabilityUpdater(
  private val detail: VerificationDetail
) : Function3<MaterialDialog, Int, CharSequence, Unit> {

  override fun invoke(
    dialog: MaterialDialog,
    which: Int,
    text: CharSequence
  ) = detail
    .run {
      // The stored disability code is the selected list position plus one
      when (which) {
        // Positions outside 0 to 4 match no branch and leave the previous code in place.
        0 -> disability = "1"
        1 -> disability = "2"
        2 -> disability = "3"
        3 -> disability = "4"
        4 -> disability = "5"
      }
      // The label is shown in upper case using the device's default locale, while the stored value
      // stays numeric.
      findViewById<TextView>(ViewIds.verification_detail_disabilitas)
        .run {
          setText(
            text.toString()
              .uppercase(Locale.getDefault())
          )
        }
    }
}
