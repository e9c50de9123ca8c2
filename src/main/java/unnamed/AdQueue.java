package unnamed;

import android.content.Context;

import com.calldorado.ad.AdResultSet;
import com.calldorado.configs.Configs;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Ad results waiting to be shown, bounded by maxQueueSize and put back into AdResultSet's natural
 * order after each add. The last ad handed out is kept in cachedAd so it can be reused.
 */
public class AdQueue extends ArrayList<AdResultSet> {

    /**
     * Stays 2 until setQueueSizeFromConfig runs.
     */
    public int maxQueueSize = 2;
    public boolean reused;
    public long lastConsumeTime = 0;
    public AdResultSet cachedAd = null;

    /**
     * Entries that filled and whose loader is null or ready are skipped. The first entry that is not
     * skipped gives true, and an empty queue gives false.
     */
    public final boolean containsNoFillResults() {

        for (AdResultSet ad : this) {
            if (ad.filled && (ad.loader == null || ad.loader.isReady())) {
                continue;
            }
            Logger2.debug("S6q", "containsNoFillResults: AD IS VALID = " + (ad.loader != null && ad.loader.isReady()));
            return true;
        }
        return false;
    }

    /**
     * Takes the first ad out of the queue. An ad consumed shortly before, or a cached ad that
     * has not expired, may be returned again instead.
     *
     * @return - an ad result set object that hasn't expired, or null.
     */
    public final AdResultSet consumeAd(Context context) {
        // Cleared on entry so that every return path reports only this call.
        reused = false;
        final long currentTime = System.currentTimeMillis();

        // The 10000 ms window counts from lastConsumeTime, which is set only when a fresh ad
        // leaves the queue, so reuses never extend it.
        Logger2.debug("S6q", "CAXX: currentTime = " + currentTime);
        Logger2.debug("S6q", "CAXX: lastConsumeAdTimeLng = " + lastConsumeTime);
        // Reuse if an ad has been consumed within the last 10 seconds and is still valid
        if (currentTime - lastConsumeTime < 10000L && cachedAd != null && cachedAd.loader != null && cachedAd.loader.isReady()) {
            Logger2.debug("S6q", "CAXX: reuse ad consumed within the last 10 seconds");
            Logger2.debug("S6q", "CAXX: adkey = " + cachedAd.getAdKey() + ", adid = " + cachedAd.timestamp);
            reused = true;
            return cachedAd;
        }

        // Reuse recent ad if it isn't expired and queue is empty
        if (this.isEmpty() && cachedAd != null) {
            // Unlike the 10 second path, this reuse also requires isExpired(context) to be false.
            if (!cachedAd.isExpired(context) && cachedAd.loader != null && cachedAd.loader.isReady()) {
                Logger2.debug("S6q", "CAXX: reuse ad previously consumed because not expired");
                Logger2.debug("S6q", "CAXX: adkey = " + cachedAd.getAdKey() + ", adid = " + cachedAd.timestamp);
                reused = true;
                return cachedAd;
            } else {
                // ad is expired therefore return null
                Logger2.debug("S6q", "CAXX: no ads in queue and recent expired, returning null");
                reused = false;
                return null;
            }
        } else if (this.isEmpty()) {
            Logger2.debug("S6q", "CAXX: no ads in queue and no recent, returning null");
            reused = false;
            return null;
        }

        // The queue is not empty, so take the first ad
        AdResultSet adResultSet = this.get(0);
        // A null head entry is not removed here, so the next call lands on the same branch.
        if (adResultSet == null && cachedAd != null && cachedAd.loader != null && cachedAd.loader.isReady()) {
            if (!cachedAd.isExpired(context)) {
                Logger2.debug("S6q", "CAXX: ad in queue was null, reusing recent ad");
                Logger2.debug("S6q", "CAXX: adkey = " + cachedAd.getAdKey() + ", adid = " + cachedAd.timestamp);
                reused = true;
                return cachedAd;
            } else {
                Logger2.debug("S6q", "CAXX: ad in queue was null and recent expired, returning null");
                reused = false;
                return null;
            }
        } else if (adResultSet == null) {
            Logger2.debug("S6q", "CAXX: no ads in queue and no recent, returning null");
            reused = false;
            return null;
        }
        // Removal comes before the isExpired(context) check, so a head ad failing that check is dropped
        // for good and the next call sees the following entry.
        this.remove(0); // pop the first element as the view is going to consume it now.

        //  Verify if the ad has expired, if so, return null and let the ad loader take care
        if (adResultSet.isExpired(context)) {
            Logger2.debug("S6q", "CAXX: first ad in queue expired. returning null");
            // ad is expired therefore return null
            reused = false;
            return null;
        } else {
            Logger2.debug("S6q", "CAXX: first ad in queue valid :-)");
            // Only a fresh ad from the queue restarts the reuse window.
            lastConsumeTime = System.currentTimeMillis();

            // We have a new ad so let's destroy the cached one if there was one
            if (cachedAd != null) {
                Logger2.debug("S6q", "CAXX: destroying cached ad.");
                try {
                    // Any exception while releasing the old cached ad is swallowed, including one
                    // from a null loader.
                    cachedAd.loader.destroy();
                } catch (Exception ignored) {
                }
            }

            // The returned ad stays referenced as cachedAd, so a later call can hand it out again.
            cachedAd = adResultSet;

            Logger2.debug("S6q", "CAXX: adkey = " + adResultSet.getAdKey() + ", adtimestamp = " + adResultSet.timestamp);
        }
        reused = false;
        return adResultSet;
    }

