/*
 * Function object that inserts a list of CompletePhoneSearch entries through ReminderDb's caller
 * DAO and returns that call's Long? result unchanged.
 */
package com.calldorado.lookup

internal class ReminderListInserter(
    private val reminderDb: ReminderDb
) : Function1<List<CompletePhoneSearch>, Long?> {
    override operator fun invoke(
        elements: List<CompletePhoneSearch>
    ): Long? =
        reminderDb.getCallerDao().insertAll(elements)
}
