package com.raltatia

/** The host side of [TaskDispatcher]: where its current run comes from. */
class DispatchHost(val source: RunnableSource)
