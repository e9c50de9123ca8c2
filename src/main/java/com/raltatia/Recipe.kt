/*
 * Holds a named recipe's AND and OR evaluators with its result.
 */
package com.raltatia

data class Recipe(
    val type: String,
    val recipeName: String,
    val andFields: List<CauseEvaluator>,
    val orFields: List<CauseEvaluator>,
    val connectivityAssistantResult: ResultModel)
