/*
 * Exercises AdQueue with a capacity of one: a no-fill result is added, then a filled one, and the
 * queue must keep the filled result and drop the no-fill one. Consuming twice without adding
 * anything returns the same filled result both times and marks the queue as reused.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calldorado.ad.AdResultSet;
import com.calldorado.ad.BaseAdLoader;
import com.calldorado.ad.data_models.AdProfileModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdQueueTest {

    @Test
    public void fullQueueDropsNoFillForFilledAdThenReusesConsumedAd() {
        Context context = RuntimeEnvironment.getApplication();
        AdQueue queue = new AdQueue();
        queue.maxQueueSize = 1;
        // The boolean passed to AdResultSet matches its loader's readiness, so the queue sees one
        // not-ready entry and one ready entry.
        AdResultSet noFill = new AdResultSet(loader(context, false), false, 1);
        AdResultSet filled = new AdResultSet(loader(context, true), true, 2);

        queue.addAd(context, noFill);
        queue.addAd(context, filled);
        assertTrue(queue.hasReadyAd());
        assertFalse(queue.contains(noFill));

        assertSame(filled, queue.consumeAd(context));
        assertSame(filled, queue.consumeAd(context));
        assertTrue(queue.reused);
    }

    /**
     * Stub loader whose isReady returns the captured flag. Load and destroy do nothing, and the
     * container is created once so adContainer returns the same view on every call.
     */
    private static BaseAdLoader loader(Context context, boolean ready) {
        return new BaseAdLoader(context, new AdProfileModel()) {
            private final FrameLayout container = new FrameLayout(context);

            @Override
            public void load(Context context) {
            }

            @Override
            public boolean isReady() {
                return ready;
            }

            @Override
            public ViewGroup adContainer() {
                return container;
            }

            @Override
            public void destroy() {
            }
        };
    }
}
