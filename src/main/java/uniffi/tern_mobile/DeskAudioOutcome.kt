package uniffi.tern_mobile

/**
 * The result of one desk audio step.
 */
sealed class DeskAudioOutcome {
    
    /**
     * The class is sealed, so a when that covers all six outcomes needs no else branch.
     */
    object Saved : DeskAudioOutcome()
    
    object Switched : DeskAudioOutcome()
    
    data class Unavailable(
        val `reason`: kotlin.String) : DeskAudioOutcome() {
    companion object
        
    }
    
    /**
     * No device answers to the id offered.
     */
    object NotFound : DeskAudioOutcome()
    
    data class Failed(
        val `reason`: kotlin.String) : DeskAudioOutcome() {
    companion object
        
    }
    
    object DefaultNextStart : DeskAudioOutcome()
    
    companion object
    
}
