package org.ellalor.share.channel;

import android.content.Intent;

/**
 * One share channel: shares the builder's content, and takes the activity results meant for it.
 */
public interface ShareAction {
    void share();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
