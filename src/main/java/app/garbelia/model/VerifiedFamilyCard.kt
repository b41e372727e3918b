/*
 * Repeats the FamilyCard fields and adds an integer status and a verification date string.
 */
package app.garbelia.model

//Data Kartu Keluarga beserta status dan tanggal verifikasi
data class VerifiedFamilyCard(
    val id: Int,
    val user_id: Int,
    val nokk: String,
    val nama_kk: String,
    val date_created: String,
    val status: Int,
    val date_verifikasi: String
) {
    /**
     * Prints all seven fields under the AA2Data label.
     */
    override fun toString(): String {
        return "AA2Data(id=$id, user_id=$user_id, nokk=$nokk, nama_kk=$nama_kk, " +
                "date_created=$date_created, status=$status, date_verifikasi=$date_verifikasi)"
    }
}
