// com.rabbitmq.client.Channel under its short name: wraps the served channel.
package com.b.a;

import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.AlreadyClosedException;
import com.rabbitmq.client.Channel;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeoutException;

public class ck {
	final Channel channel;

	ck(Channel channel) {
		this.channel = channel;
	}

	/** Declares an exchange. */
	public void a(String exchange, String type, boolean durable) throws IOException {
		channel.exchangeDeclare(exchange, type, durable);
	}

	/** Declares a queue. */
	public q a(String queue, boolean durable, boolean exclusive, boolean autoDelete, Map<String, Object> arguments) throws IOException {
		return new q(channel.queueDeclare(queue, durable, exclusive, autoDelete, arguments));
	}

	/** Starts the consumer on the queue. */
	public void a(String queue, boolean autoAck, df consumer) throws IOException {
		channel.basicConsume(queue, autoAck, consumer);
	}

	/** Binds the queue to the exchange. */
	public void a(String queue, String exchange, String routingKey) throws IOException {
		channel.queueBind(queue, exchange, routingKey);
	}

	/** Acknowledges a delivery. */
	public void a(long deliveryTag, boolean multiple) throws IOException {
		channel.basicAck(deliveryTag, multiple);
	}

	/** Publishes a message. */
	public void a(String exchange, String routingKey, y props, byte[] body) throws IOException {
		channel.basicPublish(exchange, routingKey, props.props, body);
	}

	/** Closes it; closing it again, or after its connection, throws ch. */
	public void c() throws IOException {
		try {
			channel.close();
		} catch (TimeoutException e) {
			throw new IOException(e);
		} catch (AlreadyClosedException e) {
			throw new ch(e);
		}
	}

	/** Whether it is open. */
	public boolean d() {
		return channel.isOpen();
	}

	/** The queue declared: a() is its name. */
	public static class q {
		private final AMQP.Queue.DeclareOk ok;

		q(AMQP.Queue.DeclareOk ok) {
			this.ok = ok;
		}

		public String a() {
			return ok.getQueue();
		}
	}
}
