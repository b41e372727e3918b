/*
 * Pairs an error flag and message with one non-null User record.
 */
package app.garbelia.model

data class UserResponse(
    val error: Boolean,
    val message: String,
    val data: User
)
