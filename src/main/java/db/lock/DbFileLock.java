/*
 * Mutual exclusion keyed by a name, within the process and, on request, across processes through a
 * lock file. Instances that share a name share one ReentrantLock from LOCKS. release must follow
 * acquire on the same thread: it closes the channel, which drops any file lock, and then unlocks.
 */
package db.lock;

import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class DbFileLock {
   public  final static HashMap LOCKS = new HashMap();
   public  final boolean exclusive;
   public  final java.io.File lockFile;
   public  final Lock threadLock;
   public  java.nio.channels.FileChannel channel;

   public DbFileLock(String name, java.io.File lockDir, boolean exclusive) {
      super();
      this.exclusive = exclusive;
      if(lockDir != null) {
         // For the name "notes" the lock file is notes.lck inside lockDir; with no directory only
         // the in-process lock works.
         lockDir = new java.io.File(lockDir, name.concat(".lck"));
      } else {
         lockDir = null;
      }

      this.lockFile = lockDir;
      HashMap locks = LOCKS;
      synchronized(locks) {
         // Lookup and insert run under the map's monitor, so two threads can't create different
         // locks for one name.
         Object lock = locks.get(name);
         if(lock == null) {
            lock = new ReentrantLock();
            locks.put(name, ((Lock)lock));
         }

         this.threadLock = ((Lock)lock);
      }
   }

   public final void release() {
      try {
         if(this.channel != null) {
            this.channel.close();
         }
      }
      catch(IOException ignored) {
      }

      this.threadLock.unlock();
   }

   public final void acquire(boolean ignoreThreads) {
      this.threadLock.lock();
      if(ignoreThreads) {
         try {
            if(this.lockFile == null) {
               throw new IOException("No lock directory was provided.");
            }

            java.io.File parent = this.lockFile.getParentFile();
            if(parent != null) {
               ((java.io.File)parent).mkdirs();
            }

            java.nio.channels.FileChannel fileChannel = new FileOutputStream(this.lockFile).getChannel();
            try {
               // Blocks until no other process holds the file lock; on failure the channel is
               // closed before the error propagates.
               fileChannel.lock();
            } catch(IOException lockError) {
               fileChannel.close();
               throw lockError;
            }
            this.channel = fileChannel;
         }
         catch(IOException e) {
            // A failed file lock is only logged; the thread lock stays held, so release must still
            // be called.
            this.channel = null;
            Log.w("SupportSQLiteLock", "Unable to grab file lock.", e);
         }
      }
   }
}
