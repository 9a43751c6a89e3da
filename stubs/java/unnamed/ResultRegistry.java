package unnamed;

import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for androidx's ActivityResultRegistry, under the name the shrunk build gave it: each
 * registered launcher has a key and a request code; a result for the code goes, parsed by the
 * launcher's contract, to its callback.
 */
public abstract class ResultRegistry {
    public final LinkedHashMap keyToCode = new LinkedHashMap();
    public final ArrayList launchedKeys = new ArrayList();
    private final Map<Integer, Object[]> callbacks = new HashMap<>();

    /** Asks the host for what the contract makes of input, answered later under code. */
    public abstract void onLaunch(int code, CharUtils contract, Object input);

    public final StorageManager register(Transform callback, CharUtils contract) {
        // Keys and codes count up here, whereas androidx's register takes the key from the caller
        // and picks a random request code.
        String key = "launcher#" + keyToCode.size();
        int code = keyToCode.size() + 1;
        keyToCode.put(key, code);
        callbacks.put(code, new Object[]{key, callback, contract});
        return new StorageManager(this, key, contract);
    }

    /** Returns false for a code that no launcher of this registry uses. */
    public final boolean dispatchResult(int code, int resultCode, Intent data) {
        Object[] entry = callbacks.get(code);
        if (entry == null) return false;
        launchedKeys.remove(entry[0]);
        ((Transform) entry[1]).apply(((CharUtils) entry[2]).parseResult(resultCode, data));
        return true;
    }
}
