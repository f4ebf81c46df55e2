/*
 * Declares the operations one client object offers the app: spaces, channels and messages, media
 * and status posts, calls and screen sharing, moderation, agents, memory and mandates, reminders
 * and routines, purchases and transfers, transcription and on-device models. No member is
 * `suspend`, so each call runs on the caller's thread until it returns, and a caller on a UI
 * thread waits for every one. Many calls are keyed by a spaceId, often with a channelId and
 * messageId; reads return view types, and many writes return Unit. The purchase and transfer
 * groups each return a preview view from a quote call and then take a previewId in their confirm
 * and cancel calls. Kotlin has no checked exceptions, so nothing here tells a caller which calls
 * can throw.
 */
package uniffi.tern_mobile

/**
 * An implementing class must override every function, since none has a default body. The backticks
 * around parameter names only quote identifiers; none of these names is a hard keyword, so they
 * change nothing.
 */
interface TernClientInterface {
    
    /**
     * Receives finished text plus metadata rather than audio: a requested language and a
     * separately reported one, a Float confidence and two Double durations. It returns a non-null
     * TranscriptView, the same type transcribeVoiceNote returns after it is given raw PCM bytes.
     */
    fun acceptPlatformTranscript(`spaceId`: String, `channelId`: String, `messageId`: String, `engineId`: String, `language`: String, `reportedLanguage`: String, `confidence`: Float, `audioSeconds`: Double, `transcribeSeconds`: Double, `text`: String): TranscriptView
    
    /**
     * Returns Unit, so a caller that needs the changed case reads it back through moderationCases,
     * moderationQueue or moderationLog for the same spaceId. The reportId is the key that
     * reverseModerationDecision and resolveModerationAppeal also take.
     */
    fun actOnReport(`spaceId`: String, `reportId`: String, `outcome`: ModOutcome, `ground`: ModGround, `rule`: String, `facts`: String)
    
    fun activeStatuses(`spaceId`: String): List<StatusView>
    
    fun addContact(`card`: String, `petname`: String?, `replacing`: String?): ContactView
    
    fun ageClaimClear(`spaceId`: String)
    
    /**
     * validForDays is an unsigned 32-bit value, so a negative count cannot be passed; Kotlin code
     * writes it as a literal such as 30u or converts with toUInt(). The result has the same type
     * ageStatus returns.
     */
    fun ageClaimRecord(`spaceId`: String, `band`: String, `method`: String, `validForDays`: kotlin.UInt): AgeStatusView
    
    fun ageStatus(`spaceId`: String): AgeStatusView
    
    /**
     * limit is unsigned, so a caller holding an Int must convert it, for example with 20.toUInt().
     */
    fun agentActions(`limit`: kotlin.UInt): List<AgentActionView>
    
    fun agentActionsExport(): String
    
    fun agentCustodyLock()
    
    fun agentCustodyStatus(): AgentCustodyView
    
    /**
     * The key arrives as base64 text, and the call returns the same AgentCustodyView type as
     * agentCustodyStatus, so the caller gets the state after unlocking without a second call.
     * agentCustodyLock takes nothing and returns Unit.
     */
    fun agentCustodyUnlock(`keyB64`: String): AgentCustodyView
    
    fun agentDelegate(`spaceId`: String): AgentDecisionView
    
    fun agentDelegations(`spaceId`: String): List<AgentDelegationView>
    
    fun agentIdentityCard(`spaceId`: String): AgentIdentityCard
    
    fun agentPolicy(`spaceId`: String): AgentPolicyView
    
    fun agentPresent(`spaceId`: String, `authority`: String): AgentPresentationView
    
    fun agentProfile(): AgentProfileView
    
    fun agentProfileOptions(): AgentProfileOptionsView
    
    fun agentProfileSave(`spaceId`: String, `edit`: AgentProfileEdit): AgentProfileView
    
    fun agentRevocationBundle(): String
    
    fun agentRevoke(`spaceId`: String): AgentDelegationView
    
    fun agentRotate(`spaceId`: String): AgentDecisionView
    
    fun agentStyle(`spaceId`: String): AgentStyleView
    
    /**
     * Takes the Apple model status, an opt-in flag and a model path, and returns an AiTier;
     * aiTierLabel below turns that value into display text, and appleStatusNote does the same for
     * an AppleModelStatus.
     */
    fun aiTier(`apple`: AppleModelStatus, `appleOptIn`: kotlin.Boolean, `modelPath`: kotlin.String): AiTier
    
