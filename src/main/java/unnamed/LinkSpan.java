/*
 * Clickable text span that draws its text in one fixed blue and sets underlining from underlined,
 * which the only constructor makes false.
 */
package unnamed;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class LinkSpan extends ClickableSpan {
    public final boolean underlined;

    public LinkSpan() {
        underlined = false;
    }

    @Override
    public final void updateDrawState(final TextPaint ds) {
        ds.setUnderlineText(underlined);

        ds.setColor(Color.parseColor("#1b76d3"));
    }
}
