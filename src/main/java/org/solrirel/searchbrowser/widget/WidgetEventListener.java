package org.solrirel.searchbrowser.widget;

/**
 * Callbacks the address bar sends to its host: input focus and changes, button clicks, channel
 * updates and searches.
 */
public interface WidgetEventListener {
  public void onChannelsUpdated();

  public void onInputFocused(String text);

  public void onVoiceClick();

  public void onInputChanged(String text);

  public void onClearClick();

  public void onRefreshClick(String word);

  public void onCancelClick();

  public void onKeyboardSearch(String text, String hint);

  public void onSearchButtonClick(String text, String hint);
}