    fun aiTierLabel(`tier`: AiTier): kotlin.String
    
    fun allJoinRequests(): List<JoinRequestView>
    
    /**
     * appleAskContext and appleCatchUpContext both return AppleContext for one space and channel.
     * The verifyApple calls near the end take an AppleDraft for a space and channel and return the
     * types of the other paths: SidecarAnswer as sidecarAsk does, NeuralDigest as catchMeUpNeural
     * does, and SuggestionSet as suggestReplies does.
     */
    fun appleAskContext(`spaceId`: String, `channelId`: String): AppleContext
    
    fun appleCatchUpContext(`spaceId`: String, `channelId`: String): AppleContext
    
    fun appleStatusNote(`status`: AppleModelStatus): kotlin.String
    
    fun approveJoinRequest(`spaceId`: String, `requestId`: String)
    
    fun atRestStartFresh(`confirm`: String)
    
    fun atRestStatus(): AtRestView
    
    /**
     * The result is nullable, so a caller has to handle a missing path before opening a file.
     */
    fun attachmentPathFor(`attachmentId`: String): String?
    
    fun billingCheckoutUrl(`spaceId`: String): String
    
    fun billingClaim(`spaceId`: String): AgeStatusView
    
    fun blockMember(`spaceId`: String, `member`: String)
    
    fun blockedMembers(`spaceId`: String): List<String>
    
    /**
     * Every parameter is non-null, so an entry kind that has no amount, date or cadence still has
     * to supply values for them. amountMinor is a Long in minor units of currency; with a
     * two-decimal currency, 1250 means 12.50.
     */
    fun boardAdd(`spaceId`: String, `kind`: BoardKind, `text`: String, `detail`: String, `whenText`: String, `amountMinor`: kotlin.Long, `currency`: String, `cadence`: String): BoardEntry
    
    fun boardConfirm(`spaceId`: String, `suggestionId`: String): AgentDecisionView
    
    fun boardDismiss(`spaceId`: String, `suggestionId`: String)
    
    fun boardPostDigest(`spaceId`: String): AgentDecisionView
    
    fun boardRemove(`spaceId`: String, `entryId`: String)
    
    fun boardSetDone(`spaceId`: String, `entryId`: String, `done`: kotlin.Boolean)
    
    /**
     * Exactly three calls return List<CallEffect>: callApply for one CallInput, callPump for a
     * space, and callTick with no arguments. The effects come back as return values, so the caller
     * must carry out each list it receives; callPoll returns List<CallEvent> instead.
     */
    fun callApply(`input`: CallInput): List<CallEffect>
    
    fun callDiagnostics(): List<String>
    
    fun callNote(`line`: String)
    
    fun callPoll(`spaceId`: String): List<CallEvent>
    
    fun callPump(`spaceId`: String): List<CallEffect>
    
    fun callRing(`spaceId`: String, `target`: String)
    
    /**
     * sdpMid and sdpMlineIndex are the two fields that locate an ICE candidate in WebRTC
     * signalling. The payload is passed as text, whatever kind it is.
     */
    fun callSignal(`spaceId`: String, `callId`: String, `to`: String, `kind`: CallSignalKind, `payload`: String, `sdpMid`: String, `sdpMlineIndex`: kotlin.Int)
    
    fun callSnapshot(): CallSnapshot
    
    fun callTick(): List<CallEffect>
    
    fun calls(): List<CallView>
    
    fun cancelSidecar()
    
    /**
     * catchMeUp covers a whole space and catchMeUpIn one channel, both returning Digest. The
     * Neural variants also need a modelPath and return NeuralDigest.
     */
    fun catchMeUp(`spaceId`: String): Digest
    
    fun catchMeUpIn(`spaceId`: String, `channelId`: String): Digest
    
    fun catchMeUpNeural(`spaceId`: String, `modelPath`: String): NeuralDigest
    
    fun catchMeUpNeuralIn(`spaceId`: String, `channelId`: String, `modelPath`: String): NeuralDigest
    
    /**
     * Three ways to read a channel: the latest messages up to a limit, a page from an unsigned
     * start offset, or a window of before and after counts around one messageId. Only
     * channelPageAround may return null.
     */
    fun channelLatest(`spaceId`: String, `channelId`: String, `limit`: kotlin.UInt): MessagePageView
    
    fun channelMessages(`spaceId`: String, `channelId`: String): List<MessageView>
    
