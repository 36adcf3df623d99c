/*
 * Shows activity entries as fixed-width cells, each one third of the screen width after side
 * padding, with an optional trailing "more" cell when hasMore is set. Binding fills the name and
 * icon from text or resource fields. A click opens the slot game for id 0, an H5 game for id 1 or
 * a browser for any other id. Clicks and the H5 game's callbacks log events through the callback
 * hub's account handler when one is registered, tagged with the login state read at construction.
 */
package org.ellalor.credit.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import com.credit.sdk.res.CreditRes;
import org.ellalor.account.core.AccountSdk;
import org.ellalor.account.core.session.AccountSession;
import org.ellalor.account.core.utils.AccountHelper;
import org.ellalor.credit.game.GameCallback;
import org.ellalor.credit.core.CreditDynamicReceiver;
import org.ellalor.credit.entity.ActivityModel;
import org.ellalor.credit.manager.CreditCallbackHub;
import org.ellalor.credit.util.CreditNavigator;
import org.ellalor.credit.util.CreditUtils;

public class ActiveItemAdapter extends RecyclerView.Adapter {
    List <ActivityModel> items;
    Context context;
    /**
     * Read once in the constructor and not refreshed by setItems, so every logged event carries
     * the login state from when the adapter was built.
     */
    boolean isLogin;

    public ActiveItemAdapter(Context context, List<ActivityModel> items) {
        this(context, items, false);
    }

