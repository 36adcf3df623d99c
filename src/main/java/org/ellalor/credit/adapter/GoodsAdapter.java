/*
 * Binds a fixed list of goods into RecyclerView cards, with no load-more paging. The constructor
 * filters the list once through CreditUtils.filterGoods and records the login state. Each bind
 * loads the image, sets the name and price text, and puts the card in one of three states:
 * pre-sale (dimmed, overlay, not clickable), sold out (overlay, clickable) or available. A click
 * opens the goods detail page and, when an account handler is registered, logs a click event. When
 * a card is recycled, its Glide image request is cancelled.
 */
package org.ellalor.credit.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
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

public class GoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<GoodsModel> goodsList;
    Context context;
    int padding;
    int columnWidth;
    private LayoutInflater inflater;
    /**
     * Read once in the constructor, so the login flag sent with click events keeps its
     * construction-time value until a new adapter is built.
     */
    private boolean loggedIn;

    public GoodsAdapter(List<GoodsModel> list, Context context) {
        goodsList = CreditUtils.filterGoods(context, list, true);
        this.context = context;
        // Converts 8dp to pixels; at a density of 2.0 this gives 16.
        padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
        // Half of the screen width left after one padding on each side: a 1080px screen with 16px
        // padding gives (1080 - 32) / 2 = 524.
        columnWidth = (context.getResources().getDisplayMetrics().widthPixels - padding * 2) / 2;
        inflater = LayoutInflater.from(context);
        loggedIn = AccountSession.isLoggedIn(context);
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of throwing.
        return goodsList == null ? 0 : goodsList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        GoodsViewHolder holder = (GoodsViewHolder) viewHolder;
        final GoodsModel goods = goodsList.get(position);

        if (AccountSdk.getImageLoader() != null) {
            // Any failure while loading the placeholder or the image is swallowed, so the rest of
            // the card still binds.
            try {
                Drawable placeDrawable = context.getResources().getDrawable(R.drawable.cd_store_list_place);
                AccountSdk.getImageLoader().loadImage(context, holder.goodsImage, goods.img, placeDrawable);
            } catch (Exception e) {
            }
        }

        holder.nameView.setText(CreditUtils.buildImageText(context.getResources(), goods.tag, goods.name));

        holder.scoreView.setText(CreditUtils.formatAmountOrCount(goods.currency, goods.boon, goods.cashSymbol, goods.credit));

        if (goods.isPreSale) {
            holder.preSaleImage.setVisibility(View.VISIBLE);
            holder.goodsImage.setAlpha(0.2f);
            holder.preSaleImage.setImageResource(R.drawable.cd_ic_pre_sale);
            // Clears any listener an earlier item left on this recycled view, so pre-sale cards
            // cannot be opened.
            holder.itemView.setOnClickListener(null);
            if (CreditUtils.isRtlLocale()) {
                holder.preSaleImage.setRotation(90);
            }
        } else {
            // An item is sold out when no stock is left or the completion count is positive;
            // sold-out cards still respond to clicks.
            if (goods.left <= 0 || goods.complete > 0) {
                holder.preSaleImage.setVisibility(View.VISIBLE);
                holder.preSaleImage.setImageResource(R.drawable.cd_ic_sold_out);
                if (CreditUtils.isRtlLocale()) {
                    holder.preSaleImage.setRotation(90);
                }
            } else {
                holder.preSaleImage.setVisibility(View.GONE);
            }
            // Restores full opacity, since a recycled view may still be dimmed from a pre-sale
            // item.
            holder.goodsImage.setAlpha(1.0f);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CreditNavigator.openGoodsDetail(context, goods.goodsId);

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
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.cd_item_single_goods, parent, false);
        return new GoodsViewHolder(itemView);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder != null && holder instanceof GoodsViewHolder) {
            // Cancels any pending Glide request for the image, so a late load cannot land in the
            // view after it is reused for another item.
            com.bumptech.glide.Glide.clear(((GoodsViewHolder) holder).goodsImage);
        }
        super.onViewRecycled(holder);
    }
}