    fun channelPage(`spaceId`: String, `channelId`: String, `start`: kotlin.UInt, `limit`: kotlin.UInt): MessagePageView
    
    fun channelPageAround(`spaceId`: String, `channelId`: String, `messageId`: String, `before`: kotlin.UInt, `after`: kotlin.UInt): MessagePageView?
    
    fun channels(`spaceId`: String): List<ChannelView>
    
    fun clearMyAvatar(`spaceId`: String)
    
    fun clearRecentEmoji()
    
    fun clearRoomPhoto(`spaceId`: String)
    
    /**
     * Returns an unsigned number rather than Unit, so a caller gets a figure back from clearing
     * the space.
     */
    fun clearSpaceForMe(`spaceId`: String): kotlin.UInt
    
    /**
     * utcOffsetMinutes is a signed Int, so zones west of UTC pass negative values, for example
     * -300 for five hours behind; the same parameter recurs in the companion, reminder and routine
     * calls.
     */
    fun companionCounts(`utcOffsetMinutes`: kotlin.Int): CompanionCountsView
    
    fun companionProactiveTake(`utcOffsetMinutes`: kotlin.Int): kotlin.Boolean
    
    fun companionSessionStart(): kotlin.String
    
    fun companionTurn(`text`: kotlin.String): CompanionTurnView
    
    fun connectionState(): ConnState
    
    fun contacts(): List<ContactView>
    
    fun createChannel(`spaceId`: String, `name`: String): kotlin.String
    
    fun createSpace(`name`: String): SpaceCreated
    
    fun declineJoinRequest(`spaceId`: String, `requestId`: String)
    
    fun deleteMessage(`spaceId`: String, `messageId`: String)
    
    fun deleteMessageIn(`spaceId`: String, `channelId`: String, `messageId`: String)
    
    fun deskAudioChoose(`kind`: DeskAudioKind, `deviceId`: String): DeskAudioOutcome
    
    fun deskAudioDevices(): DeskAudioDevices
    
    fun deskCall(`input`: CallInput)
    
    fun deskCallsAvailable(): kotlin.Boolean
    
    fun deskCallsStart(): kotlin.Boolean
    
    fun deskScreenAccess(): kotlin.Boolean
    
    fun deskScreenAccessRequest(): kotlin.Boolean
    
    fun deskScreenDiag(): DeskScreenDiag
    
    /**
     * afterSeq is an unsigned 64-bit sequence number and the result is nullable, so a caller must
     * handle a null frame. deskVideoFrame has the same shape.
     */
    fun deskScreenFrame(`identity`: kotlin.String, `afterSeq`: kotlin.ULong): DeskFrame?
    
    fun deskScreenThumbnail(`sourceId`: kotlin.String, `maxWidth`: kotlin.UInt): DeskFrame?
    
    fun deskScreens(): List<DeskShareSource>
    
    /**
     * Starting a share returns an outcome value, while deskShareStop returns Unit; deskShareState
     * reads the current state.
     */
    fun deskShareStart(`sourceId`: kotlin.String): DeskShareOutcome
    
    fun deskShareState(): DeskShareState
    
    fun deskShareStop()
    
    fun deskVideoFrame(`identity`: kotlin.String, `afterSeq`: kotlin.ULong): DeskFrame?
    
    fun disappearing(`spaceId`: String, `channelId`: String): DisappearingView
    
    fun displayName(): String
    
    fun editMessage(`spaceId`: String, `messageId`: String, `newBody`: String)
    
    fun editMessageIn(`spaceId`: String, `channelId`: String, `messageId`: String, `newBody`: String)
    
    fun fileModerationAppeal(`spaceId`: String, `reportId`: String, `note`: String)
    
    fun forgetContact(`fingerprintCode`: String)
    
    /**
     * Takes the space and channel of both the source and the destination, and returns the new
     * MessageView in the destination.
     */
    fun forwardMessage(`fromSpaceId`: String, `fromChannelId`: String, `messageId`: String, `toSpaceId`: String, `toChannelId`: String): MessageView
    
    fun hideMessage(`spaceId`: String, `messageId`: String)
    
    fun householdBoard(`spaceId`: String): HouseholdBoard
    
    fun householdDigest(`spaceId`: String): WeeklyDigest
    
    fun isConfigured(): kotlin.Boolean
    
    fun isQuiesced(): kotlin.Boolean
    
