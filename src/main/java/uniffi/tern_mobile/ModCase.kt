/*
 * Carries one moderation report as the app shows it: what was reported and by whom, how it was
 * routed, its status and statement of reasons, any appeal, and whether this user may act on it or
 * appeal.
 */
package uniffi.tern_mobile

/** One report and what became of it. */
data class ModCase(
    var reportId: String,
    var spaceId: String,
    var target: ModTarget,
    var author: String,
    var channelName: String,
    var excerpt: String,
    var reporter: String,
    var reporterDid: String,
    var reasonText: String,
    var queue: String,
    var priority: String,
    var matchedRule: String,
    var status: ModStatus,
    var statement: List<ModStatementLine>,
    var decidedBy: String,
    var superseded: UInt,
    var appealStatus: ModAppealStatus,
    var appealBy: String,
    var appealNote: String,
    var reviewedBySamePerson: Boolean,
    var iCanAct: Boolean,
    var iCanAppeal: Boolean,
) {
    companion object
}
