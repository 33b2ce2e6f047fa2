/*
 * Base for media-selection filters. Subclasses supply a set of MIME types and a filter decision
 * that returns an IncapableCause. matchesAnyType lets a subclass test an item's content URI
 * against its type set. The size constants give byte units and an inclusive range for subclass
 * limits.
 */
package unnamed;

import android.content.Context;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.Iterator;
import java.util.Set;

public abstract class MimeTypeFilter {
   public static final int SIZE_1K = 1024;
   public static final int MAX_SIZE = Integer.MAX_VALUE;
   public static final int MIN_SIZE = 0;

   /**
    * Returns true at the first type whose checkType accepts the item's content URI, stopping the
    * scan there. It returns false when the set is empty or no type matches.
    */
   protected boolean matchesAnyType(Context context, Item item) {
      Iterator<MimeType> iterator = this.getTypes().iterator();

      boolean matches;
      do {
         if(!iterator.hasNext()) {
            matches = false;
            break;
         }

         matches = iterator.next().checkType(context.getContentResolver(), item.getContentUri());
      } while(!matches);

      return matches;
   }

   public abstract IncapableCause filter(Context context, Item item);

   protected abstract Set<MimeType> getTypes();
}
