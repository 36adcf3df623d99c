/*
 * A full-screen page that promotes another app. onCreate sizes and positions the header image and
 * the decorative images, wires up the download and close buttons, and reports a page-show event.
 * Tapping download opens a store page whose address is storeUrlPrefix followed by channelId, which
 * an Intent extra can override, and reports a click event; tapping close finishes the activity.
 * The helper methods measure a view before layout, convert dp to pixels, read the screen height
 * and rotate a bitmap.
 */
package com.taldario.recommend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.taldario.stats2.EventReporter;

public class CameraRecommendingActivity extends Activity implements View.OnClickListener {

    /**
     * channelId is appended to this value when the download button is tapped.
     */
    private String storeUrlPrefix = "https://play.google.com/store/apps/details?id=com.xpro.camera.lite&referrer=id%3D";

    /**
     * The default channel, replaced in onCreate by a non-empty channel_id extra.
     */
    private String channelId = "860018";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_recommend);

        // A missing or empty extra keeps the default channel.
        final String channel = getIntent().getStringExtra("channel_id");
        if (!TextUtils.isEmpty(channel)) {
            channelId = channel;
        }

        final ImageView imageView = findViewById(R.id.iv_bg);
        final ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // The params object is changed in place before the first layout pass, so no
        // setLayoutParams call follows.
        params.height = getScreenHeight(this) / 2;

        ImageView cameraView = findViewById(R.id.iv_camera);
        // The view is measured up front because its top margin depends on its own height before
        // any layout has run.
        measureView(cameraView);
        final int measuredHeight = cameraView.getMeasuredHeight();
        RelativeLayout.LayoutParams cameraLayoutParams = (RelativeLayout.LayoutParams)cameraView.getLayoutParams();
        // The view is shifted up by half its height. Example: a measured height of 120 px gives a
        // top margin of -60.
        cameraLayoutParams.setMargins(dp2px(this, 20), -measuredHeight/2, 0, 0);

        ImageView photoView = findViewById(R.id.iv_photo);
        measureView(photoView);
        final int photoMeasuredHeight = photoView.getMeasuredHeight();
        RelativeLayout.LayoutParams photoLayoutParams = (RelativeLayout.LayoutParams)photoView.getLayoutParams();
        // Example: a height of 200 px at density 2 gives a bottom margin of -100 + 30 = -70 and a
        // right margin of -10.
        photoLayoutParams.setMargins(0, 0, -dp2px(this, 5), (-photoMeasuredHeight/2)+dp2px(this, 15));

        ImageView heartImageTwo = findViewById(R.id.iv_heart_two);
        final Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.rec_camera_heart);
        // Both hearts get their own rotated copy of the same decoded bitmap; if the rotation
        // returns null, the unrotated bitmap is used instead.
        final Bitmap bitmapTwo = rotateBitmap(bitmap, -45);
        heartImageTwo.setImageBitmap(bitmapTwo == null ? bitmap :bitmapTwo);

        ImageView heartImageThree = findViewById(R.id.iv_heart_three);
        final Bitmap bitmapThree = rotateBitmap(bitmap, -45);
        heartImageThree.setImageBitmap(bitmapThree == null ? bitmap :bitmapThree);


        findViewById(R.id.tv_download).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);

        EventReporter.reportAction("camera_recommend", "page_show");
        EventReporter.reportName("ace_camera_page_show");
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_download) {
            openStore(this, storeUrlPrefix + channelId);
            EventReporter.reportAction("camera_recommend", "download_click");
            EventReporter.reportName("ace_camera_download_click");
        } else if (id == R.id.iv_close) {
            finish();
        }
    }

    /**
     * A fixed, positive lp.width or lp.height is measured exactly; any other value is measured
     * with no size limit, so the view reports its natural size.
     */
    public void measureView(View child) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, lp.width);
        int lpHeight = lp.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    public int dp2px(Context ctx, float dpValue) {
        final float scale = ctx.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel instead of truncating. Example: 20 dp at density
        // 2.625 gives 52.5 + 0.5, which becomes 53.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Reads the metrics of the default display.
     */
    public int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * 返回值可能为null
     */
    private Bitmap rotateBitmap(Bitmap bitampDst, int degree) {
        Matrix matrix = new Matrix();
        // The pivot is the bitmap's centre. The output bitmap grows to fit the rotated bounds.
        matrix.setRotate(degree, bitampDst.getWidth() / 2f, bitampDst.getHeight() / 2f);
        Bitmap resultBitmap = null;
        try {
            resultBitmap = Bitmap.createBitmap(bitampDst, 0, 0,
                    bitampDst.getWidth(), bitampDst.getHeight(), matrix, true);
        }  catch (OutOfMemoryError e){}
        return resultBitmap;
    }

    public static void openStore(Context context, String url) {
        try {
            Intent googlePlayIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // The intent is limited to one package; if no matching activity exists, startActivity
            // throws, the exception is caught below, and the tap does nothing.
            googlePlayIntent.setPackage("com.android.vending");
            // This flag lets the intent be started from a Context that is not an Activity.
            googlePlayIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(googlePlayIntent);
        } catch (Exception e) {
        }
    }

}
