/*
 * Holds one entry's id, user_id, nik, date_created and ket; toString lists all five.
 */
package app.garbelia.model

data class VerificationHistoryEntry(
    val id: Int,
    val user_id: Int,
    val nik: String,
    val date_created: String,
    val ket: String
) {
    override fun toString(): String =
        "HistoryData(id=$id, user_id=$user_id, nik=$nik, date_created=$date_created, ket=$ket)"
}
