package app.garbelia.model

/**
 * Data is typed as one non-null record, unlike the list in DPTListResponse.
 */
data class DPTResponse(
    val error: Boolean,
    val message: String,
    val data: DPT
)
