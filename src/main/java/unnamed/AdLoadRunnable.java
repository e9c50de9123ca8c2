/*
 * Attaches a new DfpAdListener to both the loader and its view before calling load, so the
 * listener is in place before any load callback can fire.
 */
package unnamed;

/**
 * Posted by DfpBannerLoader once its view is built: the view reports to a DfpAdListener, then the
 * load starts on the main thread.
 */
public class AdLoadRunnable implements Runnable {
    public final DfpBannerLoader loader;

    public AdLoadRunnable(DfpBannerLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.adListener = new DfpAdListener(loader);
        loader.adView.setAdListener(loader.adListener);
        loader.load(loader.context);
    }
}