    fun joinRequests(`spaceId`: String): List<JoinRequestView>
    
    fun joinSpace(`name`: String, `code`: String): kotlin.String
    
    fun leaveSpace(`spaceId`: String)
    
    fun loginStartRecorded(`spaceId`: String, `enabled`: kotlin.Boolean, `detail`: kotlin.String)
    
    /**
     * The mandate calls from here on are keyed by a mandate id; only mandateIssue and
     * mandatePreview take a spaceId. mandateTick takes no arguments and returns checks across
     * mandates.
     */
    fun mandateCheckNow(`id`: String): MandateView
    
    fun mandateChecks(`id`: String): List<MandateCheckView>
    
    fun mandateIssue(`spaceId`: String, `fingerprint`: String): MandateView
    
    fun mandatePreview(`spaceId`: String, `goal`: String, `classes`: List<String>, `sourceRefs`: List<String>, `standing`: kotlin.Boolean): MandatePreviewView
    
    fun mandateRevoke(`id`: String)
    
    fun mandateRun(`id`: String): MandateRunView
    
    /**
     * everyMinutes is unsigned, so an interval such as 60 is passed as 60u.
     */
    fun mandateSchedule(`id`: String, `everyMinutes`: kotlin.UInt): MandateView
    
    fun mandateStyleEcho(`id`: String): String
    
    fun mandateTick(): List<MandateCheckView>
    
    fun mandates(): List<MandateView>
    
    fun markRead(`spaceId`: String)
    
    fun markReadIn(`spaceId`: String, `channelId`: String)
    
    fun markUnread(`spaceId`: String)
    
    fun memberList(`spaceId`: String): List<MemberView>
    
    fun members(`spaceId`: String): List<String>
    
    /**
     * Takes a NoticedView, the element type of the list reflectNow returns, and returns the
     * resulting memory items.
     */
    fun memoryAccept(`noticed`: NoticedView): List<MemoryItemView>
    
    fun memoryClasses(): List<kotlin.String>
    
    fun memoryConfirm(`id`: String): AgentDecisionView
    
    fun memoryExport(): kotlin.String
    
    fun memoryForget(`id`: String)
    
    fun memoryItems(): List<MemoryItemView>
    
    fun memoryRemember(`memoryClass`: String, `statement`: String, `aboutMinor`: kotlin.Boolean): AgentDecisionView
    
    fun messages(`spaceId`: String): List<MessageView>
    
    fun moderationAiNote(`spaceId`: String, `reportId`: String, `modelPath`: kotlin.String): ModTriageHint
    
    fun moderationCases(`spaceId`: String): List<ModCase>
    
    fun moderationLog(`spaceId`: String): List<ModLogEntry>
    
    fun moderationQueue(`spaceId`: String): List<ModCase>
    
    fun morningBriefNow(`spaceId`: String, `utcOffsetMinutes`: kotlin.Int): MorningBriefView
    
    fun myIdentityCard(): IdentityCard
    
    fun myModeration(`spaceId`: String): List<ModCase>
    
    fun myRole(`spaceId`: String): MemberRole
    
    fun neuralEngineAvailable(): kotlin.Boolean
    
    fun neuralModelPresent(`modelPath`: kotlin.String): kotlin.Boolean
    
    fun newestUnreadChannel(`spaceId`: String): kotlin.String?
    
    fun noteReplace(`spaceId`: String, `text`: String)
    
    fun noteText(`spaceId`: String): kotlin.String
    
    fun notifyTyping(`spaceId`: String)
    
    fun openViewOnce(`spaceId`: String, `channelId`: String, `messageId`: String): ViewOnceMedia?
    
    fun pageSize(): kotlin.UInt
    
    fun pinMessage(`spaceId`: String, `channelId`: String, `messageId`: String)
    
    fun pinnedMessages(`spaceId`: String, `channelId`: String): List<MessageView>
    
    fun plan(): Plan
    
    fun plusStatus(): PlusStatus
    
    /**
     * Media status posts carry raw bytes with a MIME type and a Long duration in milliseconds;
     * both posting calls return a String.
     */
    fun postMediaStatus(`spaceId`: String, `mime`: kotlin.String, `bytes`: kotlin.ByteArray, `caption`: kotlin.String, `durationMs`: kotlin.Long): kotlin.String
    
    fun postTextStatus(`spaceId`: String, `text`: kotlin.String, `background`: kotlin.String, `font`: kotlin.String): kotlin.String
    
