package follow;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Whether the user has given feedback and followed the Facebook page (prefs "user_is_follow"),
 * and the way to the page.
 */
public final class FollowState {

    private static final String FACEBOOK_PACKAGE = "com.facebook.katana";
    private static final Uri FACEBOOK_PAGE = Uri.parse("https://www.facebook.com/example_app");

    public static boolean hasGivenFeedback(Context context) {
        return context.getSharedPreferences("user_is_follow", Context.MODE_PRIVATE).getBoolean("feedback", false);
    }

    public static boolean hasFollowedFacebook(Context context) {
        return context.getSharedPreferences("user_is_follow", Context.MODE_PRIVATE).getBoolean(FACEBOOK_PACKAGE, false);
    }

    /** Opens the page in the Facebook app, or else in any viewer. */
    public static void openFacebookPage(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, FACEBOOK_PAGE).setPackage(FACEBOOK_PACKAGE);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            try {
                context.startActivity(intent.setPackage(null));
            } catch (Exception ignored) {
            }
        }
    }
}
