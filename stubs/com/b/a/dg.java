// The queueing consumer's delivery, under its short name.
package com.b.a;

import com.rabbitmq.client.Envelope;

public class dg {
	private final Envelope envelope;
	private final byte[] body;

	dg(Envelope envelope, byte[] body) {
		this.envelope = envelope;
		this.body = body;
	}

	/** Its envelope. */
	public e a() {
		return new e();
	}

	/** Its body. */
	public byte[] b() {
		return body;
	}

	/** The envelope: a() is the delivery tag. */
	public class e {
		public long a() {
			return envelope.getDeliveryTag();
		}
	}
}
