/*
 * One family card row with its own id, the owning user_id, nokk, nama_kk and creation date as
 * text.
 */
package app.garbelia.model

//Data Kartu Keluarga
data class FamilyCard(
    val id: Int,
    val user_id: Int,
    val nokk: String,
    val nama_kk: String,
    val date_created: String
) {
    override fun toString(): String {
        return "AA1Data(id=$id, user_id=$user_id, nokk=$nokk, nama_kk=$nama_kk, date_created=$date_created)"
    }
}
