/*
 * Exposes redirect resolution to other processes through a content provider. A query on path "r"
 * returns a one-column cursor whose extras carry a RedirectBinder; that binder's resolveRedirect
 * reaches submitTask, which starts at most one RedirectTask per sign on a thread pool and attaches
 * later callbacks to the task already in the map. Rows written through update on "r" go into table
 * "r" of a SQLite database, and query on "e" reads them back. onCreate starts RedirectService and
 * loads the blacklist patterns that every task receives, and delete with no tasks left stops the
 * service and exits the process.
 */
package com.lanvavik.libzurich.redirect;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;

import com.lanvavik.libzurich.ResultCallback;
import com.lanvavik.libzurich.ipc.BinderStub;
import com.lanvavik.libzurich.utils.BinderParcel;
import com.lanvavik.libzurich.utils.TaskQueue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

import org.interlaken.common.io.DataFileUtils;

/**
 * Zurich.Redirect供外部使用的ContentProvider
 * <p>
 * 外部通过getContentResolver().query()方法，取得跳转结果目标地址。
 * <p/>
 * 同时，该ContentProvider同时负责使用者binder的提供：
 * <p>
 * getContentResolver().query()调用，会在Response.Extras中填入RedirectBinder，便于远程调用
 * resolveRedirect()。
 */
public class RedirectProvider extends ContentProvider {
    /**
     * 内部持有的所有任务，以sign作为key
     */
    final ConcurrentHashMap<String, RedirectTask> tasks = new ConcurrentHashMap<String, RedirectTask>();
    /**
     * 用于URI匹配
     */
    private final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * 状态调取cursor
     */
    MatrixCursor statusCursor;
    /**
     * 所有跳转任务的执行器
     */
    final ThreadPoolExecutor executor = new ThreadPoolExecutor(4, 8, 5, TimeUnit.SECONDS,
            new TaskQueue());
    /**
     * 所有的页面解析器
     */
    PageFetcher fetcher;
    /**
     * 结果以Sqlite方式远程读
     */
    RedirectDbHelper dbHelper;
    /**
     * 所有黑名单规则
     */
    final ArrayList<Pattern> patterns = new ArrayList<Pattern>();
    /**
     * 服务安全关闭
     */
    final Handler handler = new Handler();

    /**
     * The fixed prefix plus the host package name gives each embedding app its own authority, and
     * onCreate registers both URI paths under this same string.
     */
    public static String buildAuthority(Context context) {
        final StringBuilder builder = new StringBuilder();
        builder.append("com.zurichsdk.redirect.RedirectProvider")
                .append('_')
                .append(context.getPackageName());
        return builder.toString();
    }