    fun presenceBeat(`spaceId`: String)
    
    fun presenceLeave(`spaceId`: String)
    
    fun previewCard(`card`: String): ScannedCard
    
    fun prewarmNeuralModel(`modelPath`: kotlin.String): kotlin.Boolean
    
    fun purchaseAvailability(`spaceId`: String): PurchaseAvailability
    
    fun purchaseCancel(`spaceId`: String, `previewId`: String)
    
    /**
     * keyId ties the signature to a key registered through purchaseRegisterConfirmationKey, which
     * takes a keyId, a ConfirmAlg and a base64 public key. The previewId is the one purchaseCancel
     * also takes.
     */
    fun purchaseConfirm(`spaceId`: String, `previewId`: String, `keyId`: String, `signatureB64`: String): PurchaseResultView
    
    fun purchaseDisputeExport(`spaceId`: String, `receiptId`: String): String
    
    fun purchaseQuote(`spaceId`: String, `merchantAuthority`: String, `items`: List<PurchaseItem>, `deliveryAddress`: String): PurchasePreviewView
    
    fun purchaseReceipts(`spaceId`: String): List<PurchaseReceiptView>
    
    fun purchaseRegisterConfirmationKey(`keyId`: String, `alg`: ConfirmAlg, `publicKeyB64`: String)
    
    /**
     * ceilingMinor is a Long in minor units, expiresMs a Long in milliseconds, and
     * merchantAllowlist a list of strings. The call returns the same PurchaseAvailability type as
     * purchaseAvailability.
     */
    fun purchaseSandboxProvision(`spaceId`: String, `currency`: String, `ceilingMinor`: kotlin.Long, `expiresMs`: kotlin.Long, `merchantAllowlist`: List<kotlin.String>, `assuredAdult`: kotlin.Boolean): PurchaseAvailability
    
    /**
     * pushTagOf maps a space to a tag and spaceForPushTag maps back; both return null when there
     * is no match. stalePushTags takes a list of tags and returns a list of tags.
     */
    fun pushTagOf(`spaceId`: String): String?
    
    fun quiesce()
    
    fun recentEmoji(`limit`: kotlin.UInt): List<EmojiUse>
    
    fun reconnectNow()
    
    fun recordEmojiUse(`emoji`: kotlin.String)
    
    fun reflectNow(`spaceId`: String): List<NoticedView>
    
    fun reminderAdd(`spaceId`: String, `text`: String, `whenText`: String, `repeat`: ReminderRepeat, `utcOffsetMinutes`: kotlin.Int): ReminderView
    
    fun reminderCancel(`id`: String)
    
    /**
     * Takes the same timing inputs as reminderAdd, without a space or text, and returns a preview
     * rather than a stored reminder.
     */
    fun reminderPreview(`whenText`: String, `repeat`: ReminderRepeat, `utcOffsetMinutes`: kotlin.Int): ReminderPreviewView
    
    fun reminders(`utcOffsetMinutes`: kotlin.Int): List<ReminderView>
    
    fun removeMember(`spaceId`: String, `member`: String)
    
    fun renameChannel(`spaceId`: String, `channelId`: String, `name`: String)
    
    fun renameContact(`fingerprintCode`: String, `petname`: String)
    
    fun replaceInviteCode(`spaceId`: String): String
    
    fun reportMessage(`spaceId`: String, `channelId`: String, `messageId`: String, `reasonText`: String): ModCase
    
    fun resetRoomKeys(`spaceId`: String)
    
    fun resolveModerationAppeal(`spaceId`: String, `reportId`: String, `grant`: kotlin.Boolean, `facts`: String)
    
    fun restoreAgents()
    
    fun reverseModerationDecision(`spaceId`: String, `reportId`: String, `facts`: String)
    
    fun revokeAllAgents()
    
    fun roomIdentities(`spaceId`: String): List<RoomIdentity>
    
    fun roomInviteCard(`spaceId`: String): String
    
    fun roomPhotoGate(`spaceId`: String)
    
    fun roomStanding(`spaceId`: String): RoomStanding
    
    fun routines(`spaceId`: String, `utcOffsetMinutes`: kotlin.Int): RoutinesView
    
    fun routinesActive(): kotlin.Boolean
    
    fun routinesTick(`utcOffsetMinutes`: kotlin.Int): List<NudgeView>
    
    fun savedMessages(): List<SavedMessage>
    
