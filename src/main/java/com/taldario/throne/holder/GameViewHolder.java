/*
 * Game card: a grid of game entries with a fold toggle and a "more" link. The constructor builds
 * the list once from the stored game infos and inserts a default entry. It caps the list at ten
 * and, above five, starts folded on the first five. onClick either hands off to AppLauncher or
 * swaps the adapter between the full and folded lists, using the fold button's selected state.
 */
package com.taldario.throne.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taldario.common.util.DensityUtils;
import com.taldario.common.widget.BugFixedGridLayoutManager;
import com.taldario.throne.ResourceIds.LayoutIds;
import com.taldario.throne.ResourceIds.StringIds;
import com.taldario.throne.ResourceIds.ViewIds;
import com.taldario.throne.adapter.GameAdapter;
import com.taldario.throne.launcher.AppLauncher;
import com.taldario.throne.setup.ThroneReporter;
import org.ellalor.credit.game.GameFreeCounter;
import org.ellalor.credit.game.GameInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏
 */
public class GameViewHolder extends ThroneViewHolder implements View.OnClickListener {
    private final GameAdapter gameAdapter;
    private final ImageView foldButton;
    private List<GameInfo> allGames = new ArrayList<>();
    private List<GameInfo> visibleGames = new ArrayList<>();

    public GameViewHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(LayoutIds.layout_throne_game_item, parent, false));

        RecyclerView gameRecycler = (RecyclerView) itemView.findViewById(ViewIds.throne_game_rv);
        foldButton = (ImageView) itemView.findViewById(ViewIds.img_game_fold);
        itemView.findViewById(ViewIds.tv_game_more).setOnClickListener(this);
        foldButton.setOnClickListener(this);
        // Created up front so either insertion branch below can use it.
        GameInfo gameInfo = GameInfo.createDefault(context);
        allGames = GameFreeCounter.getGameInfos(context);
        // Example: null gives [default] and one stored game gives [default, g0]. Three stored
        // games give [g0, g1, default, g2], with g1 renamed from a string resource.
        if (allGames == null || allGames.size() < 2) {
            if (allGames == null) {
                allGames = new ArrayList<>();
            }
            allGames.add(0, gameInfo);
        } else {
            allGames.add(2, gameInfo);
            allGames.get(1).name = context.getString(StringIds.game_fcys);
        }
        if (allGames.size() > 10) {
            // subList returns a view backed by the longer list, keeping the first ten entries
            // without copying.
            allGames = allGames.subList(0, 10);
        }
        // Up to five entries fit the five-column row. The fold button is hidden (INVISIBLE keeps
        // its space), and allGames itself becomes the visible list.
        if (allGames.size() <= 5) {
            visibleGames = allGames;
            int padding = DensityUtils.dpToPx(context, 4);
            foldButton.setPadding(0, padding, 0, padding);
            foldButton.setVisibility(View.INVISIBLE);
        } else {
            foldButton.setSelected(true);
            visibleGames.addAll(allGames.subList(0, 5));
        }
        gameAdapter = new GameAdapter(context);
        BugFixedGridLayoutManager lm = new BugFixedGridLayoutManager(context, 5);
        gameRecycler.setItemAnimator(null);
        gameRecycler.setLayoutManager(lm);
        gameRecycler.setHasFixedSize(true);
        gameRecycler.setOverScrollMode(View.OVER_SCROLL_NEVER);
        gameRecycler.setAdapter(gameAdapter);
        gameAdapter.setGames(visibleGames);
        gameAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.tv_game_more) {
            AppLauncher.getInstance().launch(context);
            ThroneReporter.reportOperation("throne_click_game_more");
        } else if (v.getId() == ViewIds.img_game_fold) {
            boolean selected = foldButton.isSelected();
            foldButton.setSelected(!selected);
            // Selected means folded, so a tap then shows all entries; otherwise it returns to the
            // first five.
            if (selected) {
                gameAdapter.setGames(allGames);
                gameAdapter.notifyDataSetChanged();
            } else {
                gameAdapter.setGames(visibleGames);
                gameAdapter.notifyDataSetChanged();
            }
            ThroneReporter.reportOperation("throne_click_game_fold");
        }
    }

    @Override
    public int getViewType() {
        // Type code 6, which getItemNames reports as "throne_game".
        return 6;
    }

}