    public ActiveItemAdapter(Context context, List<ActivityModel> items, boolean hasMore) {
        this.items = items;
        this.context = context;
        this.hasMore = hasMore;

        // 8dp converted to pixels: at density 3 this is 24px, and itemWidth on a 1080px screen
        // becomes (1080 - 48) / 3 = 344px.
        itemPadding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 8f, context.getResources().getDisplayMetrics());
        itemWidth = (context.getResources().getDisplayMetrics().widthPixels - (itemPadding * 2)) / 3;
        isLogin = AccountSession.isLoggedIn(context);
    }

    /**
     * The shown list is whatever CreditUtils.addSpecialItems returns for the given items, and the
     * whole grid is redrawn.
     */
    public void setItems(List<ActivityModel> items) {
        this.items = CreditUtils.addSpecialItems(context, items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list yields 0 even with hasMore, so the more cell never appears alone; 5 items
        // with hasMore give 6 rows.
        if (hasMore) {
            return items == null ? 0 : items.size() + 1;
        }
        return items == null ? 0 : items.size();
    }

    int itemPadding;
    int itemWidth;
    /**
     * Set only in the constructor; decides whether the last row is the more cell.
     */
    private boolean hasMore;

    @Override
    public int getItemViewType(int position) {
        // Only the final position is the more cell: with 5 items and hasMore, position 5 is 0x12
        // and positions 0 to 4 are 0x11.
        if (hasMore && position == getItemCount() - 1) {
            return 0x12;
        }
        return 0x11;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates ItemHolder instances.
        ItemHolder h = (ItemHolder) holder;
        int type = getItemViewType(position);
        if (type == 0x12) {
            h.iconView.setImageResource(CreditRes.DrawableRes.cd_ic_more);
            h.nameView.setText(CreditRes.StringRes.to_be_continued);
        } else {
            // The index is in range because the more cell, the only position past the list, is
            // handled above.
            final ActivityModel item = items.get(position);

            // Text wins over the resource id; with neither set, the view keeps whatever it showed
            // before.
            if (!TextUtils.isEmpty(item.name)) {
                h.nameView.setText(item.name);
            } else if (item.nameResId > 0) {
                h.nameView.setText(item.nameResId);
            }
            // A remote icon URL takes precedence over iconResId. With no image loader nothing is
            // set, and any loader exception is discarded so binding continues.
            if (!TextUtils.isEmpty(item.icon)) {
                if (AccountSdk.getImageLoader() != null) {
                    try {
                        AccountSdk.getImageLoader().load(context, h.iconView, item.icon);
                    } catch (Exception ignored) {
                    }
                }
            } else if (item.iconResId != 0) {
                h.iconView.setImageResource(item.iconResId);
            }

            // A new listener is attached on every bind and captures this item, so a recycled
            // holder opens the entry it currently shows.
            h.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Id 0 opens the slot game, then logs the click if an account handler is
                    // registered.
                    if (item.id == 0) {
                        CreditNavigator.openSlotGame(context);
                        if (CreditCallbackHub.getInstance().getAccountHandler() != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("name_s", "CD_click_slot_game");
                            bundle.putString("from_source_s", "credit_page");
                            bundle.putString("flag_s", isLogin ? "login" : "unLogin");
                            CreditCallbackHub.getInstance().getAccountHandler().logEvent(67262581, bundle);
                        }
                    } else if (item.id == 1) {
                        // Id 1 opens H5 game 1; the callback below only forwards game events to
                        // the broadcast receiver and the event log.
                        CreditNavigator.openH5Game(context, 1, new GameCallback() {
                            @Override
                            public void onAdClick(int i) {
                                // Broadcasts the not-enough-to-buy signal with argument 2 before
                                // logging the ad click.
                                CreditDynamicReceiver.sendNotEnoughToBuy(context, 2);

                                if (CreditCallbackHub.getInstance().getAccountHandler() != null) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("name_s", "CD_click_h5_game_ad");
                                    bundle.putString("from_source_s", "credit_page");
                                    bundle.putString("flag_s", isLogin ? "login" : "unLogin");
                                    CreditCallbackHub.getInstance().getAccountHandler().logEvent(67262581, bundle);
                                }

                            }

                            @Override
                            public void onCoinChanged(float coin) {

                            }

                            @Override
                            public void onPlay() {
                                if (CreditCallbackHub.getInstance().getAccountHandler() != null) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("name_s", "CD_h5_game_op");
                                    bundle.putString("from_source_s", "credit_page");
                                    bundle.putString("type_s", "play");
                                    bundle.putString("category_s", isLogin ? "login" : "unLogin");
                                    CreditCallbackHub.getInstance().getAccountHandler().logEvent(67244405, bundle);
                                }

                            }

                            @Override
                            public void onShare(String type) {
                                if (CreditCallbackHub.getInstance().getAccountHandler() != null) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("name_s", "CD_h5_game_op");
                                    bundle.putString("from_source_s", "credit_page");
                                    bundle.putString("type_s", "share");
                                    bundle.putString("category_s", isLogin ? "login" : "unLogin");
                                    CreditCallbackHub.getInstance().getAccountHandler().logEvent(67244405, bundle);
                                }
                            }

                            @Override
                            public void onBuy(int type, int count) {
                                if (CreditCallbackHub.getInstance().getAccountHandler() != null) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("name_s", "CD_h5_game_op");
                                    bundle.putString("from_source_s", "credit_page");
                                    bundle.putString("type_s", "buy");
                                    bundle.putString("category_s", isLogin ? "login" : "unLogin");
                                    CreditCallbackHub.getInstance().getAccountHandler().logEvent(67244405, bundle);
                                }
                            }
                        });
                    } else {
                        // Every other id opens the in-app browser with the item's id, name and
                        // url.
                        CreditNavigator.openActiveBrowser(context, item.id, item.name, item.url);
                    }
                }
            });
        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // Inflating without a parent drops the layout's root params, so the null branch normally
        // runs and the cell gets itemWidth with wrapped height.
        View itemView = LayoutInflater.from(context).inflate(CreditRes.LayoutRes.cd_home_item_active_item, null);
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams.width = itemWidth;
        }
        itemView.setLayoutParams(layoutParams);
        return new ItemHolder(itemView);
    }

    /**
     * Looks up the name and icon views once per holder so binding does not search the view tree.
     */
    class ItemHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView iconView;

        public ItemHolder(View itemView) {
            super(itemView);
            nameView = (TextView) AccountHelper.findView(itemView, CreditRes.IdRes.item_name_tv);
            iconView = (ImageView) AccountHelper.findView(itemView, CreditRes.IdRes.item_img);
        }
    }

}
