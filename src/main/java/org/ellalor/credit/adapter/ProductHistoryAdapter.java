/*
 * Lists products in a RecyclerView with the first product's credit history inserted right after
 * it. The rows are the first product with a more arrow, one text row per history entry, then the
 * other products without the arrow. getDataCount adds the history size to LoadMoreAdapter's count
 * and caches it in historyCount, which getDataViewType and binding use to map positions back to
 * list indexes. Tapping a product opens its credit history inside that product's package, or its
 * market page when that fails.
 */
package org.ellalor.credit.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import com.credit.sdk.res.CreditRes;
import org.ellalor.credit.entity.CreditHistoryModel;
import org.ellalor.credit.entity.ProductHistoryModel;
import org.ellalor.credit.entity.ProductModel;
import org.ellalor.credit.util.CreditNavigator;
import org.ellalor.credit.util.CreditUtils;
import org.ellalor.account.core.utils.AccountHelper;

public class ProductHistoryAdapter extends LoadMoreAdapter<List<ProductHistoryModel>> {

    /**
     * History rows of the first product, reset on each getDataCount call; 0 when it has no history
     * list.
     */
    int historyCount = 0;

    /**
     * Field initialisers run after the LoadMoreAdapter constructor, so these depend on it having
     * set resources.
     */
    private final int yellowColor = resources.getColor(CreditRes.ColorRes.credit_yellow_color);
    private final int greenColor = resources.getColor(CreditRes.ColorRes.credit_text_green);

    public ProductHistoryAdapter(Context context, RecyclerView recyclerView, boolean updateWhenPausing) {
        super(context, recyclerView, updateWhenPausing);
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 18:
                View productView = inflater.inflate(CreditRes.LayoutRes.cd_item_text_content, parent, false);
                return new TextViewHolder(productView);
            case 19:
                View view = inflater.inflate(CreditRes.LayoutRes.cd_item_product, parent, false);
                return new ProductHolder(view);
            default:
                return null;
        }
    }

    @Override
    public void onBindDataViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        switch (getDataViewType(position)) {
            case 19:
                ProductHolder holder = (ProductHolder) viewHolder;
                ProductModel product = null;
                if (position == 0) {
                    product = data.get(0).product;
                    holder.productNameView.setText(product.name);
                    holder.arrowView.setVisibility(View.VISIBLE);
                    holder.arrowView.setText(CreditRes.StringRes.default_more);
                } else {
                    // Later products sit after the history rows. With 3 history entries, position
                    // 4 maps to data index 1 and position 6 to index 3. When no product is found,
                    // the listener gets null and ignores taps.
                    int index = position - historyCount;
                    if (index > 0) {
                        product = data.get(index).product;
                        holder.productNameView.setText(product.name);
                        holder.arrowView.setVisibility(View.GONE);
                    }
                }
                holder.itemView.setOnClickListener(new ProductClickListener(product));
                break;
            case 18:
                TextViewHolder historyHolder = (TextViewHolder) viewHolder;
                // History rows start at position 1, so position 1 shows entry 0.
                CreditHistoryModel creditHistoryModel = data.get(0).historyModels.get(position - 1);
                historyHolder.titleTv.setText(creditHistoryModel.name);
                historyHolder.timeTv.setText(CreditUtils.formatDateTime(creditHistoryModel.timestamp));
                StringBuilder pointBuilder = new StringBuilder();
                // Status 2 shows the bare credit in green. Every other status gets a leading plus
                // in yellow, so a credit of 50 reads "+50".
                if (creditHistoryModel.status != 2) {
                    pointBuilder.append("+");
                    pointBuilder.append(creditHistoryModel.credit);
                    historyHolder.scoreTv.setTextColor(yellowColor);
                } else {
                    pointBuilder.append(creditHistoryModel.credit);
                    historyHolder.scoreTv.setTextColor(greenColor);
                }
                historyHolder.scoreTv.setText(pointBuilder);
                break;
        }
    }

    @Override
    public int getDataViewType(int position) {
        // Positions 1 to historyCount are history rows only when the first product has a list;
        // every other position is a product.
        if (position == 0) {
            return 19;
        }
        ProductHistoryModel productData = data.get(0);
        if (productData != null && productData.historyModels != null) {
            if (position > 0 && position <= historyCount) {
                return 18;
        }
        }
        return 19;
    }

    @Override
    public int getDataCount() {
        int count = super.getDataCount();
        // Returns before data.get(0) is read when there are no products.
        if (count <= 0) {
            return 0;
        }

        ProductHistoryModel productData = data.get(0);

        historyCount = 0;
        if (productData != null && productData.historyModels != null) {
            // Cached here for getDataViewType and binding. It is 0 when the first product has
            // no history list.
            historyCount = productData.historyModels.size();
            count += historyCount;
        }
        return count;
    }

    private class ProductClickListener implements View.OnClickListener {

        ProductModel product;

        public ProductClickListener(ProductModel product) {
            this.product = product;
        }

        @Override
        public void onClick(View v) {
            if (product == null) {
                return;
            }
            try {
                // A product of this app opens its history here. Any other product opens in a
                // context created for its package, and createPackageContext throws when that
                // package is not installed. Any exception leads to the market page instead.
                boolean enableSelf = TextUtils.equals(ProductHistoryAdapter.this.context.getPackageName(), product.packageName);
                CreditNavigator.openCreditHistory(enableSelf ? ProductHistoryAdapter.this.context : ProductHistoryAdapter.this.context.createPackageContext(product.packageName, 0), true);
            } catch (Exception e) {
                CreditNavigator.openMarketPage(context, product.packageName);
            }
        }
    }

    static class ProductHolder extends RecyclerView.ViewHolder {

        TextView productNameView;
        TextView arrowView;

        public ProductHolder(View itemView) {
            super(itemView);
            arrowView = (TextView) AccountHelper.findView(itemView, CreditRes.IdRes.credit_product_arrow_right);
            productNameView = (TextView) AccountHelper.findView(itemView, CreditRes.IdRes.credit_product_name_tv);
        }
    }
}
