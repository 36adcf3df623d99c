package org.solrirel.searchcommonui.activity;

import android.app.Activity;

/**
 * Base of the search screens.
 */
public class SearchBaseActivity extends Activity {
}
