package unnamed

import java.io.Serializable

/**
 * One ad event of a loader (request, load, fail, click ...) as the custom ad reports carry it.
 */
class AdEvent @JvmOverloads constructor(
    val provider: String?,
    val action: String?,
    val errorCode: Int? = null,
    val errorMsg: String? = null,
    val adUnitId: String? = null,
    val adLoaderHashCode: Int? = null,
    val requestId: Int? = null
) : Serializable {
    override fun toString(): String =
        "AdEvent(provider=$provider, action=$action, errorCode=$errorCode, errorMsg=$errorMsg, " +
            "adUnitId=$adUnitId, adLoaderHashCode=$adLoaderHashCode, requestId=$requestId)"
}
