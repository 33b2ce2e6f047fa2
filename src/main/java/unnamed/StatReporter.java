/*
 * Turns a batch of Stat records into one JSON object through StatUtil, stamped with the
 * elapsed-realtime value taken when this reporter was built. The result goes to the StatUploader.
 */
package unnamed;

import android.os.SystemClock;

import com.obraren.sceneadsdk.statistics.cache.repository.Stat;

import java.util.List;

import org.json.JSONObject;

final class StatReporter {
   private final StatUploader uploader;
   private final long createdAt;

   StatReporter(StatUploader uploader) {
      this.uploader = uploader;
      // Time since boot, unaffected by wall-clock changes, fixed for the reporter's lifetime.
      this.createdAt = SystemClock.elapsedRealtime();
   }

   void report(List<Stat> stats) {
      // A null or empty list, or a null JSON result, means nothing is uploaded.
      if(stats != null && !stats.isEmpty()) {
         JSONObject json = StatUtil.buildStatsJson(stats, this.createdAt);
         if(json != null) {
            this.uploader.upload(json);
         }

      }
   }
}
