/*
 * Feeds a RecyclerView with one row per CreditLogModel, showing the nickname, a state label, a
 * reward prefixed with "+" and a formatted time. setFriends replaces the backing list, and the
 * framework's onCreateViewHolder and onBindViewHolder calls pass straight to createHolder and
 * bindHolder. Each holder looks up its four text views once, so binding only sets text.
 */
package org.ellalor.credit.invite.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.credit.sdk.res.CreditRes;

import org.ellalor.credit.entity.CreditLogModel;
import org.ellalor.credit.util.CreditUtils;

public class InviteFriendAdapter extends RecyclerView.Adapter<InviteFriendAdapter.InviteFriendViewHolder> {

    /**
     * Owned by the adapter: setFriends copies the entries in, so later changes to the caller's
     * list do not alter the rows.
     */
    private List<CreditLogModel> friends;
    private Context context;

    public InviteFriendAdapter(Context context) {
        this.context = context;
        friends = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return friends.size();
    }

    public InviteFriendViewHolder createHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing parent with attachToRoot false gives the row its layout params while leaving it
        // to RecyclerView to attach the view.
        View view = inflater.inflate(CreditRes.LayoutRes.layout_invite_item, parent, false);
        return new InviteFriendViewHolder(view);
    }

    /**
     * A null argument keeps the current rows, while any non-null list, even an empty one, replaces
     * them. It does not notify the RecyclerView itself, so a refresh is up to the caller.
     */
    public void setFriends(List<CreditLogModel> logs) {
        if (logs != null) {
            friends.clear();
            friends.addAll(logs);
        }
    }

    public void bindHolder(InviteFriendViewHolder holder, int position) {
        CreditLogModel friend = friends.get(position);
        holder.nameView.setText(friend.nickname);
        // Only state 1 selects the installed label; any other value, including 0, shows the
        // registered label.
        if (friend.state == 1) {
            holder.stateView.setText(context.getResources().getString(CreditRes.StringRes.invite_friend_installed));
        } else {
            holder.stateView.setText(context.getResources().getString(CreditRes.StringRes.invite_friend_registered));
        }
        String score = CreditUtils.formatCreditLabel(context, friend.currency, friend.cash, friend.cashSymbol, friend.score);
        // The formatted label gets a "+" prefix, so a label of "50" is shown as "+50".
        holder.rewardView.setText("+" + score);
        holder.timeView.setText(CreditUtils.formatDateTime(friend.time));
    }

    @Override
    public void onBindViewHolder(InviteFriendViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public InviteFriendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Non-static inner class that caches the four text views of one row.
     */
    class InviteFriendViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView stateView;
        TextView rewardView;
        TextView timeView;

        public InviteFriendViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(CreditRes.IdRes.tv_invite_name_item);
            stateView = (TextView) itemView.findViewById(CreditRes.IdRes.tv_invite_state_item);
            rewardView = (TextView) itemView.findViewById(CreditRes.IdRes.tv_invite_reward_item);
            timeView = (TextView) itemView.findViewById(CreditRes.IdRes.tv_invite_time_item);
        }
    }
}
