// Stand-in for MMKV (com.tencent:mmkv): the library is served, but its native part does not load
// on the JVM. Only initialize is called; it makes and returns the root folder MMKV would use.
package com.tencent.mmkv;

import android.content.Context;

import java.io.File;

public class MMKV {

    public static String initialize(Context context) {
        File root = new File(context.getFilesDir(), "mmkv");
        root.mkdirs();
        return root.getAbsolutePath();
    }
}
