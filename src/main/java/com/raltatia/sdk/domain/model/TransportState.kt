package com.raltatia.sdk.domain.model

/** Whether a transport (cellular or Wi-Fi) carries a connected network. */
enum class TransportState { CONNECTED, DISCONNECTED, UNKNOWN }
