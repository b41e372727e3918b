package app.garbelia.model

/**
 * Same error and message pair as DPTResponse, but data holds a list of records.
 */
data class DPTListResponse(
    val error: Boolean,
    val message: String,
    val data: List<DPT>
)
