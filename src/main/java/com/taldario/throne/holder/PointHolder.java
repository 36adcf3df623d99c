/*
 * Builds the points card from three parts: the stored score, a summary text formatted with the
 * credit value from CreditSdk, and up to three goods tiles taken from ThroneUtils.getRandomGoods.
 * bindGoods runs once, in the constructor, and keeps the picked goods in three fields. onClick
 * later hands those goods to AppLauncher. Since bindGoods is private and nothing else calls it, a
 * holder keeps the same goods for its whole life. Every clickable element routes to the single
 * onClick, which tells them apart by view id.
 */
package com.taldario.throne.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.taldario.common.image.RoundCornerTransformation;
import com.taldario.throne.ResourceIds.LayoutIds;
import com.taldario.throne.ResourceIds.StringIds;
import com.taldario.throne.ResourceIds.ViewIds;
import com.taldario.throne.launcher.AppLauncher;
import com.taldario.throne.util.ThroneUtils;

import org.ellalor.credit.CreditSdk;
import org.ellalor.credit.entity.GoodsModel;
import org.ellalor.credit.manager.CreditPreferences;

import java.util.List;

/**
 * 积分商城、积分提醒
 */
public class PointHolder extends ThroneViewHolder implements View.OnClickListener {
    private final TextView summaryView;
    /**
     * Stay null for tiles that had no goods to show; onClick checks them before launching.
     */
    private GoodsModel firstGoods;
    private GoodsModel secondGoods;
    private GoodsModel thirdGoods;

    public PointHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(LayoutIds.layout_throne_point_item, parent, false));
        TextView pointView = (TextView) itemView.findViewById(ViewIds.tv_point_value);
        summaryView = (TextView) itemView.findViewById(ViewIds.tv_point_reminder_summary);
        bindGoods();
        // The credit value is passed as the format argument of the credit_get_few_score string.
        summaryView.setText(context.getResources().getString(StringIds.credit_get_few_score, CreditSdk.getApi().getCredit()));
        // Concatenating with an empty string turns the score into text, so setText uses its
        // CharSequence overload rather than the resource-id one.
        pointView.setText(CreditPreferences.getScore(context) + "");
        pointView.setOnClickListener(this);
        summaryView.setOnClickListener(this);
    }

    /**
     * Fills tiles in order from the front of the list and hides the rest. A null or empty list
     * hides the whole goods row with GONE. One item leaves tiles two and three INVISIBLE, so they
     * keep their space, and two items hide only tile three. Only tiles that get goods receive a
     * click listener.
     */
    private void bindGoods() {
        TextView ad_point1 = (TextView) itemView.findViewById(ViewIds.tv_throne_ad_point1);
        ImageView img_ad1 = (ImageView) itemView.findViewById(ViewIds.img_throne_ad1);
        TextView ad_point2 = (TextView) itemView.findViewById(ViewIds.tv_throne_ad_point2);
        ImageView img_ad2 = (ImageView) itemView.findViewById(ViewIds.img_throne_ad2);
        TextView ad_point3 = (TextView) itemView.findViewById(ViewIds.tv_throne_ad_point3);
        ImageView img_ad3 = (ImageView) itemView.findViewById(ViewIds.img_throne_ad3);

        View all_goods = itemView.findViewById(ViewIds.rl_goods_all);
        View goods_item1 = itemView.findViewById(ViewIds.rl_goods1);
        View goods_item2 = itemView.findViewById(ViewIds.rl_goods2);
        View goods_item3 = itemView.findViewById(ViewIds.rl_goods3);

        List<GoodsModel> goods = ThroneUtils.getRandomGoods(context);
        if (goods != null && !goods.isEmpty()) {
            firstGoods = goods.get(0);
            ad_point1.setText(firstGoods.credit + "");
            // Each tile's image is center-cropped, then passed through RoundCornerTransformation,
            // and DiskCacheStrategy.ALL keeps both the source and the transformed image on disk.
            Glide.with(context).load(firstGoods.img)
                    .transform(new BitmapTransformation[]{
                            new CenterCrop(context),
                            new RoundCornerTransformation(context, 2)})
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(img_ad1);

            goods_item1.setOnClickListener(this);
            if (goods.size() > 1) {
                secondGoods = goods.get(1);
                ad_point2.setText(secondGoods.credit + "");
                img_ad2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(context).load(secondGoods.img)
                        .transform(new BitmapTransformation[]{
                                new CenterCrop(context),
                                new RoundCornerTransformation(context, 2)})
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(img_ad2);
                goods_item2.setOnClickListener(this);

                if (goods.size() > 2) {
                    thirdGoods = goods.get(2);
                    ad_point3.setText(thirdGoods.credit + "");
                    Glide.with(context).load(thirdGoods.img)
                            .transform(new BitmapTransformation[]{
                                    new CenterCrop(context),
                                    new RoundCornerTransformation(context, 2)})
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(img_ad3);
                    goods_item3.setOnClickListener(this);
                } else {
                    goods_item3.setVisibility(View.INVISIBLE);
                }
            } else {
                goods_item2.setVisibility(View.INVISIBLE);
                goods_item3.setVisibility(View.INVISIBLE);
            }
        } else {
            all_goods.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Launch codes are fixed per element: the score uses 0 and the summary uses 4, both
        // without goods, and each goods tile uses 1 with its own GoodsModel.
        if (v.getId() == ViewIds.tv_point_value) {
            AppLauncher.getInstance().launch(context, 0, null);
        } else if (v.getId() == ViewIds.tv_point_reminder_summary) {
            AppLauncher.getInstance().launch(context, 4, null);
        } else if (v.getId() == ViewIds.rl_goods1) {
            // Tiles without goods never get this listener, so this check only matters if a click
            // arrives with no goods bound.
            if (firstGoods != null) {
                AppLauncher.getInstance().launch(context, 1, firstGoods);
            }
        } else if (v.getId() == ViewIds.rl_goods2) {
            if (secondGoods != null) {
                AppLauncher.getInstance().launch(context, 1, secondGoods);
            }
        } else if (v.getId() == ViewIds.rl_goods3) {
            if (thirdGoods != null) {
                AppLauncher.getInstance().launch(context, 1, thirdGoods);
            }
        }
    }

    @Override
    public void onEditChanged(boolean isEdit) {
        super.onEditChanged(isEdit);
    }

    @Override
    public int getViewType() {
        return 11;
    }
}
