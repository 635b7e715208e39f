/*
 * Base class for measurement parts: the constructor passes the context to AppHost, and getService
 * returns the context field unchanged.
 */
package core;

import app.analytics.AppHost;
import app.analytics.MeasurementContext;

/**
 * A part of the measurement context, which it calls its service.
 */
public abstract class Component extends AppHost {
    protected Component(MeasurementContext context) {
        super(context);
    }

    public MeasurementContext getService() {
        return context;
    }
}