    fun sealAttachment(`spaceId`: String, `mime`: String, `bytes`: kotlin.ByteArray, `durationMs`: kotlin.Long): String
    
    /**
     * spaceId is nullable, so a search may run without naming a space; limit is unsigned.
     */
    fun search(`query`: String, `spaceId`: String?, `limit`: kotlin.UInt): List<SearchHit>
    
    fun searchIsSemantic(): kotlin.Boolean
    
    fun sessionInfo(): SessionInfo
    
    fun failureClass(): String
    
    fun sendAttachment(`spaceId`: String, `mime`: String, `bytes`: kotlin.ByteArray, `durationMs`: kotlin.Long): MessageView
    
    fun sendAttachmentIn(`spaceId`: String, `channelId`: String, `mime`: String, `bytes`: kotlin.ByteArray, `durationMs`: kotlin.Long): MessageView
    
    fun sendCaptionedAttachmentIn(`spaceId`: String, `channelId`: String, `mime`: String, `bytes`: kotlin.ByteArray, `durationMs`: kotlin.Long, `caption`: String): MessageView
    
    fun sendFileIn(`spaceId`: String, `channelId`: String, `fileName`: String, `mime`: String, `bytes`: kotlin.ByteArray): MessageView
    
    fun sendMedia(`spaceId`: String, `channelId`: String, `mime`: String, `bytes`: kotlin.ByteArray, `durationMs`: kotlin.Long, `viewOnce`: kotlin.Boolean): MessageView
    
    /**
     * The widest of the send variants: it combines viewOnce, a caption and a nullable fileName.
     * The narrower calls above and below each fix or drop some of these inputs.
     */
    fun sendMediaCaptioned(`spaceId`: String, `channelId`: String, `mime`: String, `bytes`: kotlin.ByteArray, `durationMs`: kotlin.Long, `viewOnce`: kotlin.Boolean, `caption`: String, `fileName`: String?): MessageView
    
    fun sendMessage(`spaceId`: String, `body`: String): MessageView
    
    fun sendMessageIn(`spaceId`: String, `channelId`: String, `body`: String): MessageView
    
    fun sendReplyIn(`spaceId`: String, `channelId`: String, `body`: String, `replyToMessageId`: String): MessageView
    
    fun sendThreadReply(`spaceId`: String, `channelId`: String, `rootMessageId`: String, `body`: String, `replyToMessageId`: String?): MessageView
    
    fun sendViewOnceIn(`spaceId`: String, `channelId`: String, `mime`: String, `bytes`: kotlin.ByteArray, `durationMs`: kotlin.Long): MessageView
    
    fun setAgentLimits(`limits`: AgentLimitsView)
    
    fun setAgentMode(`spaceId`: String, `capability`: String, `mode`: AgentMode)
    
    /**
     * setBoardReminders and setMorningBrief share one shape: an enabled flag, an unsigned minute,
     * a space and a signed UTC offset. Both return the RoutinesView that routines also returns.
     */
    fun setBoardReminders(`enabled`: kotlin.Boolean, `minute`: kotlin.UInt, `spaceId`: String, `utcOffsetMinutes`: kotlin.Int): RoutinesView
    
    fun setDisappearing(`spaceId`: String, `channelId`: String, `ttlMs`: kotlin.Long)
    
    fun setInviteRules(`spaceId`: String, `ttlMs`: kotlin.Long, `oneUse`: kotlin.Boolean)
    
    fun setMemberRole(`spaceId`: String, `member`: String, `role`: MemberRole)
    
    fun setMorningBrief(`enabled`: kotlin.Boolean, `minute`: kotlin.UInt, `spaceId`: String, `utcOffsetMinutes`: kotlin.Int): RoutinesView
    
    fun setMuted(`spaceId`: String, `muted`: kotlin.Boolean)
    
    fun setMyAvatar(`spaceId`: String, `jpeg`: kotlin.ByteArray)
    
    fun setMySpaceProfile(`spaceId`: String, `nickname`: String?, `statusNote`: String?)
    
    /**
     * The entitlement is nullable, and the call returns the resulting PlusStatus.
     */
    fun setPlusEntitlement(`entitlement`: PlusEntitlement?): PlusStatus
    
    fun setPushToken(`tokenHex`: String)
    
    fun setQuietHours(`spaceId`: String, `startMinute`: kotlin.Int, `endMinute`: kotlin.Int, `utcOffsetMinutes`: kotlin.Int)
    
