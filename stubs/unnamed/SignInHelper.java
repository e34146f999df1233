// Stand-in for the sign-in service (not served here): beginSignIn signs in at once and tells the
// listener; there is no sign-in screen to come back from.
package unnamed;

import android.app.Activity;
import android.content.Intent;

public class SignInHelper {
    public interface Listener {
        void onHelperReady();

        void onHelperDismissed();
    }

    private Listener listener;
    private boolean signedIn = false;

    public SignInHelper(Activity activity) {
    }

    public void setup(Listener listener) {
        this.listener = listener;
    }

    public boolean isSignedIn() {
        return signedIn;
    }

    public void beginSignIn() {
        signedIn = true;
        listener.onHelperReady();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }
}
