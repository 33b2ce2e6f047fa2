// Stand-in for androidx.viewbinding.ViewBinding (androidx.databinding:viewbinding, an AAR not
// served here): the one interface that the view-binding classes implement.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
    @NonNull
    View getRoot();
}
