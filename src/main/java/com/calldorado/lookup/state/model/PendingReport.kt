package com.calldorado.lookup.state.model

/** One report as ReportClient sends it. */
class PendingReport(val path: String, val name: String, val body: String, val cond: String, val query: Map<String, Any?>, val contentType: String?)
