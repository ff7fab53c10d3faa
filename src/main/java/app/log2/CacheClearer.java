/*
 * Background task that empties a directory: run first reports a message with a false flag, then
 * switches to the IO dispatcher, where CacheClearContinuation deletes the directory's contents and
 * yields the task's result.
 */
package app.log2;

import app.task.TaskBase;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.Dispatchers;
import app.coroutines.CoroutineLauncher;

import java.io.File;

public final class CacheClearer extends TaskBase {

    public final File directory;

    public CacheClearer(File directory) {
        this.directory = directory;
    }

    // Deletes everything below dir recursively; dir itself is kept.
    public static void clearDirectory(File dir) {
        // listFiles returns null when its path is not a directory or cannot be read, so a plain
        // file or a missing path ends the recursion here.
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            if (file.isDirectory()) {
                clearDirectory(file);
                // Children are emptied first because File.delete fails on a non-empty directory; a
                // false return or an exception is ignored, so one stuck entry does not stop the
                // rest.
                try {
                    file.delete();
                } catch (Exception ignored) {
                }
            } else if (file.exists()) {
                // For a plain file this call returns at once, because listFiles gives null.
                clearDirectory(file);
                try {
                    file.delete();
                } catch (Exception ignored) {
                }
            }
        }
    }

    @Override
    public final Object run(Continuation continuation) {
        // The status is sent before the switch to IO, so it goes out from the caller's context.
        notifyFlag(getString(2132018480), false);
        return CoroutineLauncher.INSTANCE.withContext(Dispatchers.getIO(), new CacheClearContinuation(this, null), continuation);
    }
}
