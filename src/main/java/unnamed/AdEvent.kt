/*
 * An immutable record of one ad event. Every field except source and event has a default, and
 * toString prints all six, so a logged event shows every value, nulls included.
 */
package unnamed

/**
 * One ad callback as the core records it (ad event logging, custom ad reports): the loader that
 * saw it, the event, an error if any, the ad unit and the loader instance.
 */
class AdEvent(
    val source: String?,
    val event: String?,
    val errorCode: Int? = null,
    val errorMsg: String? = null,
    val adUnitId: String? = null,
    val adLoaderHashCode: Int = 0
) {
    override fun toString(): String =
        "AdEvent(source=$source, event=$event, errorCode=$errorCode, errorMsg=$errorMsg, adUnitId=$adUnitId, adLoaderHashCode=$adLoaderHashCode)"
}
