/*
 * Wraps VerificationHistoryEntry items in a list alongside an error flag and message.
 */
package app.garbelia.model

data class VerificationHistoryResponse(
    val error: Boolean,
    val message: String,
    val data: List<VerificationHistoryEntry>
) {
    override fun toString(): String =
        "HistoriVerificationResponse(error=$error, message=$message, data=$data)"
}
