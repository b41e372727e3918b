package app.garbelia.model

/**
 * Same error and message pair as VoterResponse, but data holds a list of records.
 */
data class VoterListResponse(
    val error: Boolean,
    val message: String,
    val data: List<Voter>
)
