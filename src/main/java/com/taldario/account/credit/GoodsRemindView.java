/*
 * Custom frame that inflates a goods reminder layout into itself. It fills the layout from a
 * GoodsModel: name, credit points and an image loaded by Glide. Its redeem button opens the goods
 * detail screen through the SDK navigator, and its close icon forwards taps to a listener set
 * separately.
 */
package com.taldario.account.credit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldario.locker.R;
import com.bumptech.glide.Glide;

import org.ellalor.credit.entity.GoodsModel;
import org.ellalor.credit.util.CreditNavigator;

public class GoodsRemindView extends FrameLayout {

    private ImageView goodsImage;
    private TextView nameText;
    private TextView pointsText;
    private TextView redeemButton;
    private GoodsModel goodsModel;
    private View.OnClickListener closeListener;
    private ImageView closeImage;

    public GoodsRemindView(Context context) {
        super(context);
        initViews(context);
    }

    public GoodsRemindView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public GoodsRemindView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * All three constructors funnel here. The layout is inflated with this frame as its parent, so
     * the child lookups below search this view's own children.
     */
    private void initViews(Context context) {
        inflate(context, R.layout.bar_credit_goods, this);
        closeImage = findViewById(R.id.close_img);
        goodsImage = findViewById(R.id.goods_img);
        nameText = findViewById(R.id.good_name_tv);
        pointsText = findViewById(R.id.goods_points_tv);
        redeemButton = findViewById(R.id.redeem_btn);
    }

    /**
     * A null model is ignored, leaving the earlier model, text and click handlers in place. Each
     * non-null call replaces the text, the image and both click listeners.
     */
    public void setGoodsModel(GoodsModel model) {
        if (model != null) {
            this.goodsModel = model;
            nameText.setText(model.name);
            pointsText.setText(String.valueOf(model.credit));
            // Glide loads the image asynchronously, centre-cropped into the image view, so the
            // picture may appear after the text.
            Glide.with(getContext())
                    .load(model.img)
                    .centerCrop()
                    .into(goodsImage);

            redeemButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the goodsId of the model captured at the time setGoodsModel ran.
                    CreditNavigator.openGoodsDetail(getContext(), model.goodsId);
                }
            });

            // The close listener is looked up at click time, so setOnCloseListener may be called
            // before or after setGoodsModel. However, the close icon does nothing until a non-null
            // model has been set.
            closeImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (closeListener != null) {
                        closeListener.onClick(v);
                    }
                }
            });
        }
    }

    public void setOnCloseListener(OnClickListener listener) {
        this.closeListener = listener;
    }


    public interface OnCloseCallback{
       void onClose();
    }
}
