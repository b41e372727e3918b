package app.garbelia.model

/**
 * Data is typed as one non-null record, unlike the list in VoterListResponse.
 */
data class VoterResponse(
    val error: Boolean,
    val message: String,
    val data: Voter
)
