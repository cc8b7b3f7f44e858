// com.rabbitmq.client.ShutdownSignalException under its short name: thrown in place of (and
// wrapping) the served one.
package com.b.a;

public class do_ extends RuntimeException {
	public do_(Throwable cause) {
		super(cause);
	}
}
