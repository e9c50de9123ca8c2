/*
 * Forwards a view click to the stored Kotlin function, passing the clicked view; both switch
 * branches invoke the same function, so actionId does not change what happens.
 */
package com.calldorado.inappupdate;

import android.view.View;

import kotlin.jvm.functions.Function1;

public final class ActionClickListener implements View.OnClickListener {
    public final int actionId;
    public final Function1 action;

    public ActionClickListener(int actionId, Function1 action) {
        this.actionId = actionId;
        this.action = action;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        switch (this.actionId) {
            case 0:
                this.action.invoke(it);
                break;
            default:
                this.action.invoke(it);
                break;
        }
    }
}
