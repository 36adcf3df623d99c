/*
 * Runs as an invisible screen that offers to upload stored crash logs and then ends the process.
 * onCreate checks for logs and either quits at once or shows dialog 1. Accepting moves to dialog 2
 * and starts UploadTask, whose background call returns an integer: non-negative picks dialog 3
 * (success) and negative picks dialog 4 (failure). Declining clears the logs before exiting. Each
 * create method assigns the dialog field, so it holds the most recently built dialog, which is how
 * the task finds the progress dialog to dismiss.
 */
package com.taldario.launcher.crashcollector;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.taldario.battery.LockerActivity;
import com.taldario.locker.R;

public class UploadActivity extends Activity {

    private Dialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 不显示当前页面
        setVisible(false);
        checkAndUpload();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be started from a context that is not an activity.
     */
    public static void start(Context context) {
        Intent i = new Intent(context, UploadActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    private void checkAndUpload() {
        CrashUploader crashUpload = CrashUploader.getInstance(this);
        if (crashUpload.hasCrashLogs()) {
            showDialog(1);
        } else { // 没有数据，直接退出APP
            exitApp();
        }
    }

    /**
     * finish() alone would leave the process running; System.exit(0) ends it right after, so
     * nothing placed after a call to exitApp runs.
     */
    private void exitApp() {
        finish();
        System.exit(0);
    }

    /**
     * showDialog calls this only the first time each id is shown. Id 1 is the upload prompt and 2
     * the progress dialog; 3 gives the success result, and every other id, here 4, gives the error
     * result.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        if (1 == id) {
            return createUploadDialog();
        } else if (2 == id) {
            return createProgressDialog();
        } else {
            return createResultDialog(3 == id);
        }
    }

    private Dialog createUploadDialog() {
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setTitle(R.string.cr_title);
        b.setMessage(R.string.cr_upload_description);
        b.setPositiveButton(R.string.cr_btn_upload, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The prompt is dismissed and the progress dialog built before the task starts, so
                // the dialog field already points at the progress dialog when the task finishes.
                dialog.dismiss();
                showDialog(2);
                new UploadTask().execute();
            }

        });
        b.setNegativeButton(R.string.cr_btn_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // 点击cancel不上传任何数据
                CrashUploader.getInstance(UploadActivity.this).clearCrashLogs();
                exitApp();
            }
        });
        dialog = b.create();
        // Not cancelable, so the back key cannot close the prompt without the user choosing upload
        // or cancel.
        dialog.setCancelable(false);
        return dialog;
    }

    private Dialog createProgressDialog() {
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setTitle(R.string.cr_title);
        b.setMessage(R.string.cr_upload_progress);
        // Hiding only closes this screen; it does not touch the running UploadTask.
        b.setNegativeButton(R.string.crash_button_hide, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                finish();
            }
        });
        dialog = b.create();
        dialog.setCancelable(false);
        return dialog;
    }

    private Dialog createResultDialog(boolean ok) {
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setTitle(R.string.cr_title);
        b.setMessage(ok ? R.string.cr_upload_ok : R.string.cr_upload_error);
        // The LockerActivity start request is sent before exitApp ends the process.
        b.setPositiveButton(R.string.cr_btn_start, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                final Context context = UploadActivity.this;
                Intent intent = new Intent(context, LockerActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                exitApp();
            }

        });
        b.setNegativeButton(R.string.cr_btn_nostart, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                exitApp();
            }
        });
        dialog = b.create();
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * 上传任务
     */
    private class UploadTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return uploadInBackground(params);
        }

        protected Integer uploadInBackground(Void... params) {
            CrashUploader crashUpload = CrashUploader.getInstance(UploadActivity.this);
            return crashUpload.uploadCrashLogs();
        }

        @Override
        protected void onPostExecute(Integer result) {
            handleResult(result);
        }

        /**
         * super.onPostExecute is called from here rather than from onPostExecute. A null result
         * throws on unboxing at the comparison; that exception, like any other thrown while
         * dismissing or showing the dialogs, lands in the catch and ends the process.
         */
        protected void handleResult(Integer result) {
            super.onPostExecute(result);
            try {
                if ( null != dialog ) {
                    dialog.dismiss();
                }
                // 结果非负表示上传成功，显示成功对话框，否则显示失败对话框
                if ( result >= 0 ) {
                    showDialog(3);
                } else {
                    showDialog(4);
                }
            } catch ( Exception e ) {
                e.printStackTrace();
                exitApp();
            }
        }
    }
}
