/*
 * Contract for loading with a Context and reporting into a Result.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

public interface AdLoader2 {

    void load(@NonNull Context context, @NonNull Result result);
}
