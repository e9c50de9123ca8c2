package com.calldorado.lookup

/**
 * Marks the objects that run lookup requests.
 */
interface RequestedCharacterCount
