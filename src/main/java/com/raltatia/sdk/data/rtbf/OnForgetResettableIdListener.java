/*
 * A one-method callback interface whose boolean argument reports whether the forget request
 * succeeded.
 */
package com.raltatia.sdk.data.rtbf;

/**
 * Told when the SDK has forgotten (cleared) its resettable id, as asked for by a right-to-be-forgotten request.
 */
public interface OnForgetResettableIdListener {
    void onForgetResettableIdResult(boolean success);
}
