/*
 * Drives a two-row list on top of LoadMoreAdapter. Position 0 is an InviteFloatHolder header and
 * position 1 is an InviteListHolder, and both are bound from the single CreditStatsModel held in
 * data. Header text, invite URL, listener and footer flag are read only when holders are created,
 * so they must be set before the rows are first built. setTasks and setData refresh through
 * notifyDataSetChanged. The last bound header holder is kept so that activity results can be
 * forwarded to it.
 */
package org.ellalor.credit.invite.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import org.ellalor.credit.adapter.LoadMoreAdapter;
import org.ellalor.credit.entity.CreditTaskModel;
import org.ellalor.credit.entity.CreditStatsModel;
import org.ellalor.credit.invite.callback.InviteCallback;
import org.ellalor.credit.invite.holder.InviteFloatHolder;
import org.ellalor.credit.invite.holder.InviteListHolder;

public class InviteTaskAdapter extends LoadMoreAdapter<CreditStatsModel> {

    private String headerTitle;
    private String headerSubtitle;
    private CreditTaskModel firstTask;
    private CreditTaskModel secondTask;
    private String inviteUrl;
    private InviteCallback inviteListener;
    private boolean showFooter;
    /**
     * Null until position 0 has been bound at least once.
     */
    InviteFloatHolder headerHolder = null;

    public InviteTaskAdapter(Context context, RecyclerView recyclerView) {
        super(context, recyclerView);
        // Starts with an empty stats model so that binding or setShowFooter before setData still
        // has a model to use.
        data = new CreditStatsModel();
    }

    /**
     * Forwarded only once a header has been bound; before that the result is dropped.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (headerHolder != null) {
            headerHolder.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Header values are captured at construction, so a later setHeader or setInviteUrl does
        // not reach an existing header holder.
        if (viewType == 0) {
            holder = new InviteFloatHolder(context, parent, headerTitle, headerSubtitle, inviteUrl, inviteListener);
        } else if (viewType == 1) {
            holder = new InviteListHolder(context, parent, showFooter);
        }
        // Any view type other than 0 or 1 yields null.
        return holder;
    }

    @Override
    public void onBindDataViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int viewType = getDataViewType(position);
        if (viewType == 0) {
            headerHolder = (InviteFloatHolder) viewHolder;
            headerHolder.setTasks(firstTask, secondTask);
            headerHolder.bindData(data);
        } else if (viewType == 1) {
            InviteListHolder holder = (InviteListHolder) viewHolder;
            holder.bindData(data);
        }
    }

    @Override
    public int getDataCount() {
        // Always two rows, whatever the stats hold.
        return 2;
    }

    public void setInviteUrl(String url) {
        inviteUrl = url;
    }

    public void setHeader(String title, String subtitle) {
        headerTitle = title;
        headerSubtitle = subtitle;
    }

    public void setTasks(CreditTaskModel firstTask, CreditTaskModel secondTask) {
        this.firstTask = firstTask;
        this.secondTask = secondTask;

        notifyDataSetChanged();
    }

    @Override
    public void setData(CreditStatsModel dataes) {
        // Null is ignored and the previous model stays in place.
        if (dataes == null) return;

        data = dataes;
        notifyDataSetChanged();
    }

    public void setInviteListener(InviteCallback inviteListener) {
        this.inviteListener = inviteListener;
    }

    public void setShowFooter(boolean show) {
        showFooter = show;
        // Writes the flag into the current model's currency field as 1 or 0; a later setData
        // replaces the model, so the value does not carry over.
        data.currency = show ? 1 : 0;
    }

    @Override
    public int getDataViewType(int position) {
        // Positions 0 and 1 map to the header and list types; other positions fall through to the
        // base class.
        if (position == 0) {
            return 0;
        } else if (position == 1) {
            return 1;
        }
        return super.getDataViewType(position);
    }

}
