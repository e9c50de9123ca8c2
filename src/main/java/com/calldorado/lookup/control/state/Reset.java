package com.calldorado.lookup.control.state;

import com.calldorado.lookup.event.Action;

/**
 * Event: send the oldest pending report again.
 */
public final class Reset extends Action {
}
