// Stands in for the nox update SDK's install-permission guide (short name h.j): a banner and a button to the setting.
package h.j;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.velnerix.GuideBannerImageView;

public class GuideDialog extends Dialog {

    public GuideDialog(final Activity activity) {
        super(activity);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(new GuideBannerImageView(activity, null));
        Button button = new Button(activity);
        button.setText("Allow");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + activity.getPackageName()))
                        : new Intent(Settings.ACTION_SECURITY_SETTINGS);
                activity.startActivity(intent);
                dismiss();
            }
        });
        content.addView(button);
        setContentView(content);
    }
}
