package com.calldorado.lookup

/**
 * What a lookup flow hands back to the app: FontColorConstant when it went through,
 * MessageDeliveryReport when it failed.
 */
abstract class InAppRatingController
