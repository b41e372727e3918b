/*
 * Carries only an error flag and a message, with no data payload.
 */
package app.garbelia.model

data class VerificationResponse(
    val error: Boolean,
    val message: String
)
