/*
 * Robolectric test of ConnectionTracker. A tracked connection enters serviceConnections when bound
 * and leaves it when unbound. Refused or stopped-package binds return false and leave no entry. A
 * q0_2 connection is bound and unbound through the context but never entered in the map.
 * getInstance returns one shared object, so every step works on the same map.
 */
package app.connection;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.IBinder;

import com.google.android.gms.common.internal.q0_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class ConnectionTrackerTest {
    /**
     * A connection with no behaviour; the test relies only on its identity as a map key.
     */
    private static class Connection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

    @Test
    public void bindTracksUnbindForgetsAndRefusalsLeaveNoEntry() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = shadowOf(app);
        // getInstance must return the same tracker each time.
        ConnectionTracker tracker = ConnectionTracker.getInstance();
        assertSame(tracker, ConnectionTracker.getInstance());
        Intent intent = new Intent("app.action.MEASURE").setComponent(new ComponentName(app, "app.Service"));

        ServiceConnection tracked = new Connection();
        // An explicit component with BIND_AUTO_CREATE lets Robolectric bind, and the tracker then
        // records the connection.
        assertTrue(tracker.bind(app, "test", intent, tracked, Context.BIND_AUTO_CREATE, null));
        assertTrue(tracker.serviceConnections.containsKey(tracked));
        tracker.unbind(app, tracked);
        assertFalse(tracker.serviceConnections.containsKey(tracked));
        // The shadow saw a real unbindService call, not only removal from the map.
        assertTrue(shadowApp.getUnboundServiceConnections().contains(tracked));

        // declareActionUnbindable makes bindService fail for this action, so bind must return
        // false and store nothing.
        shadowApp.declareActionUnbindable("app.action.REFUSED");
        ServiceConnection refused = new Connection();
        assertFalse(tracker.bind(app, "test", new Intent("app.action.REFUSED").setPackage(app.getPackageName()), refused, Context.BIND_AUTO_CREATE, null));
        assertFalse(tracker.serviceConnections.containsKey(refused));

        // An installed package marked FLAG_STOPPED, used to check that bind refuses a stopped
        // target.
        PackageInfo stoppedPackage = new PackageInfo();
        stoppedPackage.packageName = "app.stopped";
        stoppedPackage.applicationInfo = new ApplicationInfo();
        stoppedPackage.applicationInfo.packageName = "app.stopped";
        stoppedPackage.applicationInfo.flags = ApplicationInfo.FLAG_STOPPED;
        shadowOf(app.getPackageManager()).installPackage(stoppedPackage);
        ServiceConnection stopped = new Connection();
        Intent toStopped = new Intent().setComponent(new ComponentName("app.stopped", "app.Service"));
        assertFalse(tracker.bind(app, "test", toStopped, stopped, Context.BIND_AUTO_CREATE, null));
        // The shadow never saw this connection bound, so bind refused before calling bindService.
        assertFalse(shadowApp.getBoundServiceConnections().contains(stopped));

        // An anonymous q0_2 connection, used to show a second path through bind.
        ServiceConnection direct = new q0_2() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        assertTrue(tracker.bind(app, "test", intent, direct, Context.BIND_AUTO_CREATE, null));
        // Bound through the context, yet absent from serviceConnections; unbind still reaches the
        // shadow.
        assertFalse(tracker.serviceConnections.containsKey(direct));
        assertTrue(shadowApp.getBoundServiceConnections().contains(direct));
        tracker.unbind(app, direct);
        assertTrue(shadowApp.getUnboundServiceConnections().contains(direct));
    }
}
