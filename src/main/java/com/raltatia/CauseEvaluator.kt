package com.raltatia

/**
 * One condition of a connectivity-assistant [Recipe] (its and/or fields). The first commit names the
 * type only; nothing evaluates one, so it declares no member.
 */
interface CauseEvaluator
