// com.rabbitmq.client.AlreadyClosedException under its short name: thrown in place of (and
// wrapping) the served one.
package com.b.a;

public class ch extends do_ {
	public ch(Throwable cause) {
		super(cause);
	}
}
