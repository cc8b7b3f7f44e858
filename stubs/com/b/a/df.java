// The queueing consumer of the old RabbitMQ client, under its short name (current clients have
// none): a consumer on the served channel that feeds its deliveries into a blocking queue.
package com.b.a;

import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.DefaultConsumer;
import com.rabbitmq.client.Envelope;
import com.rabbitmq.client.ShutdownSignalException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class df extends DefaultConsumer {
	/** Queued after the last delivery when the channel shuts down. */
	private static final dg END = new dg(null, null);

	private final BlockingQueue<dg> queue = new LinkedBlockingQueue<>();
	private volatile ShutdownSignalException shutdown;

	public df(ck channel) {
		super(channel.channel);
	}

	@Override
	public void handleDelivery(String consumerTag, Envelope envelope, AMQP.BasicProperties properties, byte[] body) {
		queue.add(new dg(envelope, body));
	}

	@Override
	public void handleShutdownSignal(String consumerTag, ShutdownSignalException sig) {
		shutdown = sig;
		queue.add(END);
	}

	/** Waits for the next delivery; throws do_ once the channel has shut down. */
	public dg a() throws InterruptedException, do_ {
		dg delivery = queue.take();
		if (delivery == END) {
			queue.add(END);
			throw new do_(shutdown);
		}
		return delivery;
	}
}
