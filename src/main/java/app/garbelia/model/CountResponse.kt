/*
 * Carries an error flag, a message and an integer count from one response.
 */
package app.garbelia.model

data class CountResponse(
    val error: Boolean,
    val message: String,
    val count: Int
) {
    override fun toString(): String {
        return "CountModelResponse(error=$error, message=$message, count=$count)"
    }
}
