// com.rabbitmq.client.ConnectionFactory under its short name.
package com.b.a;

import com.rabbitmq.client.ConnectionFactory;
import java.io.IOException;
import java.util.concurrent.TimeoutException;

public class co extends ConnectionFactory {
	public void a(String host) {
		setHost(host);
	}

	public void b(String userName) {
		setUsername(userName);
	}

	public void c(String password) {
		setPassword(password);
	}

	/** A new connection. */
	public cn h() throws IOException, TimeoutException {
		return new cn(newConnection());
	}
}
