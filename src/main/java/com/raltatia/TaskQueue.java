package com.raltatia;

/** What a PhoneStateSession is made with as its task queue (the session calls none of its members). */
public interface TaskQueue {
}
