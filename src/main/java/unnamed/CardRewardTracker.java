/*
 * Keeps a score per card hash, loaded from a serialized map in the app's private "data" directory,
 * scaled down on load, and raised by interactions and time on screen. One shared instance comes
 * from getInstance, and both report methods update the in-memory scores map directly.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class CardRewardTracker {

    public static CardRewardTracker instance;
    public static final ReentrantLock instanceLock = new ReentrantLock();

    public final Context context;
    public final ArrayList reportedIds = new ArrayList<>();

    public Map<Integer, Double> scores = new HashMap<>();

    public CardRewardTracker(Context context) {
        new ArrayList<>();
        this.context = context;
        File file = new File(context.getDir("data", Context.MODE_PRIVATE), "map");
        ObjectInputStream oin = null;
        try {
            // A missing or unreadable file, or an unknown class, is caught and leaves scores as
            // the empty map.
            oin = new ObjectInputStream(new FileInputStream(file));
            scores = (Map)oin.readObject();
            oin.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Every loaded score is divided by 1.3, so a stored 2.6 starts this run at 2.0.
        for (Map.Entry<Integer, Double> entry : scores.entrySet()) {
            entry.setValue(entry.getValue() / 1.3);
        }
    }

    public static CardRewardTracker getInstance(Context context) {
        // The lock covers the null check and the creation, so concurrent first calls build one
        // tracker; later callers' contexts are ignored.
        instanceLock.lock();
        if (instance == null) {
            instance = new CardRewardTracker(context);
        }
        instanceLock.unlock();
        return instance;
    }

    public final void reportInteraction(int hash) {
        // reportedIds lives as long as the instance, so each hash earns the 2.0 bonus at most
        // once, and a repeat call returns early.
        if (reportedIds.contains(hash)) {
            Logger2.debug("CardsAI", "reportInteraction: Already intercated in current session.");
            return;
        }
        reportedIds.add(hash);
        Logger2.debug("CardsAI", "reportInteraction: Interaction recorded " + hash);
        if (!scores.containsKey(hash)) {
            scores.put(hash, 2.0);
        } else {
            scores.put(hash, scores.get(hash) + 2.0);
        }
    }

    // Reward grows linearly from -0.2 to 0.8 over the first 5 seconds on screen
    public final void reportTimeOnScreen(int hash, long time) {

        // Only the upper end is clamped: time 0 gives -0.2, and a negative time gives less, such
        // as -1000 giving -0.4.
        if (time > 5000L) {
            time = 5000L;
        }

        double timePart = (double)time / 5000.0;
        // The slope is 0.2 + 0.8 = 1.0, so 2500 ms gives 0.5 - 0.2 = 0.3, and anything at or above
        // 5000 ms gives 0.8.
        double reward = (Math.abs(-0.2) + 0.8) * timePart + -0.2;
        Logger2.debug("CardsAI", "reportTimeOnScreen: " + hash + " get a reward of " + reward);
        double score = 0d;
        if (scores.containsKey(hash)) {
            score = scores.get(hash);
        }
        if (!scores.containsKey(hash)) {
            Logger2.debug("CardsAI", "report card shown " + hash);
        }
        // An unseen hash starts from 0, so its first score is just this reward.
        scores.put(hash, score + reward);
    }

}
