/*
 * Drives the analytics code on Robolectric's Android as its caller would. It builds a
 * MeasurementContext and an AnalyticsController over it, and connects a MeasurementService before
 * any work runs. It then runs two DeferredTask objects on the measurement worker and prints the
 * stored preferences and the calls the service received.
 */
package app.analytics;

import com.google.android.gms.measurement.MeasurementService;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Plays the analytics library's caller on Robolectric's Android: it builds the measurement context,
 * hands it the measurement service stand-in, changes the session timeout and resets the data.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsExample {
    @Test
    public void run() throws Exception {
        MeasurementContext context = new MeasurementContext(RuntimeEnvironment.getApplication());
        AnalyticsController controller = new AnalyticsController(context);
        MeasurementService service = new MeasurementService();
        // Connecting first means each call submitted through the connector runs at once instead of
        // waiting in its queue.
        context.getServiceConnector().connect(service);

        onWorker(context, new DeferredTask(controller, 600000L, 0));
        System.out.println("session timeout: " + context.prefs.timeout.get() + " ms");

        context.prefs.userId.set("player-1");
        onWorker(context, new DeferredTask(controller, 5000L, 1));
        System.out.println("after reset: session start " + context.prefs.sessionStart.get()
                + ", user id " + context.prefs.userId.get() + ", disabled " + controller.disabled);
        System.out.println("the service received: " + service.calls);
    }

    private static void onWorker(MeasurementContext context, Runnable task) throws Exception {
        // The FutureTask lets the caller block until the worker has run the task, so the prints
        // after each call see its effects; the 10-second limit ends a stuck run with a
        // TimeoutException.
        FutureTask<Void> done = new FutureTask<>(task, null);
        context.getTaskExecutor().execute(done);
        done.get(10, TimeUnit.SECONDS);
    }
}
