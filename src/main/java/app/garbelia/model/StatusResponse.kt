/*
 * Pairs an error flag with a message; toString prints both.
 */
package app.garbelia.model

data class StatusResponse(
    val error: Boolean,
    val message: String
) {
    override fun toString(): String = "DefaultResponse(error=$error, message=$message)"
}
