package app.service.client;

import android.os.Binder;

/**
 * The callbacks binder a Play-services client hands the service broker with its get-service
 * request (ServiceBrokerProxy.getService); the broker answers on it.
 */
public final class CalcTask extends Binder {
}
