/*
 * Keeps a String-to-String map cached in memory and persisted through Java object serialization to
 * a file named "numberMap" in the app's files directory. getNumberMap loads the file lazily on
 * first use and caches the result. saveNumberMap replaces the cache and overwrites the file. Both
 * methods share the numberMap field, so whichever ran last decides what later reads return.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.util.HashMap;
import java.util.Map;

public class NumberMapStore {

    public final Context context;
    /**
     * Null until the first load or save, and set back to null if saveNumberMap is given null.
     */
    public HashMap numberMap;

    public NumberMapStore(Context context) {
        this.context = context;
    }

    /*
     * Gets the number map from the disk or creates an empty HashMap
     */
    public final HashMap getNumberMap() {
        Logger2.debug("GlB", "getCallLogAndContactNumberMap()");
        // The file is read only while the cache is null; later calls return the same map object
        // without touching disk.
        if (numberMap == null) {
            numberMap = new HashMap<String, String>();
            HashMap<String, String> loadedMap = null;

            // Any read failure, such as no file yet, a corrupt stream or an unknown class, is only
            // printed. loadedMap then stays null, so the caller gets an empty map instead of an
            // exception.
            try {
                FileInputStream fis = new FileInputStream(
                        new File(context.getFilesDir(), "numberMap"));
                ObjectInputStream ois = new ObjectInputStream(fis);
                loadedMap = (HashMap) ois.readObject();
                ois.close();
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            } catch (OptionalDataException e) {
                e.printStackTrace();
            } catch (StreamCorruptedException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }


            if (loadedMap == null) {
                loadedMap = new HashMap<>();
            }

            numberMap.putAll(loadedMap);

            for (Map.Entry<String, String> entry : ((HashMap<String, String>) numberMap)
                    .entrySet()) {
                Logger2.verbose("GlB", "getCallLogAndContactNumberMap()   " + "key = " + entry.getKey()
                        + ", " + "       value = " + entry.getValue());
            }
        }
        return numberMap;
    }

    public final void saveNumberMap(HashMap<String, String> numberMap) {
        // The cache is assigned before the null check, so passing null skips the write and makes
        // the next getNumberMap reload from the file.
        this.numberMap = numberMap;
        if (numberMap != null) {
            Logger2.debug("GlB", "writeObject Size " + numberMap.size());
            try {
                // The whole file is overwritten on each save; there is no merge with what was on
                // disk.
                FileOutputStream fos = new FileOutputStream(
                        new File(context.getFilesDir(), "numberMap"));
                ObjectOutputStream oos = new ObjectOutputStream(fos);

                oos.writeObject(numberMap);
                oos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
