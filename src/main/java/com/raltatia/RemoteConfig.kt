package com.raltatia

/** Extra query values the remote video resolver is asked with (name to value). */
class RemoteConfig(val parameters: Map<String, String> = emptyMap())
