/*
 * Pairs each Play update flow with its own request code, so an activity result can be told apart
 * by flow: 2 for immediate, 1 for flexible.
 */
package com.calldorado.inappupdate

import com.google.android.play.core.install.model.AppUpdateType

/**
 * The two Play update flows. [type] is the Play Core AppUpdateType, and [requestCode] is the
 * request code under which the flow's result reaches InAppUpdateActivity.onActivityResult.
 */
enum class InAppUpdateType(val type: Int, val requestCode: Int) {
    IMMEDIATE(AppUpdateType.IMMEDIATE, 2),
    FLEXIBLE(AppUpdateType.FLEXIBLE, 1)
}
