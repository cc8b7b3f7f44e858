// com.rabbitmq.client.AMQP.BasicProperties under its short name.
package com.b.a;

import com.rabbitmq.client.AMQP;

public class y {
	final AMQP.BasicProperties props;

	y(AMQP.BasicProperties props) {
		this.props = props;
	}
}