    fun setRoomPhoto(`spaceId`: String, `jpeg`: kotlin.ByteArray)
    
    fun setSpacePinned(`spaceId`: String, `pinned`: kotlin.Boolean)
    
    fun setStarred(`spaceId`: String, `messageId`: String, `starred`: kotlin.Boolean)
    
    fun setStyleShownOnCard(`shown`: kotlin.Boolean)
    
    fun setVaulted(`spaceId`: String, `vaulted`: kotlin.Boolean)
    
    fun setVoipToken(`tokenHex`: String)
    
    fun setup(`displayName`: String)
    
    fun sidecarAsk(`spaceId`: String, `channelId`: String, `question`: String, `modelPath`: kotlin.String): SidecarAnswer
    
    fun spaceForPushTag(`tag`: String): String?
    
    fun spaceHome(`spaceId`: String): SpaceHome
    
    fun spaceProfiles(`spaceId`: String): List<SpaceProfile>
    
    fun spaces(): List<SpaceView>
    
    /**
     * spacesImpl takes a vaultedOnly flag; spaces and vaultedSpaces take none and return the same
     * List<SpaceView> type.
     */
    fun spacesImpl(`vaultedOnly`: kotlin.Boolean): List<SpaceView>
    
    fun stalePushTags(`tags`: List<kotlin.String>): List<kotlin.String>
    
    fun startSync(`relayUrl`: String)
    
    fun subscribe(`observer`: SpaceObserver)
    
    fun suggestReplies(`spaceId`: String, `channelId`: String, `modelPath`: kotlin.String): SuggestionSet
    
    /**
     * The thread reads mirror the channel reads: the latest by limit or a page from a start
     * offset, both for one root message, and both may return null. threadRootOf also returns null
     * when it finds no root.
     */
    fun threadLatest(`spaceId`: String, `channelId`: String, `rootMessageId`: String, `limit`: kotlin.UInt): ThreadView?
    
    fun threadMarks(`spaceId`: String, `channelId`: String, `messageIds`: List<kotlin.String>): List<ThreadMark>
    
    fun threadPage(`spaceId`: String, `channelId`: String, `rootMessageId`: String, `start`: kotlin.UInt, `limit`: kotlin.UInt): ThreadView?
    
    fun threadPageSize(): kotlin.UInt
    
    fun threadRootOf(`spaceId`: String, `channelId`: String, `messageId`: String): String?
    
    fun toggleReaction(`spaceId`: String, `messageId`: String, `emoji`: String)
    
    fun toggleReactionIn(`spaceId`: String, `channelId`: String, `messageId`: String, `emoji`: String)
    
    fun transcribeVoiceNote(`spaceId`: String, `channelId`: String, `messageId`: String, `language`: String, `pcm16Le`: kotlin.ByteArray): TranscriptView
    
    fun transcriptFor(`messageId`: String): TranscriptView?
    
    fun transcriptionEngineLabel(`engineId`: kotlin.String): kotlin.String
    
    fun transcriptionModelPath(): String
    
    fun transcriptionStatus(): TranscriptionStatus
    
    /**
     * transferAmountParse and transferAmountText convert between typed text and a Long count of
     * minor units for a currency; for a two-decimal currency, text of 12.50 matches 1250.
     */
    fun transferAmountParse(`currency`: String, `text`: String): kotlin.Long
    
    fun transferAmountText(`currency`: String, `minor`: kotlin.Long): String
    
    fun transferAvailability(`spaceId`: String): TransferAvailability
    
    fun transferCancel(`spaceId`: String, `transferId`: String): TransferView
    
    fun transferCancelPreview(`spaceId`: String, `previewId`: String)
    
    fun transferConfirm(`spaceId`: String, `previewId`: String, `keyId`: String, `signatureB64`: String): TransferResultView
    
    fun transferIntentFromText(`spaceId`: String, `text`: String, `origin`: String): TransferIntentView
    
    fun transferKeyReplaceChallenge(`keyId`: String, `alg`: ConfirmAlg, `publicKeyB64`: String): String
    
    fun transferLimits(): TransferLimitsView
    
    fun transferPayeeAdd(`spaceId`: String, `input`: PayeeInput): PayeeView
    
    /**
     * The challenge call and transferPayeeReleaseHold take the same payeeId, last4 and atMs. The
     * hold release also takes a keyId and a base64 signature and returns the updated PayeeView.
     */
    fun transferPayeeReleaseChallenge(`payeeId`: String, `last4`: String, `atMs`: kotlin.Long): String
    
