/*
 * A result type that the SDK passes through its calls instead of throwing. The companion builds
 * values and wraps exceptions, and zipMerge joins nine results into one.
 */
package com.elnezo.cuebiqsdk.kotlinfeat

/**
 * The result of an operation: a success value or an error.
 */
sealed class QTry<out S, out E> {

    data class Success<out S>(val value: S) : QTry<S, Nothing>()

    /**
     * The success type of Failure is Nothing, so one Failure fits any QTry<S, E>, and map can
     * return it unchanged.
     */
    data class Failure<out E>(val error: E) : QTry<Nothing, E>()

    /**
     * Returns null both for a Failure and for a Success that holds null.
     */
    fun success(): S? = (this as? Success)?.value

    inline fun onSuccess(block: (S) -> Unit): QTry<S, E> {
        if (this is Success) block(value)
        return this
    }

    inline fun onFailure(block: (E) -> Unit): QTry<S, E> {
        if (this is Failure) block(error)
        return this
    }

    inline fun <T> map(transform: (S) -> T): QTry<T, E> = when (this) {
        is Success -> Success(transform(value))
        is Failure -> this
    }

    /**
     * Keeps a Failure as it is and turns any success value into Unit, as postJson does for
     * responses.
     */
    fun ignoreSuccessValue(): QTry<Unit, E> = map { }

    companion object {

        fun <S> success(value: S): QTry<S, Nothing> = Success(value)

        fun <E> failure(error: E): QTry<Nothing, E> = Failure(error)

        /**
         * Only Exception is caught; an Error thrown by block propagates.
         */
        inline fun <S> catching(block: () -> S): QTry<S, ElnezoError> =
            try {
                Success(block())
            } catch (e: Exception) {
                Failure(ElnezoError.exception(e))
            }

        fun <A, B, C, D, F, G, H, I, J, R, E> zipMerge(
            a: QTry<A, E>, b: QTry<B, E>, c: QTry<C, E>, d: QTry<D, E>, f: QTry<F, E>,
            g: QTry<G, E>, h: QTry<H, E>, i: QTry<I, E>, j: QTry<J, E>,
            merge: (A, B, C, D, F, G, H, I, J) -> R
        ): QTry<R, E> {
            // The first Failure in the order a to j wins: if a and c both failed, a's error is
            // returned.
            listOf(a, b, c, d, f, g, h, i, j).firstOrNull { it is Failure }?.let {
                return Failure((it as Failure).error)
            }
            // Every input is a Success at this point, so the casts only restore the generic types.
            return Success(
                merge(a.success() as A, b.success() as B, c.success() as C, d.success() as D, f.success() as F,
                    g.success() as G, h.success() as H, i.success() as I, j.success() as J)
            )
        }
    }
}

fun <S, E> QTry<QTry<S, E>, E>.flatten(): QTry<S, E> = when (this) {
    is QTry.Success -> value
    is QTry.Failure -> this
}
