/*
 * Builds an ACTION_SEND text intent with the store page link for the app's own package, formatted
 * into the shareText string, and starts it through a chooser titled with the share string.
 */
package sharing;

import android.app.Activity;
import android.content.Intent;

import com.telrevel.wheelofcolors.R;

/**
 * Shares the app's store link as plain text through the system chooser.
 */
public final class ShareHelper {
    private ShareHelper() {
    }

    public static void share(Activity activity) {
        String link = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.shareText, link));
        activity.startActivity(Intent.createChooser(send, activity.getString(R.string.share)));
    }
}
