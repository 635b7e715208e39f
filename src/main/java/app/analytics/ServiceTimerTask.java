/*
 * Timer callback for the service connector. Kind 0 disconnects after inactivity, and any other
 * kind only logs a warning that tasks have been queued too long.
 */
package app.analytics;

public final class ServiceTimerTask extends TaskBase {
	
	public final int kind;
	public final ServiceConnector owner;
	
	public ServiceTimerTask(ServiceConnector owner, MeasurementContext context, int kind) {
		super(context);
		this.kind = kind;
		this.owner = owner;
	}
	
	@Override
	public final void execute() {
		switch (kind){
			case 0: {
				ServiceConnector c = owner;
				c.refreshState();
				// A connector that is already disconnected is left alone, so a late timer does
				// nothing.
				if (c.isConnected()) {
					AppLogger logger = c.context.logger;
					MeasurementContext.checkNotNull(logger);
					logger.info.log("Inactivity, disconnecting from the service");
					c.disconnect();
				}
			} break;
			default: {
				AppLogger logger = owner.context.logger;
				MeasurementContext.checkNotNull(logger);
				logger.warn.log("Tasks have been queued for a long time");
			} break;
		}
	}
	
}
