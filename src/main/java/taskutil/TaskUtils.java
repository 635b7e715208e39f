package taskutil;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class TaskUtils {
    private TaskUtils() {
    }

    public static <T> Task<T> completed(T result) {
        return Tasks.forResult(result);
    }

    public static Task<Object> failed(Exception error) {
        return Tasks.forException(error);
    }
}
