/*
 * Starts an installed calculator app by trying, in order, the package names listed one per line in
 * the app asset "calculators", and runs a caller-supplied callback when none can be started. The
 * list is cached in a static field. The first call loads it on a bolts background task and then
 * tries the launch on the UI thread. Later calls use the cached list on the caller's thread. The
 * package that was started is recorded in SelectedAppHolder.selectedPackage.
 */
package com.taldario.util.device;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.util.Log;

import bolts.Continuation;
import bolts.Task;

import com.taldario.util.SelectedAppHolder;
import com.taldario.util.StreamUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.interlaken.common.utils.AppUtils;

public class CalculatorLauncher {

    /**
     * Null until the first load finishes with a non-null list, then shared by every call. An empty
     * loaded list is treated like null by launchCalculator, so an asset that could not be read is
     * reloaded on the next call.
     */
    private static List<String> calculatorPackages;

    public static void launchCalculator(final Context context, final Runnable whenFailed) {
        // Cached path: the launch and any failure callback run synchronously on the caller's
        // thread.
        if (calculatorPackages != null && !calculatorPackages.isEmpty()) {
            if (!hasInstalledCalculator(context)) {
                whenFailed.run();
            }
        } else {
            // Weak references keep the pending task from holding the context or callback alive. If
            // either is collected before the continuation runs, the launch or the callback is
            // skipped without notice.
            final WeakReference<Context> contextRef = new WeakReference<>(context);
            final WeakReference<Runnable> runnableRef = new WeakReference<>(whenFailed);
            Task.callInBackground(new Callable<List<String>>() {
                @Override
                public List<String> call() throws Exception {
                    Context c = contextRef.get();
                    if (c != null) {
                        return loadCalculatorList(c);
                    } else {
                        return null;
                    }
                }
            }).continueWith(new Continuation<List<String>, Void>() {
                // Runs on Task.UI_THREAD_EXECUTOR, so startActivity and the callback run on the
                // main thread.
                @Override
                public Void then(Task<List<String>> task) throws Exception {
                    List<String> packages = task.getResult();
                    // A null result, as when the context was gone during loading, caches nothing
                    // and runs no callback. An empty list is cached, and the callback then runs
                    // because no package matches.
                    if (packages != null) {
                        calculatorPackages = packages;
                        Context c = contextRef.get();
                        if (c != null && !hasInstalledCalculator(c)) {
                            if (runnableRef.get() != null) {
                                runnableRef.get().run();
                                runnableRef.clear();
                            }
                        }
                    }
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
        }
    }

    /**
     * Each line read becomes one entry, blank lines included. On an IOException the list keeps
     * whatever lines were read before it, possibly none, and is still returned.
     */
    private static List<String> loadCalculatorList(Context context) {
        Log.d("Assets", "cu");
        AssetManager am = context.getApplicationContext().getAssets();
        List<String> calculatorPackages = new ArrayList<>();
        InputStream stream = null;
        BufferedReader buff = null;
        try {
            stream = am.open("calculators");
            buff = new BufferedReader(new InputStreamReader(stream));
            String str;
            while ((str = buff.readLine()) != null) {
                calculatorPackages.add(str);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                    StreamUtils.closeAssetStream(stream);
                } catch (IOException e) {

                }
            }
            if (buff != null) {
                try {
                    buff.close();
                }catch (IOException e) {
                    
                }
            }
        }
        return calculatorPackages;
    }

    // Launches the first installed calculator from the list; returns true if one was started.
    private static boolean hasInstalledCalculator(Context context) {
        // List order sets priority. An installed package without a launch intent is skipped, and
        // the next one is tried. This must only run after calculatorPackages is non-null.
        for (String pkg : calculatorPackages) {
            if (AppUtils.isInstalled(context, pkg) && launchPackage(context, pkg)) {
                SelectedAppHolder.selectedPackage = pkg;
                return true;
            }
        }

        return false;
    }

    /**
     * Returns false when the package has no launch intent or when any exception is thrown while
     * starting it.
     */
    private static boolean launchPackage(Context context, String pkg) {
        try {
            PackageManager pm = context.getPackageManager();
            Intent intent = pm.getLaunchIntentForPackage(pkg);

            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // A non-Activity context must add FLAG_ACTIVITY_NEW_TASK to start an activity.
                if(!(context instanceof Activity)){
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

}
