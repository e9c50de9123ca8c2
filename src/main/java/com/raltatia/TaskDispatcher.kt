package com.raltatia

/** Tells the host a task starts: a manual task cancels the host's current run, others go to [sink]. */
class TaskDispatcher(val host: DispatchHost, val sink: TaskSink)
