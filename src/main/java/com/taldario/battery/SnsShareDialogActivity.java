/*
 * Shows a grid of apps that can receive a share and sends the message, subject and optional image
 * Uri from the starting intent to the one the user taps. onCreate reads the extras, asks
 * ShareHelper for targets and appends a synthetic "more" entry as the last item. onItemClick
 * treats that last position as a fall back to ShareHelper.shareContent and otherwise shares
 * directly to the tapped package, first shortening the bracketed text for two packages. With fewer
 * than two targets the dialog closes and the generic share runs at once.
 */
package com.taldario.battery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldario.app.constant.AppConstants;
import com.taldario.locker.R;
import com.taldario.util.share.ShareHelper;
import com.rommel.rx.Rx;

import java.util.List;

/**
 * sns分享对话框
 *
 */
public class SnsShareDialogActivity extends Activity implements AdapterView.OnItemClickListener {
    /**
     * 分享出去的信息文字
     */
    private String message;
    /**
     * Shown in the message view when non-empty; otherwise the view shows
     * AppConstants.defaultShareMessageRes.
     */
    private String titleMessage;
    /**
     * 邮件分享时的标题
     */
    private String subject;
    /**
     * 带图片分享时，图片的Uri
     */
    private Uri uri;
    /**
     * Sns分享数目
     */
    private int targetCount;
    /**
     * Sns目标列表
     */
    private List<ResolveInfo> shareTargets;
    /**
     * 目标展示UI
     */
    private GridView gridView;
    /**
     * 适配器，数据来自shareTargets
     */
    private ShareAdapter adapter;
    /**
     * 是否带图分享
     */
    private boolean shareWallpaper;

    /**
     * 适配器需要使用的ApplicationContext
     */
    private Context appContext;
    /**
     * 适配器中使用的LayoutInflater
     */
    private LayoutInflater inflater;
    /**
     * Set to subject when one is given; otherwise it keeps the layout's text.
     */
    private TextView titleView;
    private TextView messageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Rx.init(getApplicationContext());
        setContentView(R.layout.m__sns_share_dialog);

        // 取得Sns目标内容
        final Intent intent = getIntent();
        // No intent means no content to share, so the dialog closes at once.
        if (intent == null) {
            finish();
            return;
        }

        message = intent.getStringExtra("extra_sns_message");
        titleMessage = intent.getStringExtra("extra_sns_title_message");
        subject = intent.getStringExtra("extra_sns_subject");
        String uriStr = intent.getStringExtra("extra_uri");
        shareWallpaper = intent.getBooleanExtra("extra_share_wallpaper", false);
        if (uriStr != null) {
            uri = Uri.parse(uriStr);
        }

        appContext = getApplicationContext();
        inflater = LayoutInflater.from(appContext);

