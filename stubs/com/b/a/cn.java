// com.rabbitmq.client.Connection under its short name: wraps the served connection.
package com.b.a;

import com.rabbitmq.client.Connection;
import java.io.IOException;

public class cn {
	final Connection connection;

	cn(Connection connection) {
		this.connection = connection;
	}

	/** A new channel. */
	public ck a() throws IOException {
		return new ck(connection.createChannel());
	}

	/** Closes it. */
	public void b() throws IOException {
		connection.close();
	}

	/** Whether it is open. */
	public boolean d() {
		return connection.isOpen();
	}
}
