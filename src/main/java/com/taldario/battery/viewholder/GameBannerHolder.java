/*
 * Banner card showing a game-center image; tapping the image opens the game center and records two
 * click statistics.
 */
package com.taldario.battery.viewholder;

import com.taldario.stats.EventReporter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taldario.locker.R;
import com.taldario.locker.launch.LockerLauncher;

public class GameBannerHolder extends BatteryBaseHolder implements View.OnClickListener {


    public GameBannerHolder(View view, ViewGroup root) {
        super(view);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_image);
        // The drawable is looked up by name at runtime, so getIdentifier returns 0 when the
        // package has no drawable named game_banner.
        int id = root.getContext().getResources().getIdentifier("game_banner", "drawable", root.getContext().getPackageName());
        imageView.setImageResource(id);
        imageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        LockerLauncher.openGameCenter(v.getContext());
        EventReporter.recordEvent(1606);
        com.taldario.stats2.EventReporter.reportName("smart_locker_game_center");
    }
}