    fun transferPayeeReleaseHold(`spaceId`: String, `payeeId`: String, `last4`: String, `atMs`: kotlin.Long, `keyId`: String, `signatureB64`: String): PayeeView
    
    fun transferPayeeRemove(`spaceId`: String, `payeeId`: String)
    
    fun transferPayees(): List<PayeeView>
    
    fun transferQuote(`spaceId`: String, `input`: TransferRequestInput): TransferPreviewView
    
    fun transferReceiptExport(`spaceId`: String, `transferId`: String): String
    
    fun transferRefresh(`spaceId`: String, `transferId`: String): TransferView
    
    /**
     * Unlike the purchase key registration, this one also requires replaceSignatureB64;
     * transferKeyReplaceChallenge takes the same keyId, alg and public key and returns a String.
     */
    fun transferRegisterConfirmationKey(`keyId`: String, `alg`: ConfirmAlg, `publicKeyB64`: String, `replaceSignatureB64`: String)
    
    fun transferSandboxAdvance(`spaceId`: String, `transferId`: String): TransferView
    
    /**
     * The sandbox desk variants confirm a preview or release a payee hold without a keyId or
     * signature; transferSandboxRegisterDeskKey takes no arguments and returns a String.
     */
    fun transferSandboxDeskConfirm(`spaceId`: String, `previewId`: String): TransferResultView
    
    fun transferSandboxDeskReleaseHold(`spaceId`: String, `payeeId`: String, `last4`: String): PayeeView
    
    fun transferSandboxRegisterDeskKey(): String
    
    fun transferSetLimits(`spaceId`: String, `limits`: TransferLimitsView): TransferLimitsView
    
    /**
     * Takes no arguments and returns transfers across spaces, while transfers and transferRefresh
     * work on one space.
     */
    fun transferTick(): List<TransferView>
    
    fun transfers(`spaceId`: String): List<TransferView>
    
    fun translateMessage(`spaceId`: String, `channelId`: String, `messageId`: String, `phoneLanguage`: kotlin.String, `modelPath`: kotlin.String): Translation
    
    fun transparencyExport(`spaceId`: String): kotlin.String
    
    fun typingUsers(`spaceId`: String): List<kotlin.String>
    
    fun unblockMember(`spaceId`: String, `member`: String)
    
    /**
     * unloadNeuralModel and unloadSpeechModel take nothing and return Unit; prewarmNeuralModel is
     * the matching call that loads from a path and returns a Boolean.
     */
    fun unloadNeuralModel()
    
    fun unloadSpeechModel()
    
    fun unloadedChannelFiles(): List<kotlin.String>
    
    fun unpinMessage(`spaceId`: String, `channelId`: String, `messageId`: String)
    
    fun vaultedSpaces(): List<SpaceView>
    
    fun verifyAppleAnswer(`spaceId`: String, `channelId`: String, `question`: String, `draft`: AppleDraft): SidecarAnswer
    
    fun verifyAppleCatchUp(`spaceId`: String, `channelId`: String, `draft`: AppleDraft): NeuralDigest
    
    fun verifyAppleReply(`spaceId`: String, `channelId`: String, `draft`: AppleDraft): SuggestionSet
    
    fun viewStatus(`spaceId`: String, `statusId`: String)
    
    /**
     * leaving chooses between announcing an arrival and a departure in a voice room;
     * voiceHeartbeatSecs returns an unsigned interval in seconds.
     */
    fun voiceAnnounce(`spaceId`: String, `roomId`: String, `leaving`: kotlin.Boolean)
    
    fun voiceHeartbeatSecs(): kotlin.UInt
    
    fun voiceRoomCreate(`spaceId`: String, `name`: String): String
    
    fun voiceRooms(`spaceId`: String): List<VoiceRoomView>
    
    fun whoIsAround(`spaceId`: String): List<Occupant>
    
    /**
     * writeAvatar and writeRoomPhoto take a nullable String, while setMyAvatar and setRoomPhoto
     * take JPEG bytes and the clear calls take only a space.
     */
    fun writeAvatar(`spaceId`: String, `avatar`: String?)
    
    fun writeRoomPhoto(`spaceId`: String, `photo`: String?)
    
    /**
     * An empty companion object lets code declare extension functions on
     * TernClientInterface.Companion and call them on the interface name, as if they were static
     * members.
     */
    companion object
}
