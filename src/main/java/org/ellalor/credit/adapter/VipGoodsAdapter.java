/*
 * Shows a RecyclerView list of goods cards where one card at a time is highlighted as selected,
 * optionally followed by one extra redeem row at the end. getItemCount adds that extra slot only
 * when showRedeem is set and the list is non-empty. getItemViewType marks the last slot as 0x11
 * and every other slot as 0x12, and both onCreateViewHolder and onBindViewHolder switch on that
 * code. The selection lives in selectedPosition, which bind-time click handlers change and
 * getSelectedGoods reads back.
 */
package org.ellalor.credit.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import org.ellalor.account.core.utils.AccountHelper;
import org.ellalor.credit.entity.GoodsModel;
import org.ellalor.credit.util.CreditUtils;

import com.credit.sdk.res.CreditRes;

/**
 * 商品列表适配器
 */

public class VipGoodsAdapter extends RecyclerView.Adapter {

    /**
     * Receives clicks from the redeem row only; while it is null those clicks do nothing.
     */
    private View.OnClickListener onItemClickListener;
    Context context;
    List<GoodsModel> goods;
    /**
     * Index into goods of the highlighted card, starting at the first card; only card clicks
     * change it.
     */
    int selectedPosition = 0;
    int layoutId;
    private boolean showRedeem;

    /**
     * Uses the default card layout and shows no redeem row.
     */
    public VipGoodsAdapter(Context context, List<GoodsModel> goods) {
        this(context, goods, CreditRes.LayoutRes.cd_item_vip_card, false);
    }

    public VipGoodsAdapter(Context context, List<GoodsModel> goods, int layoutId, boolean showRedeem) {
        this.context = context;
        this.goods = goods;
        this.layoutId = layoutId;
        this.showRedeem = showRedeem;
    }

    /**
     * Returns null when goods is null or selectedPosition is past the end of the list.
     */
    public GoodsModel getSelectedGoods() {
        if (goods != null && selectedPosition < goods.size()) {
            return goods.get(selectedPosition);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // Example: 3 goods with showRedeem gives 4 rows; an empty or null list gives 0, so the
        // redeem row never appears on its own.
        int count = goods == null ? 0 : goods.size();
        if (count <= 0) {
            return 0;
        }
        return showRedeem ? count + 1 : count;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 goods and showRedeem, position 3 is the redeem row, so goods.get is never called
        // with index 3.
        if (showRedeem && position == getItemCount() - 1) {
            return 0x11;
        }
        return 0x12;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case 0x11:
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onClick(view);
                        }
                    }
                });
                break;
            case 0x12:
                // Rows of type 0x12 always have a position below goods.size(), because only the
                // extra last slot is typed 0x11.
                GoodsModel item = goods.get(position);
                VipViewHolder vh = (VipViewHolder) holder;
                vh.scoreView.setText(String.valueOf(item.credit));
                vh.timeNumView.setText(String.valueOf(CreditUtils.toMonths(item.validity)));
                // Sets the selected state on the card's image layout, so views that react to that
                // state show the highlight.
                vh.imgLayout.setSelected(position == selectedPosition);
                vh.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the position captured at bind time; clicking the already selected
                        // card does nothing, otherwise both the old and the new row are rebound so
                        // only one shows as selected.
                        if (selectedPosition != position) {
                            int old = selectedPosition;
                            selectedPosition = position;
                            notifyItemChanged(old);
                            notifyItemChanged(position);
                        }
                    }
                });
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case 0x11:
                // The redeem row always uses this fixed layout, whatever layoutId was passed in.
                view = LayoutInflater.from(context).inflate(CreditRes.LayoutRes.cd_item_vip_list_redeem, parent, false);
                // A plain holder is enough here because binding the redeem row only attaches a
                // click handler.
                return new RecyclerView.ViewHolder(view) {
                    @Override
                    public String toString() {
                        return super.toString();
                    }
                };
            case 0x12:
                // Card rows use the layout chosen in the constructor.
                view = LayoutInflater.from(context).inflate(layoutId, parent, false);
                return new VipViewHolder(view);
        }
        return null;
    }

    /**
     * Looks up the card's child views once when the holder is created, so binding only sets
     * values.
     */
    class VipViewHolder extends RecyclerView.ViewHolder {
        View imgLayout;
        TextView timeNumView;
        TextView timeUnitView;
        TextView scoreView;

        public VipViewHolder(View view) {
            super(view);
            imgLayout = AccountHelper.findView(view, CreditRes.IdRes.vip_img_layout);
            timeNumView = (TextView) AccountHelper.findView(view, CreditRes.IdRes.vip_time_num_tv);
            timeUnitView = (TextView) AccountHelper.findView(view, CreditRes.IdRes.vip_time_unit_tv);
            scoreView = (TextView) AccountHelper.findView(view, CreditRes.IdRes.score_tv);
        }
    }

}
