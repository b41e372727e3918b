/*
 * On a successful answer, stores the history list on the activity's models field and gives the
 * list view a new Aa1HistoryAdapter over that same list. A network failure only shows a short
 * toast with the error text.
 */
package com.jalrilin.e_garbelia.ui

import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.garbelia.model.FamilyCard
import app.garbelia.model.FamilyCardResponse
import app.resources.ViewIds
import app.verification.adapter.Aa1HistoryAdapter
import com.jalrilin.e_garbelia.dashboard.GenerateAA1
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Shows the Model A.A.1-KWK history of the user in GenerateAA1's list.
 */
class Aa1Callback(
  private val activity: GenerateAA1
) : Callback<FamilyCardResponse> {

  override fun onFailure(call: Call<FamilyCardResponse>, t: Throwable) {
    Toast.makeText(activity, t.localizedMessage, Toast.LENGTH_SHORT).show()
  }

  override fun onResponse(call: Call<FamilyCardResponse>, response: Response<FamilyCardResponse>) {
    // A non-2xx answer is ignored: it changes nothing and shows no message.
    if (response.isSuccessful) {
      activity.models = response.body()?.data as ArrayList<FamilyCard>
      activity.findViewById<RecyclerView>(ViewIds.generate_aa1_recView)?.adapter =
          Aa1HistoryAdapter(activity.models)
    }
  }
}
