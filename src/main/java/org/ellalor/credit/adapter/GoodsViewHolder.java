/*
 * Holds the views of one goods item in a RecyclerView so that binding can set the image, name,
 * score and pre-sale marker without searching again.
 */
package org.ellalor.credit.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.credit.sdk.res.CreditRes;
import org.ellalor.account.core.utils.AccountHelper;

public class GoodsViewHolder extends RecyclerView.ViewHolder {

    public ImageView goodsImage;
    public TextView nameView;
    public TextView scoreView;
    public ImageView preSaleImage;

    public GoodsViewHolder(View itemView) {
        // Each view is found once, by its CreditRes id through AccountHelper.findView, when the
        // holder is created.
        super(itemView);
        goodsImage = (ImageView) AccountHelper.findView(itemView, CreditRes.IdRes.goods_img);
        nameView = (TextView) AccountHelper.findView(itemView, CreditRes.IdRes.good_name_tv);
        scoreView = (TextView) AccountHelper.findView(itemView, CreditRes.IdRes.goods_score_tv);
        preSaleImage = (ImageView) AccountHelper.findView(itemView, CreditRes.IdRes.pre_sale_img);
    }
}
