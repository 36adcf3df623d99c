package org.solrirel.searchbrowser.widget;

/**
 * Callbacks a widget uses to drive loading, errors, toasts, navigation and stats on its host.
 */
public interface WidgetEventListener {
  public void showLoading();

  public void showError(String stringid);

  public void hideLoading();

  public void showToast(String word);

  public void onRefresh();

  public void loadUrl(String url);

  public void onRetry();

  public void reportEvent(String category, String action);

  public void onSearchButtonClick(String category, String action);
}
