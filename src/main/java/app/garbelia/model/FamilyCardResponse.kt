/*
 * Wraps FamilyCard rows with the error flag and message of one response.
 */
package app.garbelia.model

data class FamilyCardResponse(
    val error: Boolean,
    val message: String,
    val data: List<FamilyCard>
) {
    override fun toString(): String {
        return "AA1Response(error=$error, message=$message, data=$data)"
    }
}
