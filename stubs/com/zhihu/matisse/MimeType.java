// Stand-in for Matisse's MimeType (com.zhihu.matisse, not served): a media type known by its file
// extensions. Only checkType is called; no type is named in the code.
package com.zhihu.matisse;

import android.content.ContentResolver;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.util.Set;

public enum MimeType {
    ;

    private final Set<String> extensions;

    MimeType(Set<String> extensions) {
        this.extensions = extensions;
    }

    public boolean checkType(ContentResolver resolver, Uri uri) {
        if (uri == null) {
            return false;
        }
        // Matisse also matches the path's ending here; this stub does not.
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
        return extension != null && extensions.contains(extension);
    }
}
