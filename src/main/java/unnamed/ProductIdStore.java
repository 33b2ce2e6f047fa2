/*
 * Persists a few string values in text files, one line per product id, and caches them in static
 * fields. Unless debug mode was on when the class loaded, the getters return an empty string and
 * the setters do nothing. User, base and extra values each live in their own file under
 * StoragePaths.BASE_DIR, named by a key. The product value lives in a single file under external
 * storage. Every write keeps the other products' lines and puts the current product's line last.
 * Reads take the last line that matches the current product id.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.zensaza.app.StringCrypto;
import com.obraren.tool.router.ProviderRouter;
import com.obraren.tool.utils.DebugUtils;
import com.obraren.tool.utils.ProductValueUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import storage.StoragePaths;

/**
 * Stores values in files, one line per product: product id, separator, value.
 */
public class ProductIdStore {
   /**
    * Fixed once at class initialization; every public getter and setter checks it first.
    */
   private static boolean enabled = DebugUtils.isDebug();
   private static final String userKey = StringCrypto.encrypt("");
   private static final String baseKey = StringCrypto.encrypt("");
   private static final String extraKey = StringCrypto.encrypt("");
   private static final String separator = StringCrypto.encrypt("");
   /**
    * Resolved once at class load from the external storage root.
    */
   private static final String dataFilePath = Environment.getExternalStorageDirectory().toString() + StringCrypto.encrypt("");
   /**
    * The user, extra and product caches count as missing when empty, so an empty read is retried
    * on the next get.
    */
   private static String cachedUserValue;
   private static String cachedBaseValue;
   private static String cachedExtraValue;
   private static String cachedProductValue;

   /**
    * Creates only the directory; the file itself is created later by writeValueToFile.
    */
   private static File ensureFile(String directory, String name) {
      File dir = new File(directory);
      if(!dir.exists()) {
         dir.mkdirs();
      }

      return new File(directory, name);
   }

   private static String readValueByKey(String key) {
      File file = new File(StoragePaths.BASE_DIR + key);
      // Returns "" without creating anything when the key's file is missing. Otherwise it returns
      // the value on the current product's line.
      return !file.exists()?"":readValueFromFile(file, ProviderRouter.getInstance().getAccountProvider().getPrdId());
   }

   public static String getProductValue() {
      if(!enabled) {
         return "";
      } else {
         if(TextUtils.isEmpty(cachedProductValue)) {
            cachedProductValue = readProductValue(ProviderRouter.getInstance().getAccountProvider().getPrdId());
         }

         return cachedProductValue;
      }
   }

   public static String getBaseValue() {
      if(!enabled) {
         return "";
      } else {
         // Unlike the other getters, this one checks for null, so an empty result is cached. It is
         // not re-read until reloadAll or setBaseValue.
         if(cachedBaseValue == null) {
            cachedBaseValue = readValueByKey(baseKey);
         }

         return cachedBaseValue;
      }
   }

   private static void saveValue(Context context, String key, String value) {
      // An empty value or a null context is skipped silently; the context is used for nothing
      // else.
      if(!TextUtils.isEmpty(value)) {
         if(context != null) {
            String baseDir = StoragePaths.BASE_DIR;
            File file = new File(baseDir + key);
            if(!file.exists()) {
               ensureFile(baseDir, key);
            }

            writeValueToFile(file, value);
         }
      }
   }

   /**
    * Deletes the user file even when disabled, then rewrites the product value from
    * ProductValueUtils. Finally it empties both caches so the next getters re-read from disk.
    */
   public static void clearCache(Context context) {
      (new File(StoragePaths.BASE_DIR + userKey)).delete();
      writeProductValue(ProductValueUtils.getProductValue(context));
      cachedProductValue = "";
      cachedUserValue = "";
   }

   public static void setBaseValue(Context context, String value) {
      if(enabled) {
         saveValue(context, baseKey, value);
         cachedBaseValue = value;
      }
   }

