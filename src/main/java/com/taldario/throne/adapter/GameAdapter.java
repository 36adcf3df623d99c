/*
 * Shows GameInfo entries as icon-and-name rows and, on tap, launches the game through AppLauncher
 * and reports its name. setGames supplies the list. The RecyclerView callbacks delegate to
 * createGameViewHolder and bindItem, which look up the game by position.
 */
package com.taldario.throne.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldario.throne.ResourceIds;
import com.taldario.throne.launcher.AppLauncher;
import com.taldario.throne.setup.ThroneReporter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import org.ellalor.credit.game.GameInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * adapter for the games card
 */
public class GameAdapter extends RecyclerView.Adapter {
    /**
     * Empty until setGames is called. After that it is the caller's list object, not a copy.
     */
    private List<GameInfo> games = new ArrayList<>();
    private Context context;

    public GameAdapter(Context context) {
        this.context = context;
    }

    /**
     * Null is ignored and the current games stay. No change notification is sent here.
     */
    public void setGames(List<GameInfo> items) {
        if (items != null) {
            games = items;
        }
    }

    public GameItemHolder createGameViewHolder(ViewGroup parent, int viewType) {
        return new GameItemHolder(LayoutInflater.from(parent.getContext()).inflate(ResourceIds.LayoutIds.layout_game_item, parent, false));
    }

    /**
     * The game is captured as a final for the click listener, which every bind replaces so a
     * recycled row launches the game it now shows.
     */
    public void bindItem(GameItemHolder holder, int position) {
        final GameInfo game = games.get(position);
        // A bundled icon is shown when the game has one, else its icon URL. Exactly one of them is
        // loaded into the icon on every bind.
        if (game.iconResId != null) {
            Glide.with(context).load(game.iconResId).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.icon);
        } else {
            Glide.with(context).load(game.iconUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.icon);
        }
        holder.nameText.setText(game.name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The launch comes before the report, and the reported value is the name shown in
                // the row.
                AppLauncher.getInstance().launchGame(context, game);
                ThroneReporter.reportOperationValue("throne_click_game", game.name);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createGameViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((GameItemHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return games.size();
    }

    /**
     * Looks up the icon, name and play views once when the row is inflated, so later binds reuse
     * them.
     */
    class GameItemHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView nameText;
        public TextView playText;

        public GameItemHolder(View v) {
            super(v);
            icon = (ImageView) v.findViewById(ResourceIds.ViewIds.img_game_icon);
            nameText = (TextView) v.findViewById(ResourceIds.ViewIds.tv_game_name);
            playText = (TextView) v.findViewById(ResourceIds.ViewIds.tv_game_play);
        }
    }
}
