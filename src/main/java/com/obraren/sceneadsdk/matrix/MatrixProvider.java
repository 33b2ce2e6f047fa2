/*
 * Content provider that registers two URI patterns under an authority built from the host package
 * name. Queries are answered with a one-row cursor holding a match code and a text value. Inserts
 * pull a url and a data string from the supplied values and hand them to u20ae.₮. onCreate must
 * run before query or insert, because the matcher starts empty and only gains its patterns there.
 * Delete, update and getType do nothing and return 0 or null.
 */
package com.obraren.sceneadsdk.matrix;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zensaza.app.u2e0;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

public class MatrixProvider extends ContentProvider {
    private static final int SELECT_LOCK_USER_ID= 1001;
    private static final int INSERT_LOCK_USER_ID= 1002;
    /**
     * Column names shared by every cursor built here; buildCursor always fills two values, so this
     * array must keep exactly two entries.
     */
    private static final String[] COLUMNS =  new String[]{u2e0.ឡ(""), u2e0.ឡ("")};
    /**
     * Created with NO_MATCH as its default, so any URI not added in onCreate matches as NO_MATCH
     * (-1).
     */
    private final UriMatcher uriMatcher;

    public MatrixProvider() {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    }
    @Override
    public boolean onCreate() {
        //要添加授权进去
        String authority=getContext().getPackageName()+ u2e0.ឡ("");
        //构建匹配地址列表
        uriMatcher.addURI(authority , u2e0.ឡ(""), SELECT_LOCK_USER_ID);
        uriMatcher.addURI(authority , u2e0.ឡ(""), INSERT_LOCK_USER_ID);
        // Returning true reports to the platform that the provider started.
        return true;
    }
    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection,
                        @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // Projection, selection and sort order are ignored; the reply depends only on the match
        // code.
        int matchResult = this.uriMatcher.match(uri);
        if (matchResult==SELECT_LOCK_USER_ID) {
            return buildCursor(matchResult, u2e0.ឡ(""));

        } else if(matchResult==UriMatcher.NO_MATCH){
            return buildCursor(matchResult, u2e0.ឡ(""));
        }else{
            return buildCursor(UriMatcher.NO_MATCH, u2e0.ឡ(""));
        }
    }
    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        // Every path returns null, so callers never get a row URI back, and nothing happens unless
        // values is non-null and the URI matches the insert pattern.
        int matchResult=this.uriMatcher.match(uri);
        if(values!=null) {
            switch (matchResult) {
                case INSERT_LOCK_USER_ID: {
                    String url = values.getAsString(u2e0.ឡ(""));
                    String data = values.getAsString(u2e0.ឡ(""));
                    // A url that is null or empty is only logged as a warning and never reaches
                    // u20ae.₮; data is passed on even when it is null.
                    if (!TextUtils.isEmpty(url)) {
                        LogUtils.logi(null, u2e0.ឡ("")+url+ u2e0.ឡ(""));
                        u20ae.₮(url, data);
                        return null;
                    } else {
                        LogUtils.logw(null, u2e0.ឡ(""));
                        return null;
                    }
                }
            }
        }else {
            LogUtils.logw(null, u2e0.ឡ(""));
            return null;
        }
        return null;
    }
    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }
    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }
    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }
    private Cursor buildCursor(int type, String info) {
        //创建游标
        final MatrixCursor cursor = new MatrixCursor(COLUMNS);
        // Row order follows COLUMNS: match code first, then the text value.
        Object[] data = new Object[]{type, info};
        cursor.addRow(data);
        return cursor;
    }
}