   public static void writeProductValue(String value) {
      if(enabled && !TextUtils.isEmpty(value)) {
         File file = new File(dataFilePath);
         if(!file.exists()) {
            file.getParentFile().mkdirs();

            try {
               file.createNewFile();
            } catch (IOException ignored) {
               ;
            }
         }

         // Keep the lines of other products, then write this product's line last.
         String content = "";

         try {
            BufferedReader reader = new BufferedReader(new FileReader(file));

            while(true) {
               String line = reader.readLine();
               if(line == null) {
                  reader.close();
                  break;
               }

               // A line is dropped when it starts with the current product id plus the separator.
               // With lines for products P1 and P2 and P1 current, the rewrite keeps P2's line and
               // appends a new P1 line with no trailing newline. If reading fails partway, only
               // the lines read so far are kept.
               if(!line.startsWith(ProviderRouter.getInstance().getAccountProvider().getPrdId() + separator)) {
                  content = content + line + "\n";
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
         }

         try {
            // Opened with append false, so the file is truncated and fully replaced by the
            // collected content.
            BufferedWriter writer = new BufferedWriter(new FileWriter(file, false));
            writer.write(content);
            writer.write(ProviderRouter.getInstance().getAccountProvider().getPrdId() + separator + value);
            writer.flush();
            writer.close();
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
   }

   /**
    * Creates an empty file when it is missing, then scans every line. A later match overwrites an
    * earlier one, so the last match wins. split treats the separator as a regular expression and
    * keeps only the part after the first split, so anything after a second separator is dropped.
    */
   private static String readProductValue(String prefix) {
      String value = "";
      File file = new File(dataFilePath);
      if(!file.exists()) {
         file.getParentFile().mkdirs();

         try {
            file.createNewFile();
         } catch (IOException ignored) {
            ;
         }
      }

      try {
         BufferedReader reader = new BufferedReader(new FileReader(file));

         try {
            while(true) {
               String line = reader.readLine();
               if(line == null) {
                  break;
               }

               if(line.startsWith(prefix + separator)) {
                  String[] parts = line.split(separator);
                  if(parts.length >= 2) {
                     value = parts[1];
                  }
               }
            }
         } catch (Throwable error) {
            try {
               throw error;
            } catch (Throwable rethrown) {
               try {
                  reader.close();
               } catch (Throwable closeError) {
                  error.addSuppressed(closeError);
               }

               throw rethrown;
            }
         }

         reader.close();
      } catch (Exception e) {
         e.printStackTrace();
      }

      return value;
   }

   public static void setExtraValue(Context context, String value) {
      if(enabled) {
         saveValue(context, extraKey, value);
         cachedExtraValue = value;
      }
   }

   public static String getUserValue() {
      if(!enabled) {
         return "";
      } else {
         if(TextUtils.isEmpty(cachedUserValue)) {
            cachedUserValue = readValueByKey(userKey);
         }

         return cachedUserValue;
      }
   }

   /**
    * Same rewrite scheme as writeProductValue, applied to the given key file, with the enabled
    * check repeated.
    */
   private static void writeValueToFile(File file, String value) {
      if(enabled && !TextUtils.isEmpty(value)) {
         if(!file.exists()) {
            file.getParentFile().mkdirs();

            try {
               file.createNewFile();
            } catch (IOException ignored) {
               ;
            }
         }

         String content = "";

         try {
            BufferedReader reader = new BufferedReader(new FileReader(file));

            while(true) {
               String line = reader.readLine();
               if(line == null) {
                  reader.close();
                  break;
               }

               if(!line.startsWith(ProviderRouter.getInstance().getAccountProvider().getPrdId() + separator)) {
                  content = content + line + "\n";
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
         }

         try {
            BufferedWriter writer = new BufferedWriter(new FileWriter(file, false));
            writer.write(content);
            writer.write(ProviderRouter.getInstance().getAccountProvider().getPrdId() + separator + value);
            writer.flush();
            writer.close();
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
   }

   public static void setUserValue(Context context, String value) {
      if(enabled) {
         saveValue(context, userKey, value);
         cachedUserValue = value;
      }
   }

   /**
    * Overwrites all four caches from disk, including with empty strings when files or lines are
    * missing.
    */
   public static void reloadAll() {
      if(enabled) {
         cachedUserValue = readValueByKey(userKey);
         cachedBaseValue = readValueByKey(baseKey);
         cachedExtraValue = readValueByKey(extraKey);
         cachedProductValue = readProductValue(ProviderRouter.getInstance().getAccountProvider().getPrdId());
      }
   }

   public static String getExtraValue() {
      if(!enabled) {
         return "";
      } else {
         if(TextUtils.isEmpty(cachedExtraValue)) {
            cachedExtraValue = readValueByKey(extraKey);
         }

         return cachedExtraValue;
      }
   }

   /**
    * Same line scan as readProductValue, but for an arbitrary file and prefix. A missing file is
    * created empty and yields "".
    */
   private static String readValueFromFile(File file, String prefix) {
      String value = "";
      if(!file.exists()) {
         file.getParentFile().mkdirs();

         try {
            file.createNewFile();
         } catch (IOException ignored) {
            ;
         }
      }

      try {
         BufferedReader reader = new BufferedReader(new FileReader(file));

         try {
            while(true) {
               String line = reader.readLine();
               if(line == null) {
                  break;
               }

               if(line.startsWith(prefix + separator)) {
                  String[] parts = line.split(separator);
                  if(parts.length >= 2) {
                     value = parts[1];
                  }
               }
            }
         } catch (Throwable error) {
            try {
               throw error;
            } catch (Throwable rethrown) {
               try {
                  reader.close();
               } catch (Throwable closeError) {
                  error.addSuppressed(closeError);
               }

               throw rethrown;
            }
         }

         reader.close();
      } catch (Exception e) {
         e.printStackTrace();
      }

      return value;
   }
}
