// Stand-in for Matisse's Item (com.zhihu.matisse, not served): a picked media item; only its
// content address is read.
package com.zhihu.matisse.internal.entity;

import android.net.Uri;

public class Item {
    private final Uri uri;

    /**
     * Matisse builds this uri from a MediaStore id; here it is given whole.
     */
    public Item(Uri uri) {
        this.uri = uri;
    }

    public Uri getContentUri() {
        return uri;
    }
}
