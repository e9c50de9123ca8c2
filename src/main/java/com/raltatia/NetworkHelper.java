package com.raltatia;

/** What a PhoneStateSession is made with as its network helper (the session calls none of its members). */
public interface NetworkHelper {
}
