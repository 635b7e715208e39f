/*
 * Reads and writes the app_set_id key of the private appset.id preferences. The id comes back as a
 * Task that Tasks.forResult has already completed, so callers get it without waiting.
 */
package appset;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import core.Strategy;

import java.util.UUID;

/**
 * Answers the app set ID: one random id per app, made on the first request and kept in the app's
 * SharedPreferences.
 */
public final class AppSetIdClient {
    private static final String FILE = "appset.id";
    private static final String KEY = "app_set_id";

    private final Context context;

    /** The API version and the two strategies choose nothing here: every id is kept per app. */
    public AppSetIdClient(int apiVersion, Context context, Strategy readStrategy, Strategy createStrategy) {
        this.context = context;
    }

    /**
     * Synchronized, so two first requests on different threads cannot each create and store a
     * different id; apply writes to disk later, but the in-memory value is visible at once.
     */
    public synchronized Task<String> requestId() {
        SharedPreferences preferences = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        String id = preferences.getString(KEY, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString(KEY, id).apply();
        }
        return Tasks.forResult(id);
    }
}
