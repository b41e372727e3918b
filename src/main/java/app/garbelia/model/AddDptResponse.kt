/*
 * Pairs an error flag with a message reporting one add request's outcome.
 */
package app.garbelia.model

data class AddDptResponse(
    val error: Boolean,
    val message: String
) {
    override fun toString(): String {
        return "AddDPTResponse(error=$error, message=$message)"
    }
}
