/*
 * Shows credit history and exchange records as text rows in a load-more list, each with a title, a
 * formatted time and a result column. History rows show a signed, coloured credit amount and are
 * disabled. Exchange rows are enabled and show a success label. A row click goes to an optional
 * listener, which receives the item and its bound position.
 */
package org.ellalor.credit.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import com.credit.sdk.res.R;
import org.ellalor.credit.entity.CreditExchangeModel;
import org.ellalor.credit.entity.CreditHistoryModel;
import org.ellalor.credit.entity.CreditItem;
import org.ellalor.credit.util.CreditUtils;

public class HistoryListAdapter<T extends CreditItem> extends LoadMoreAdapter<List<T>> {
    /**
     * Field initializers run after the superclass constructor, so the inherited resources field is
     * already set here.
     */
    int yellowColor = resources.getColor(R.color.credit_yellow_color);
    int greenColor = resources.getColor(R.color.credit_text_green);

    int layoutRes;
    private OnItemClickListener listener;

    public HistoryListAdapter(Context context, RecyclerView recyclerView, int layoutRes) {
        // Chains with the footer enabled and then sets layoutRes; with the other constructor
        // layoutRes stays 0, which selects the default row layout.
        this(context, recyclerView, true);
        this.layoutRes = layoutRes;
    }

    public HistoryListAdapter(Context context, RecyclerView recyclerView, boolean footerEnabled) {
        super(context, recyclerView, footerEnabled);
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        if (layoutRes > 0) {
            View view = inflater.inflate(layoutRes, parent, false);
            return new TextViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.cd_item_text_content, parent, false);
            return new TextViewHolder(view);
        }
    }

    @Override
    public void onBindDataViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final CreditItem item = data.get(position);

        TextViewHolder viewHolder = (TextViewHolder) holder;
        viewHolder.titleTv.setText(item.name);
        viewHolder.timeTv.setText(CreditUtils.formatDateTime(item.timestamp));
        if (item instanceof CreditHistoryModel) {
            viewHolder.itemView.setEnabled(false);
            StringBuilder sb = new StringBuilder();
            // Status 2 shows the credit as stored, in green; any other status adds a plus sign in
            // yellow, so a credit of 50 with status 1 reads "+50".
            if (((CreditHistoryModel) item).status != 2) {
                sb.append("+").append(item.credit);
                viewHolder.scoreTv.setTextColor(yellowColor);
            } else {
                sb.append(item.credit);
                viewHolder.scoreTv.setTextColor(greenColor);
            }
            viewHolder.scoreTv.setText(sb);
        } else if (item instanceof CreditExchangeModel) {
            viewHolder.itemView.setEnabled(true);
            viewHolder.scoreTv.setText(R.string.exchanged_success);
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, clicks do nothing.
                if (listener != null) {
                    listener.onItemClick(item, position);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }


    public interface OnItemClickListener<T extends CreditItem> {
        void onItemClick(T item, int position);
    }
}
