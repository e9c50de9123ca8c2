package com.raltatia;

/** What a PhoneStateSession is made with as its service helper (the session calls none of its members). */
public interface ServiceHelper {
}
