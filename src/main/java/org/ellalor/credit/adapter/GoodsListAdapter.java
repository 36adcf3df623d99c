/*
 * Pages goods into a RecyclerView through LoadMoreAdapter, with view type 17 for goods cards and
 * 18 for a closing "no more" row. setData filters each incoming list through
 * CreditUtils.filterGoods before handing it to the base class, which holds it in data. When the
 * footer state is FOOTER_STATE_NONE, getDataCount adds one slot and getDataViewType maps the last
 * slot to type 18, so these two overrides must change together. Binding follows GoodsAdapter's
 * pre-sale, sold-out and available states, but the price shows only the raw credit value.
 */
package org.ellalor.credit.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import com.credit.sdk.res.R;
import org.ellalor.account.core.AccountSdk;
import org.ellalor.account.core.session.AccountSession;
import org.ellalor.credit.entity.GoodsModel;
import org.ellalor.credit.manager.CreditCallbackHub;
import org.ellalor.credit.util.CreditNavigator;
import org.ellalor.credit.util.CreditUtils;

public class GoodsListAdapter extends LoadMoreAdapter<List<GoodsModel>> {
    int padding;
    int columnWidth;
    /**
     * Captured once at construction and sent with each click event, so a later login is not
     * reflected until the adapter is rebuilt.
     */
    private boolean loggedIn;

    public GoodsListAdapter(Context context, RecyclerView recyclerView) {
        super(context, recyclerView, true);

        padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
        // Half of the screen width minus 8dp of padding on each side; at density 2.0 on a 1080px
        // screen this is (1080 - 32) / 2 = 524.
        columnWidth = (context.getResources().getDisplayMetrics().widthPixels - padding * 2) / 2;
        loggedIn = AccountSession.isLoggedIn(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 17:
                View itemView = inflater.inflate(R.layout.cd_item_single_goods, parent, false);
                return new GoodsViewHolder(itemView);
            case 18:
                View footerView = inflater.inflate(R.layout.cd_item_store_more_continue, parent, false);
                footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is needed to
                // wrap the footer view.
                return new RecyclerView.ViewHolder(footerView) {
                    @Override
                    public String toString() {
                        return super.toString();
                    }
                };
            // Any other view type falls back to a goods card.
            default:
                return new GoodsViewHolder(inflater.inflate(R.layout.cd_item_single_goods, parent, false));
        }
    }

    @Override
    public void onBindDataViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The footer row has no model to bind.
        if (getDataViewType(position) == 18) {
            return;
        }

        // Guards against a position past the end of the list, which the extra footer slot from
        // getDataCount could otherwise reach.
        if (position > data.size() - 1) {
            return;
        }

        GoodsViewHolder tempHolder = (GoodsViewHolder) holder;
        final GoodsModel goodsModel = data.get(position);
        if (AccountSdk.getImageLoader() != null) {
            try {
                Drawable placeDrawable = context.getResources().getDrawable(R.drawable.cd_store_list_place);
                AccountSdk.getImageLoader().loadImage(context, tempHolder.goodsImage, goodsModel.img, placeDrawable);
            } catch (Exception e) {}
        }

        tempHolder.nameView.setText(
                CreditUtils.buildImageText(context.getResources(), goodsModel.tag, goodsModel.name));
        // Only the credit number is shown here, while GoodsAdapter formats currency and amount.
        tempHolder.scoreView.setText(String.valueOf(goodsModel.credit));

        if (goodsModel.isPreSale) {
            tempHolder.preSaleImage.setVisibility(View.VISIBLE);
            tempHolder.goodsImage.setAlpha(0.2f);
            // Drops any listener a recycled view may still carry, which makes pre-sale cards
            // unclickable.
            tempHolder.itemView.setOnClickListener(null);
            tempHolder.preSaleImage.setImageResource(R.drawable.cd_ic_pre_sale);
            if (CreditUtils.isRtlLocale()) {
                tempHolder.preSaleImage.setRotation(90);
            }
        } else {
            if (goodsModel.left <= 0 || goodsModel.complete > 0) {
                tempHolder.preSaleImage.setVisibility(View.VISIBLE);
                tempHolder.preSaleImage.setImageResource(R.drawable.cd_ic_sold_out);
                if (CreditUtils.isRtlLocale()) {
                    tempHolder.preSaleImage.setRotation(90);
                }
            } else {
                tempHolder.preSaleImage.setVisibility(View.GONE);
            }

            // Resets opacity that a previous pre-sale bind on this view may have lowered.
            tempHolder.goodsImage.setAlpha(1.0f);
            tempHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CreditNavigator.openGoodsDetail(context, goodsModel.goodsId);

                    if (CreditCallbackHub.getInstance().getAccountHandler() != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("name_s", "CD_click_goods_item");
                        bundle.putString("to_destination_s", "goods_detail_page");
                        bundle.putString("from_source_s", "credit_page");
                        bundle.putString("flag_s", loggedIn ? "login" : "unLogin");
                        CreditCallbackHub.getInstance().getAccountHandler().logEvent(67262581, bundle);
                    }
                }
            });
        }
    }

    @Override
    public void setData(List<GoodsModel> mileStoneList) {
        // The third argument is false here, while GoodsAdapter passes true.
        List<GoodsModel> data = CreditUtils.filterGoods(context, mileStoneList, false);

        super.setData(data);
    }

    @Override
    public int getDataViewType(int position) {
        // the last position is the "no more" footer
        if (getFooterState() == FOOTER_STATE_NONE && position == getDataCount() - 1) {
            // Example: a base count of 5 with footer state NONE makes getDataCount return 6, so
            // position 5 becomes type 18 and positions 0 to 4 stay type 17.
            return 18;
        } else {
            return 17;
        }
    }

    @Override
    public int getDataCount() {
        int count = super.getDataCount();

        if (getFooterState() == FOOTER_STATE_NONE) {
            // One extra slot for the "no more" row, matching the type-18 position in
            // getDataViewType.
            count++;
        }

        return count;
    }
}
