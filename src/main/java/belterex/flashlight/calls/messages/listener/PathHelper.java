/*
 * Static helpers that build relative paths, create file-system exceptions, set a notification
 * channel's description and walk a directory one level deep.
 */
package belterex.flashlight.calls.messages.listener;

import android.app.NotificationChannel;

import java.nio.file.FileSystemException;
import java.nio.file.FileSystemLoopException;
import java.nio.file.FileVisitor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Set;

public abstract class PathHelper {
  public static Path pathFromParent(String[] more) {
    return Paths.get("..", more);
  }

    public static void noOp() {

    }

    public static FileSystemException fileSystemException(String s) {
        return new FileSystemException(s);
    }

    public static FileSystemLoopException fileSystemLoopException(String s) {
        return new FileSystemLoopException(s);
    }
    public static Path pathFromSegments(String[] more) {
        return Paths.get("", more);
    }

    public static void doNothing() {}


    public static void describeChannel(NotificationChannel mChannel) {
        mChannel.setDescription("is Enabled");
    }

    /**
     * A depth of 1 visits only start and its direct entries. Any throwable from the walk,
     * including a checked IOException, reaches the caller unchanged through rethrow without being
     * declared.
     */
    public static void walkTree(Path start, Set options, FileVisitor visitor) {

        try {
            Files.walkFileTree(start, options, 1, visitor);

        } catch(Throwable cause) {

            throw rethrow(cause);
        }

    }
    // Rethrows any throwable without declaring it as a checked exception
    private static <T extends Throwable> RuntimeException rethrow(Throwable cause) throws T {

        // The cast to the type variable is unchecked and erased, so the original throwable object
        // itself is thrown.
        throw (T) cause;
    }

}
