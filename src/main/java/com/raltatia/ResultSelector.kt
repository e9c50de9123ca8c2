/*
 * Function object that cancels a task's job, returning cancelJob's result.
 */
package com.raltatia

object ResultSelector: (BaseTask) -> Any? {
    override fun invoke(p1: BaseTask): Any? {
        return p1.cancelJob()
    }
}