    @Override
    public boolean onCreate() {
        final Context context = getContext();
        final Intent service = new Intent(context, RedirectService.class);
        context.startService(service);

        // Match code 1 (path "r") serves the status cursor on query and row writes on update; code
        // 2 (path "e") serves plain reads of table "r".
        uriMatcher.addURI(buildAuthority(context), "r", 1);
        uriMatcher.addURI(buildAuthority(context), "e", 2);

        // Patterns filled here form the one list object handed to every RedirectTask that
        // submitTask creates.
        loadBlacklist();
        return true;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int result = 0;
        // Delete ignores its URI and selection and acts as a shutdown request: with an empty task
        // map it stops RedirectService, schedules exit and returns 0; otherwise it returns the
        // number of tasks still held.
        if (tasks.size() <= 0) {
            final Context context = getContext();
            final Intent service = new Intent(context, RedirectService.class);
            context.stopService(service);
            // The exit is posted 100 ms later on the handler's looper, so this call returns 0
            // before the process ends.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    System.exit(0);
                }
            }, 100);
        } else {
            result = tasks.size();
        }
        return result;
    }

    @Override
    public String getType(Uri uri) {
        // 暂时不需要实现
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // 暂时不需要实现
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Result is the row ID from replace cast to int (-1 if the write failed); it stays 0 for
        // other URIs or when an exception is thrown before replace returns.
        int result = 0;

        try {
            switch (uriMatcher.match(uri)) {
                case 1:
                    final SQLiteDatabase database = getDbHelper().getWritableDatabase();
                    database.beginTransaction();
                    try {
                        result = (int) database.replace("r", null, values);
                        // Both cleanups use the same cur inside one transaction, so only rows with
                        // t from three hours before to one hour after now survive; with cur =
                        // 20,000,000 the kept range is 9,200,000 through 23,600,000.
                        final long cur = System.currentTimeMillis();
                        // 时间戳超过当前时间1小时以上的数据删除
                        long time = cur + 60 * 60 * 1000;
                        database.delete("r", "t > ?",
                                new String[]{String.valueOf(time)});
                        // 最新3小时之内的数据，其它数据全部删除
                        time = cur - 3 * 60 * 60 * 1000;
                        database.delete("r", "t < ?",
                                new String[]{String.valueOf(time)});
                        // Reached only when replace and both deletes succeed; on any exception
                        // endTransaction rolls all three back.
                        database.setTransactionSuccessful();
                    } catch (Exception e) {
                    } finally {
                        database.endTransaction();
                    }
                    break;
            }
        } catch (Exception e) {
        }

        return result;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {

        try {
            // Unmatched URIs and any exception both give null instead of a cursor.
            switch (uriMatcher.match(uri)) {
                case 1:
                    // The same cursor instance is returned to every caller; it has no rows and
                    // serves only to deliver its extras.
                    return getStatusCursor();
                case 2:
                    // Projection, selection, arguments and sort order from the caller are passed
                    // through unchanged, with no grouping.
                    return getDbHelper().getReadableDatabase().query("r", projection,
                            selection, selectionArgs, null, null, sortOrder);
                default:
                    return null;

            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Synchronized so two calls with the same sign cannot both miss the map and start two tasks;
     * the single PageFetcher is created on first use and shared by all tasks.
     */
    synchronized void submitTask(String url, String sign, ResultCallback callback) {
        RedirectTask task = tasks.get(sign);
        if (task == null) {
            if (fetcher == null) {
                fetcher = new PageFetcher();
            }
            task = new RedirectTask(getContext(), fetcher, url, sign,
                    tasks, patterns, handler, callback);
            tasks.put(sign, task);
            executor.submit(task);
        } else {
            if (callback != null) {
                // A repeated sign while its task is still in the map only adds the callback; a
                // null callback makes the repeat call do nothing.
                task.addCallback(callback);
            }
        }
    }

    /**
     * Built once and cached; getExtras makes a new RedirectBinder wrapped in a BinderParcel under
     * key "eb" on each call, so a caller that reads the cursor's extras receives the binder.
     */
    private Cursor getStatusCursor() {
        if (statusCursor == null) {
            statusCursor = new MatrixCursor(new String[]{
                    "s"
            }) {
                @Override
                public Bundle getExtras() {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("eb", new BinderParcel(new RedirectBinder(RedirectProvider.this)));
                    return bundle;
                }
            };
        }

        return statusCursor;
    }

    /**
     * Opens rd_bl.dat through DataFileUtils, inflates it as raw deflate data (Inflater(true)
     * expects no zlib header) and compiles each trimmed line into patterns; lines that fail to
     * compile are skipped, and a read failure keeps the lines read so far.
     */
    void loadBlacklist() {
        BufferedReader reader = null;
        Inflater inflater = null;
        try {
            // The inflater is assigned inside the expression so finally can end it;
            // InflaterInputStream does not end an Inflater passed in by the caller when it is
            // closed.
            reader = new BufferedReader(new InputStreamReader(new InflaterInputStream(DataFileUtils.openStream(getContext(),
                    "rd_bl.dat"), inflater = new Inflater(true))));
            String input;
            while ((input = reader.readLine()) != null) {
                try {
                    patterns.add(Pattern.compile(input.trim()));
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
            if (inflater != null) {
                inflater.end();
            }
        }
    }

    /**
     * Created on first use by query or update, without locking.
     */
    RedirectDbHelper getDbHelper() {
        if (dbHelper == null) {
            dbHelper = new RedirectDbHelper(getContext());
        }

        return dbHelper;
    }

    /**
     * Held weakly so outstanding remote references to the binder do not keep the provider
     * reachable; once it is collected, requests are dropped.
     */
    public static class RedirectBinder extends BinderStub {
        WeakReference<RedirectProvider> providerRef;

        RedirectBinder(RedirectProvider provider) {
            providerRef = new WeakReference<RedirectProvider>(provider);
        }

        @Override
        public String resolveRedirect(String url, String sign, long postData, ResultCallback callback) throws RemoteException {
            final RedirectProvider provider = providerRef.get();
            if (provider != null) {
                provider.submitTask(url, sign, callback);
            }
            return null;
        }
    }
}
