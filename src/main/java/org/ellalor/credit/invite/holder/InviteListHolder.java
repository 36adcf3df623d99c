/*
 * Binds the invite-results card: the reward earned, the counts of installs and registrations, and
 * a nested list of invited friends. bindData switches between the list and an empty message
 * depending on the stats it receives, with a null stats object shown as all zeros.
 */
package org.ellalor.credit.invite.holder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.credit.sdk.res.CreditRes;

import org.ellalor.credit.entity.CreditStatsModel;
import org.ellalor.credit.invite.adapter.InviteFriendAdapter;
import org.ellalor.credit.invite.utils.InviteViewUtils;
import org.ellalor.credit.invite.ui.InviteDividerDecoration;
import org.ellalor.credit.util.CreditUtils;

public class InviteListHolder extends RecyclerView.ViewHolder {

    private final TextView pointView;
    private final TextView installView;
    private final TextView registerView;
    private final TextView emptyView;

    private RecyclerView recyclerView;
    private final InviteFriendAdapter adapter;
    private Context context;
    // Currency shown while no stats are available
    private final int defaultCurrency;

    public InviteListHolder(Context context, ViewGroup root,boolean isCredit) {
        super(LayoutInflater.from(context).inflate(CreditRes.LayoutRes.layout_item_intite_friend_list, root, false));
        this.context = context;
        defaultCurrency = isCredit ? 1 : 0;

        pointView = itemView.findViewById(CreditRes.IdRes.tv_invite_has_point);
        // Starts with a zero amount in the default currency until bindData supplies stats.
        pointView.setText(CreditUtils.formatCreditWithPrice(context,isCredit ? 1 :0 , null, 0f, 0L));
        installView = itemView.findViewById(CreditRes.IdRes.tv_invite_has_install);
        registerView = itemView.findViewById(CreditRes.IdRes.tv_invite_has_register);
        emptyView = itemView.findViewById(CreditRes.IdRes.tv_invite_list_nothing);

        recyclerView = itemView.findViewById(CreditRes.IdRes.recycle_view_invite);

        LinearLayoutManager layout = new LinearLayoutManager(context);

        // The list is laid out inside the scrolling card. Its animations are off, its size is
        // fixed and nested scrolling is turned off below, so the outer list does the scrolling.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(layout);
        recyclerView.setHasFixedSize(true);
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestLayout();

        adapter = new InviteFriendAdapter(context);
        // Draws a divider line one dp thick between rows, using the card's line colour.
        recyclerView.addItemDecoration(new InviteDividerDecoration(context, context.getResources().getColor(CreditRes.ColorRes.invite_float_line_item), InviteViewUtils.dpToPx(context, 1.0F)));
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * A null stats object or an empty log list shows the empty message and hides the list.
     * Otherwise the adapter gets the log entries and is fully redrawn with notifyDataSetChanged.
     */
    public void bindData(CreditStatsModel stats) {
        if (stats == null) {
            pointView.setText(CreditUtils.formatCreditWithPrice(context, defaultCurrency, null, 0f, 0L));
            installView.setText("0");
            registerView.setText("0");
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            pointView.setText(CreditUtils.formatCreditWithPrice(context,stats.currency, stats.cashSymbol, stats.cash, stats.score));
            installView.setText(stats.installed + "");
            registerView.setText(stats.register + "");
            if (stats.logs == null || stats.logs.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                if (adapter != null) {
                    adapter.setFriends(stats.logs);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
