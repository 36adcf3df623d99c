/*
 * Fills a ListView with award rows, one row per AwardInfo, each with an icon and a label.
 * setAwards copies the given list into the adapter and asks the list to redraw. getView reuses row
 * views through a holder kept in each view's tag, then picks the label from the award's kind and
 * loads the icon when AccountSdk has an image loader.
 */
package org.ellalor.credit.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.credit.sdk.res.CreditRes;
import org.ellalor.account.core.AccountSdk;
import org.ellalor.credit.entity.AwardInfo;

public class AwardAdapter extends BaseAdapter {

    private ArrayList<AwardInfo> awards;
    private Context context;

    public AwardAdapter(Context context) {
        this.context = context;
        this.awards = new ArrayList<>();
    }

    /**
     * A null list is ignored and the current rows stay. An empty list clears them.
     */
    public void setAwards(List<AwardInfo> awards) {
        if (awards != null) {
            this.awards.clear();
            this.awards.addAll(awards);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return awards.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AwardItemHolder holder;
        // A recycled row already carries its holder in the tag, so the child lookups happen only
        // once per row view.
        if (convertView == null) {
            holder = new AwardItemHolder();
            convertView = View.inflate(context, CreditRes.LayoutRes.dc_item_gift_result, null);
            holder.icon = (ImageView) convertView.findViewById(CreditRes.IdRes.iv_gift_result_item);
            holder.label = (TextView) convertView.findViewById(CreditRes.IdRes.tv_gift_result_item);
            convertView.setTag(holder);
        } else {
            holder = (AwardItemHolder) convertView.getTag();
        }

        AwardInfo info = awards.get(position);
        // Credit rewards show the formatted score string filled with info.value, and Locale.US
        // fixes how the number is written. Other awards show the description, or the name when the
        // description is null or empty.
        if (info.isCreditReward()) {
            holder.label.setText(String.format(Locale.US, context.getResources()
                    .getString(CreditRes.StringRes.credit_get_some_scores), info.value));
        } else {
            if (!TextUtils.isEmpty(info.description)) {
                holder.label.setText(info.description);
            } else {
                holder.label.setText(info.name);
            }
        }
        // The default icon is set before any load, so a recycled row never keeps the previous
        // award's picture when this award has no URL or its load fails.
        holder.icon.setImageResource(CreditRes.DrawableRes.dc_dialog_item_gift);
        if (AccountSdk.getImageLoader() != null) {
            try {
                if (!TextUtils.isEmpty(info.iconUrl)) {
                    AccountSdk.getImageLoader().loadImage(context, holder.icon, info.iconUrl);
                }
            }catch (Exception e){

            }
        }
        return convertView;
    }


    class AwardItemHolder {

        ImageView icon;
        TextView label;
    }
}
