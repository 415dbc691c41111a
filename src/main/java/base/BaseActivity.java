package base;

import android.app.ProgressDialog;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the editor and share screens: a progress dialog that may be shown and dismissed from
 * any thread.
 */
public class BaseActivity extends AppCompatActivity {

    private ProgressDialog processDialog;

    public void showProcessDialog() {
        runOnUiThread(() -> {
            if (isFinishing() || isDestroyed()) {
                return;
            }
            if (processDialog == null) {
                processDialog = new ProgressDialog(this);
                processDialog.setCancelable(false);
            }
            processDialog.show();
        });
    }

    public void dismissProcessDialog() {
        runOnUiThread(() -> {
            if (processDialog != null && processDialog.isShowing()) {
                processDialog.dismiss();
            }
        });
    }
}
