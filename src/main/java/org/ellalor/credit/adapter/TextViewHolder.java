/*
 * Looks up the title, time and score views of a text row once, so HistoryListAdapter can set them
 * on each bind without new lookups.
 */
package org.ellalor.credit.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.credit.sdk.res.R;
import org.ellalor.account.core.utils.AccountHelper;

public class TextViewHolder extends RecyclerView.ViewHolder {
    public TextView titleTv;
    public TextView timeTv;
    public TextView scoreTv;

    public TextViewHolder(View itemView) {
        super(itemView);
        titleTv = (TextView) AccountHelper.findView(itemView, R.id.text_title_tv);
        timeTv = (TextView) AccountHelper.findView(itemView, R.id.text_time_tv);
        // Shows either the signed credit amount or the exchange success label.
        scoreTv = (TextView) AccountHelper.findView(itemView, R.id.score_tv);
    }
}
