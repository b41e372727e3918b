/*
 * On a successful answer, stores the list on the activity's pendingItems field and gives the list
 * view a new Aa2HistoryAdapter over that same list. A network failure only shows a short toast
 * with the error text.
 */
package com.jalrilin.e_garbelia.ui

import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.garbelia.model.VerifiedFamilyCard
import app.garbelia.model.VerifiedFamilyCardResponse
import app.resources.ViewIds
import app.verification.adapter.Aa2HistoryAdapter
import com.jalrilin.e_garbelia.dashboard.GenerateAA2
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Shows the Model A.A.2-KWK history of the user in GenerateAA2's list.
 */
class GetAa2Callback(
  private val activity: GenerateAA2
) : Callback<VerifiedFamilyCardResponse> {

  override fun onFailure(call: Call<VerifiedFamilyCardResponse>, t: Throwable) {
    Toast.makeText(activity, t.localizedMessage, Toast.LENGTH_SHORT).show()
  }

  override fun onResponse(call: Call<VerifiedFamilyCardResponse>, response: Response<VerifiedFamilyCardResponse>) {
    // A non-2xx answer falls through with no message and no change to the list.
    if (response.isSuccessful) {
      activity.pendingItems = response.body()?.data as ArrayList<VerifiedFamilyCard>
      // The ?. skips the assignment when the layout has no view with that id.
      activity.findViewById<RecyclerView>(ViewIds.generate_aa2_recView)?.adapter =
          Aa2HistoryAdapter(activity.pendingItems)
    }
  }
}
