package core;

import app.analytics.MeasurementContext;

/**
 * The part that routes log messages to the channels of the measurement log.
 */
public final class LoggingComponent extends Component {
    public LoggingComponent(MeasurementContext context) {
        super(context);
    }
}
