/*
 * A bottom browser toolbar whose back, forward, stop, home and menu buttons, plus the close, exit
 * and clear-data buttons of its menu panel, all feed one onClick that reports stats and forwards
 * to the BrowserController supplied by setMainUI. Until setMainUI is called, every controller
 * action is skipped by a null check, though the menu button still shows the panel and writes its
 * preference. Whether a menu handler exists is read once at construction and decides whether the
 * menu button opens the panel or reloads the page. The host calls updateNavState to swap the
 * forward and stop buttons and to dim buttons that cannot be used.
 */
package org.solrirel.searchbrowser.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.homeplanet.prefs.CrossProcessPrefs;
import org.solrirel.searchbrowser.AppResources;
import org.solrirel.searchbrowser.BrowserController;
import org.solrirel.searchbrowser.menu.ShortcutMenuSupport;
import org.solrirel.searchbrowser.stats.StatsReporter;
import org.solrirel.searchcommon.prefs.SearchBrowserPrefs;
import org.solrirel.searchcommon.stats.SearchClickReporter;

public class ShortcutMenuBar extends FrameLayout implements View.OnClickListener {
  private Context context;
  private BrowserController browserController;
  private LinearLayout shortcutMenuPanel;
  private FrameLayout backLayout;
  private ImageView backImage;
  private FrameLayout forwardLayout;
  private FrameLayout stopLayout;
  private FrameLayout homeLayout;
  private FrameLayout menuLayout;
  private ImageView closeImage;
  private ImageView clearDataImage;
  private ImageView exitImage;
  private View homeRedDot;
  private View hotPointView;

  private ImageView menuImage;

  /**
   * One timestamp is shared by all five navigation buttons, so a click on any of them blocks the
   * others for the debounce window; starting at 0 lets the first click through.
   */
  private long lastClickTime = 0L;
  /**
   * Captured once in initViews, so a menu handler registered after this view is built does not
   * change the menu button's behaviour.
   */
  private boolean hasMenuHandler;

