/*
 * Wraps VerifiedFamilyCard rows with one response's error flag and message, like
 * FamilyCardResponse.
 */
package app.garbelia.model

data class VerifiedFamilyCardResponse(
    val error: Boolean,
    val message: String,
    val data: List<VerifiedFamilyCard>
) {
    override fun toString(): String {
        return "AA2Response(error=$error, message=$message, data=$data)"
    }
}
