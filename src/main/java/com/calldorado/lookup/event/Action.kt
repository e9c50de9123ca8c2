package com.calldorado.lookup.event

/**
 * An event the reporting sends (see EventPayloadSender.send).
 */
abstract class Action