  public ShortcutMenuBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews(context);
  }

  private void initViews(Context context) {
    // Inflating with this view as the root attaches the layout's children to it, so every
    // findViewById below must come after this call.
    LayoutInflater.from(context).inflate(AppResources.LayoutResources.tersearch_shotcut_menu_bar, this);
    this.context = context;
    hasMenuHandler =  ShortcutMenuSupport.getMenuHandler() != null;
    backLayout = findViewById(AppResources.IdResources.back_layout);
    backLayout.setOnClickListener(this);
    backImage = findViewById(AppResources.IdResources.back);
    forwardLayout = findViewById(AppResources.IdResources.forward_layout);
    forwardLayout.setOnClickListener(this);
    stopLayout = findViewById(AppResources.IdResources.stop_layout);
    stopLayout.setOnClickListener(this);
    homeLayout = findViewById(AppResources.IdResources.home_layout);
    homeLayout.setOnClickListener(this);
    menuLayout = findViewById(AppResources.IdResources.menu_layout);
    menuImage = findViewById(AppResources.IdResources.menu);
    // without a menu handler the menu button works as a refresh button
    if(!hasMenuHandler) {
      menuImage.setImageResource(AppResources.DrawableResources.tersearch_menu_refresh);
    }
    menuLayout.setOnClickListener(this);
    shortcutMenuPanel = findViewById(AppResources.IdResources.after_click_shortcut_menu);
    closeImage = findViewById(AppResources.IdResources.close);
    closeImage.setOnClickListener(this);
    clearDataImage = findViewById(AppResources.IdResources.menu_clear_data);
    clearDataImage.setOnClickListener(this);
    exitImage = findViewById(AppResources.IdResources.exit);
    exitImage.setOnClickListener(this);
    hotPointView = findViewById(AppResources.IdResources.hot_point);
    homeRedDot = findViewById(AppResources.IdResources.home_red_dot);
    // The hot point stays hidden once the menu button has ever been clicked, because onClick
    // stores this flag, and it is also hidden when there is no menu handler.
    boolean everClicked = SearchBrowserPrefs.getBoolean(context.getApplicationContext(), "sp_key_has_click_shortcutmenu", false);
    if(everClicked || !hasMenuHandler) {
      hotPointView.setVisibility(View.GONE);
    }
    // This cross-process flag is set to true on every construction, and the home red dot is hidden
    // right after, whatever the flag holds.
    CrossProcessPrefs.putBoolean(context.getApplicationContext(),"cross_process_sp", "show_add_icon_red_dot", true);
    homeRedDot.setVisibility(View.GONE);
  }

  /**
   * Every controller call in this class checks for null, so clicks made before this call only
   * change local views and preferences.
   */
  public void setMainUI(BrowserController browserController) {
    this.browserController = browserController;
  }

  private void goBack() {
    if(browserController != null) {
      StatsReporter.reportSearchFrom("ter_back", "ter_internet");
      browserController.onBackClick();
    }
  }

  private void goForward() {
    if(browserController != null) {
      StatsReporter.reportSearchFrom("ter_ahead", "ter_internet");
      browserController.onForwardClick();
    }
  }

  /**
   * Unlike back, forward and home, stop reports no stats event.
   */
  private void stop() {
    if (browserController != null) {
      browserController.onStopClick();
    }
  }

  private void goHome() {
    if(browserController != null) {
      StatsReporter.reportSearchFrom("ter_homepage", "ter_internet");
      browserController.onBackToSearchClick();
    }
  }

  private void showMenu() {
    if(browserController != null) {
      StatsReporter.reportSearchFrom("ter_menu", "ter_internet");
      browserController.toggleOptionMenu();
    }
  }

  public void hideMenu() {
    if (shortcutMenuPanel != null) {
      shortcutMenuPanel.setVisibility(View.GONE);
    }
  }

  /**
   * After hiding the panel this goes through showMenu, so close, exit and clear-data each report
   * "ter_menu" and call toggleOptionMenu again.
   */
  private void closeMenu() {
    shortcutMenuPanel.setVisibility(View.GONE);
    showMenu();
  }

  /**
   * Exit reports through SearchClickReporter rather than StatsReporter.
   */
  private void exitSearchMode(){
    if(browserController != null) {
      SearchClickReporter.reportClick("ter_search_internet_menu_exit");
      browserController.onCloseAllClick();
    }
  }

  private void refreshPage(){
    if (browserController != null) {
      browserController.reloadCurrent();
    }
  }

  /**
   * While loading, stop takes the forward slot and canForward is ignored; back is updated in both
   * cases. For example, (true, false, true) hides forward, shows stop, and dims back to 0.2 and
   * disables it. Dimming is applied to the back image but to the whole forward layout.
   */
  public void updateNavState(boolean isLoading, boolean canBackward, boolean canForward) {
    if (isLoading) {
      forwardLayout.setVisibility(GONE);
      stopLayout.setVisibility(VISIBLE);
    } else {
      forwardLayout.setVisibility(VISIBLE);
      stopLayout.setVisibility(GONE);

      if (canForward) {
        forwardLayout.setAlpha(1.0f);
        forwardLayout.setEnabled(true);
      } else {
        forwardLayout.setAlpha(0.2f);
        forwardLayout.setEnabled(false);
      }
    }


    if (canBackward) {
      backImage.setAlpha(1.0f);
      backLayout.setEnabled(true);
    } else {
      backImage.setAlpha(0.2f);
      backLayout.setEnabled(false);
    }
  }

  // navigation clicks within 300 ms of the previous one are ignored
  @Override
  public void onClick(View v) {
    if (v == null) {
      return;
    }

    int id = v.getId();
    if (id == org.solrirel.searchbrowser.AppResources.IdResources.back_layout) {
      // Example: a previous click at 1000 ms and a new one at 1250 ms gives a gap of 250, which is
      // ignored; at 1301 ms it passes. A gap of exactly 300 is also ignored because the test is
      // strictly greater, and Math.abs keeps the gap positive if the clock moves backwards.
      if (Math.abs(System.currentTimeMillis() - lastClickTime) > 300) {
        lastClickTime = System.currentTimeMillis();
        goBack();
      }
    } else if (id == org.solrirel.searchbrowser.AppResources.IdResources.forward_layout) {
      if (Math.abs(System.currentTimeMillis() - lastClickTime) > 300) {
        lastClickTime = System.currentTimeMillis();
        goForward();
      }
    } else if (id == org.solrirel.searchbrowser.AppResources.IdResources.stop_layout) {
      if (Math.abs(System.currentTimeMillis() - lastClickTime) > 300) {
        lastClickTime = System.currentTimeMillis();
        stop();
      }
    } else if (id == org.solrirel.searchbrowser.AppResources.IdResources.home_layout) {
      if (Math.abs(System.currentTimeMillis() - lastClickTime) > 300) {
        lastClickTime = System.currentTimeMillis();
        goHome();
      }
    } else if (id == org.solrirel.searchbrowser.AppResources.IdResources.menu_layout) {
      if (Math.abs(System.currentTimeMillis() - lastClickTime) > 300) {
        lastClickTime = System.currentTimeMillis();
        if(hasMenuHandler) {
          // The panel is shown before toggleOptionMenu is called, and the stored flag keeps the
          // hot point hidden on later constructions. This write uses the view's context, while
          // initViews reads with the application context.
          shortcutMenuPanel.setVisibility(View.VISIBLE);
          showMenu();
          SearchBrowserPrefs.putBoolean(context, "sp_key_has_click_shortcutmenu", true);
        } else {
          refreshPage();
        }
      }
      // The hot point is hidden on every menu-button click, including clicks dropped by the
      // debounce.
      if(hotPointView != null) {
        hotPointView.setVisibility(View.GONE);
      }
    } else if(id == AppResources.IdResources.close){
      // Close, exit and clear-data have no debounce.
      closeMenu();
    } else if(id == AppResources.IdResources.exit){
      closeMenu();
      // The panel is hidden and toggleOptionMenu is called before onCloseAllClick, so the menu
      // toggles before search mode is closed.
      exitSearchMode();
    } else if (id == AppResources.IdResources.menu_clear_data) {
      // The clear-data button hides the home red dot, closes the menu, and then opens the settings
      // page.
      if(homeRedDot != null) {
        homeRedDot.setVisibility(View.GONE);
      }
      closeMenu();
      if (browserController !=null) {
        browserController.openSettingsPage();
      }
    }
  }
}
