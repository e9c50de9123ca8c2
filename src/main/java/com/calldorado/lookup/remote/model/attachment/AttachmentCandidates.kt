package com.calldorado.lookup.remote.model.attachment

/**
 * One attachment a report names, with its candidates.
 */
class AttachmentCandidates(val attachment: String?, val candidates: Int?)
