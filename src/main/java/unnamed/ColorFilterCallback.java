/*
 * Supplies a Lottie value callback that tints a layer with one fixed color. Each frame query gets
 * a new PorterDuffColorFilter in SRC_ATOP mode, which keeps the drawn content's alpha and replaces
 * its color.
 */
package unnamed;

import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import com.airbnb.lottie.value.LottieFrameInfo;
import com.airbnb.lottie.value.SimpleLottieValueCallback;

public final class ColorFilterCallback implements SimpleLottieValueCallback<ColorFilter> {
    public final int variant;
    public final int color;

    @Override
    public final PorterDuffColorFilter getValue(LottieFrameInfo<ColorFilter> frameInfo) {
        // Every variant, including values other than 0 and 1, yields the same filter, so the
        // variant never changes the result.
        switch (this.variant) {
            default:
                return new PorterDuffColorFilter(this.color, PorterDuff.Mode.SRC_ATOP);
            case 1:
                return new PorterDuffColorFilter(this.color, PorterDuff.Mode.SRC_ATOP);
            case 0:
                return new PorterDuffColorFilter(this.color, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Color comes first and variant second, the reverse of the field order.
     */
    public ColorFilterCallback(int color, int variant) {
        this.variant = variant;
        this.color = color;
    }
}
