package com.raltatia;

/** What a PhoneStateSession is made with as its subscription helper (the session calls none of its members). */
public interface SubscriptionHelper {
}
