// com.rabbitmq.client.AMQP.BasicProperties.Builder under its short name.
package com.b.a;

import com.rabbitmq.client.AMQP;

public class z {
	private final AMQP.BasicProperties.Builder builder = new AMQP.BasicProperties.Builder();

	/** Sets the delivery mode. */
	public z a(Integer deliveryMode) {
		builder.deliveryMode(deliveryMode);
		return this;
	}

	/** Sets the priority. */
	public z b(Integer priority) {
		builder.priority(priority);
		return this;
	}

	/** Sets the content type. */
	public z a(String contentType) {
		builder.contentType(contentType);
		return this;
	}

	/** Builds the properties. */
	public y a() {
		return new y(builder.build());
	}
}