    /**
     * Add ad in to the arraylist.
     */
    public final void addAd(Context context, AdResultSet adResultSet) {
        // A null result is dropped without changing the queue.
        if (adResultSet == null) {
            return;
        }
        // The first ad skips the purge and the sort.
        if (this.isEmpty()) {
            this.add(adResultSet);
        } else {

            AdQueue expiredAds = new AdQueue(); // just to avoid concurrent exception
            // Remove expired ads
            for (AdResultSet expiredAd : this) {

                if (expiredAd.isExpired(context)) {
                    expiredAds.add(expiredAd);
                }
            }
            Logger2.debug("S6q", "removed expired ads=" + expiredAds.size());
            // Entries failing isExpired(context) are purged before the size check, so they never count
            // against maxQueueSize.
            this.removeAll(expiredAds);
            // The queue is full, so an existing ad has to make room for the new one
            if (this.size() >= maxQueueSize) {
                AdQueue toReplace = new AdQueue();
                boolean removedOne = false;
                // First try to replace the first queued ad that did not fill
                for (AdResultSet existingAd : this) {
                    if (!existingAd.filled) {
                        toReplace.add(existingAd);
                        removedOne = true;
                        break;
                    }
                }
                if (removedOne) {
                    this.removeAll(toReplace);
                    this.add(adResultSet);
                }

                // Otherwise replace the last queued ad whose priority value is not lower than the new ad's
                if (!removedOne) {
                    // idx ends at the last entry whose priority is not below the new ad's. For example,
                    // queued priority values 1 and 3 with a new priority of 2 replace the 3. If every queued priority
                    // is lower, the new ad is discarded.
                    int idx = -1;
                    for (int i = 0; i < this.size(); i++) {
                        AdResultSet adResultSetInQueue = this.get(i);

                        if (adResultSet.priority <= adResultSetInQueue.priority) {
                            idx = i;
                        }
                    }
                    if (idx != -1) {
                        this.remove(idx);
                        this.add(adResultSet);
                    }
                }
            } else {
                this.add(adResultSet);
            }
            // After removing the ads and adding the current one, just sort the arraylist one more time
            Collections.sort(this);
        }
    }

    /**
     * Set the queue size.
     *
     * @param configs the configuration object for the app.
     */
    public final void setQueueSizeFromConfig(Configs configs) {
        // Only later adds are affected; a queue already longer than the new size is not trimmed.
        switch (configs.getAdConfig().adQueueSizeType) {
            case 0:
                maxQueueSize = 1;
                break;
            case 1:
                maxQueueSize = 2;
                break;
            default:
                // 99 stands for unlimited
                maxQueueSize = 99;
                break;
        }
    }

    /**
     * Returns true/false whether there is an ad that is ready to be shown.
     */
    public final boolean hasReadyAd() {
        for (AdResultSet adResultSet : this) {
            // One entry must satisfy all four conditions at once.
            if (adResultSet.filled && adResultSet.hasAdView() && adResultSet.loader != null && adResultSet.loader.isReady()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes all ads from the queue.
     */
    public final void clearAds() {
        // removeAll(this) empties the list, because every element is contained in the list itself.
        removeAll(this);
    }
}
