/*
 * Handles view clicks by an integer action code fixed at construction. Codes 0 to 3 cast the
 * target to an ActionHolder and call its listener. Any other code casts the target to a Context
 * and opens a fixed web page, so each code must be paired with the matching target type or the
 * cast fails.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class ClickHandler implements View.OnClickListener {

    public final int action;
    public final Object target;

    @Override
    public final void onClick(View view) {
        // Codes 0 and 2 both call onPrimaryAction, and codes 1 and 3 both call onSecondaryAction.
        // Each call passes the holder back to its own listener.
        switch (this.action) {

            case 0: {
                ActionHolder holder = (ActionHolder)this.target;
                holder.listener.onPrimaryAction(holder);
                return;
            }
            case 1: {
                ActionHolder holder = (ActionHolder)this.target;
                holder.listener.onSecondaryAction(holder);
                return;
            }
            case 2: {
                ActionHolder holder = (ActionHolder)this.target;
                holder.listener.onPrimaryAction(holder);
                return;
            }
            case 3: {
                ActionHolder holder = (ActionHolder)this.target;
                holder.listener.onSecondaryAction(holder);
                return;
            }
            default: {
                Context context = (Context)(this.target);
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.applovin.com"));
                    // startActivity from a Context that is not an Activity requires
                    // FLAG_ACTIVITY_NEW_TASK. A failed launch, such as no app handling the link,
                    // is caught and only printed.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
    }

    public ClickHandler(Object targetObject, int i) {
        this.action = i;
        this.target = targetObject;
    }
}
