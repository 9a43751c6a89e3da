package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for androidx's ComponentActivity, under the name the shrunk build gave it: the activity
 * that screens are composed in. Its lifecycle scope runs coroutines on the main thread until the
 * activity is destroyed; its result launchers start activities or ask for permissions through the
 * Activity and hand the answers, parsed by their contracts, to their callbacks; a back press goes
 * to the composed content's back handler while it has one.
 */
public class BaseActivity extends Activity {
    final Job lifecycle = new Job(step -> new Handler(Looper.getMainLooper()).post(step));
    AwaitAction backAction;

    private final ResultRegistry results = new ResultRegistry() {
        @Override
        public void onLaunch(int code, CharUtils contract, Object input) {
            Object request = contract.createIntent(input);
            if (request instanceof String) requestPermissions(new String[]{(String) request}, code);
            else startActivityForResult((Intent) request, code);
        }
    };

    /** registerForActivityResult: the launcher, whose launchContract(input) starts the request. */
    public final StorageManager registerLauncher(Transform callback, CharUtils contract) {
        return results.register(callback, contract);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!results.dispatchResult(requestCode, resultCode, data)) super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result goes on, as the result code, or -1 if there is none;
        // ComponentActivity passes all permissions and results in an Intent.
        results.dispatchResult(requestCode, grantResults.length > 0 ? grantResults[0] : -1, null);
    }

    @Override
    public void onBackPressed() {
        if (backAction != null) backAction.invoke();
        else super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        lifecycle.cancel(null);
        super.onDestroy();
    }
}
