package com.raltatia;

/** What a PhoneStateSession is made with as its phone state helper (the session calls none of its members). */
public interface PhoneStateHelper {
}
