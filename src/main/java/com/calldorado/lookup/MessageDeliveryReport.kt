/*
 * Subclass of InAppRatingController that adds no members, so it behaves exactly like its parent.
 */
package com.calldorado.lookup

class MessageDeliveryReport : InAppRatingController()