        gridView = (GridView) findViewById(R.id.gridView);
        shareTargets = ShareHelper.queryShareTargets(appContext, shareWallpaper);
        // A null target list closes the dialog without sharing anything.
        if (shareTargets == null) {
            finish();
        } else if (shareTargets.size() < 2) {
            // With zero or one target the grid is skipped; finish only marks the activity to
            // close, so the generic share below still runs.
            finish();
            ShareHelper.shareContent(appContext, message, subject, uri);
        } else {
            // 添加一个固定的跳转项:更多
            ResolveInfo moreInfo = new ResolveInfo();
            // This entry has no activityInfo and carries only a drawable and label resource, which
            // getView reads for the last position.
            moreInfo.icon = R.drawable.m__menu_icon_overflow;
            moreInfo.labelRes = R.string.share_more;
            shareTargets.add(moreInfo);

            // targetCount用于更多分享方式的区分
            targetCount = shareTargets.size();
            // targetCount, set just above, includes the added entry, so the adapter shows every
            // target plus "more".
            adapter = new ShareAdapter();
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(this);

            // A default message resource above 0 must be set before this dialog opens with two or
            // more targets, or onCreate throws.
            if (AppConstants.defaultShareMessageRes <= 0) {
                throw new RuntimeException("Buggy!");
            }
            titleView = (TextView) findViewById(R.id.dialog_title);
            messageView = (TextView) findViewById(R.id.dialog_message);
            if (!TextUtils.isEmpty(titleMessage)) {
                messageView.setText(titleMessage);
            } else {
                messageView.setText(AppConstants.defaultShareMessageRes);
            }
            if (!TextUtils.isEmpty(subject)) {
                titleView.setText(subject);
            }
            findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Guards clicks when the target list was never loaded.
        if (shareTargets == null) {
            return;
        }

        try {
            // 点击"更多"时使用系统分享
            if (position == shareTargets.size() - 1) {
                // The last position is always the appended "more" entry.
                finish();
                ShareHelper.shareContent(appContext, message, subject, uri);
                return;
            }
            // Real targets carry activityInfo; any exception here or in the share calls falls
            // through to the generic share below.
            String packageName = shareTargets.get(position).activityInfo.packageName;
            // 如果是twitter或微博，截断文本
            if ("com.twitter.android".equals(packageName)) {
                // 23 and 80 are the number of characters kept from '[' onward.
                truncateMessage(23);
            } else if (packageName.contains("com.sina.weibo")) {
                truncateMessage(80);
            }

            // 分享带图的话，使用带图分享方式
            if (shareWallpaper) {
                // The image path is taken only when the intent asked for it; both calls receive
                // the same message, subject and Uri.
                ShareHelper.shareImageTo(appContext, packageName, message, subject, uri);
            } else {
                ShareHelper.shareTextTo(appContext, packageName, message, subject, uri);
            }
        } catch (Exception e) {
            // Falls back to the system share, which catches its own failures.
            ShareHelper.shareContent(appContext, message, subject, uri);
        }
        // Closes after a direct share or after the fallback; the "more" path finished earlier.
        finish();
    }

    /**
     * 根据message中的[ ]对，决定截取的个数
     *
     * @param length 从[开始保留的字符数
     */
    private void truncateMessage(int length) {
        // A null message throws here, which onItemClick catches and turns into the generic share.
        StringBuilder builder = new StringBuilder(message);
        int start = builder.indexOf("[");
        // Searching for ']' from '[' ignores any earlier ']'; with neither bracket both indexes
        // are -1 and nothing changes.
        int end = builder.indexOf("]", start);
        // 对[ ]包裹的文字进行截取
        if (end - start > length) {
            // length counts the '[' itself: "x[abcdefghij]" with length 5 has start 1 and end 12,
            // so chars 6 to 11 become "..." and the result is "x[abcd...]".
            message = builder.replace(
                    start + length, end, "...").toString();
        }
    }

    /**
     * Caches a row's icon and label views in its tag so recycled rows skip findViewById.
     */
    static class ViewHolder {
        ImageView icon;
        TextView label;
    }

    private class ShareAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // 包含“更多”项
            return targetCount;
        }

        @Override
        public Object getItem(int position) {
            // Positions match shareTargets, with "more" as its last element.
            return shareTargets == null ? null : shareTargets.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A new row is inflated only when no recycled view is given; otherwise its cached
            // holder is reused.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.m__sns_share_dialog_item, parent, false);
                viewHolder.icon = (ImageView) convertView.findViewById(R.id.app_icon);
                viewHolder.label = (TextView) convertView.findViewById(R.id.app_label);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            ResolveInfo resolveInfo = shareTargets.get(position);
            // The "more" row uses its resource icon, turned 90 degrees and tinted gray; other rows
            // load icon and label from the package manager.
            if (position == targetCount - 1) {
                // 最后一个固定为"更多"
                viewHolder.icon.setImageResource(resolveInfo.icon);
                viewHolder.icon.setRotation(90);
                viewHolder.icon.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
                viewHolder.icon.setBackgroundResource(0);
                viewHolder.label.setText(resolveInfo.labelRes);
            } else {
                viewHolder.icon.setImageDrawable(resolveInfo.loadIcon(appContext.getPackageManager()));
                viewHolder.icon.setBackgroundResource(0);
                viewHolder.label.setText(resolveInfo.loadLabel(appContext.getPackageManager()));
            }
            return convertView;
        }
    }
}
