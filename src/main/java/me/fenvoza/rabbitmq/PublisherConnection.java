/*
 * Publishes text to exchangeName with subTopic as routing key, marked persistent (delivery mode
 * 2), priority 0 and text/plain. The text is encoded with the default charset, and an IOException
 * is printed, not thrown. connect must have succeeded first.
 */
package me.fenvoza.rabbitmq;

import com.rabbitmq.client.AMQP;

import java.io.IOException;

public class PublisherConnection extends BaseConnection {

  public PublisherConnection(final String host, final String exchange, final String type) {
    super(host, exchange, type);
  }

  public void publish(final String data, final String subTopic) {
    try {
      final AMQP.BasicProperties props = new AMQP.BasicProperties.Builder()
          .deliveryMode(2).priority(0).contentType("text/plain").build();

      this.channel.basicPublish(this.exchangeName, subTopic, props, data.getBytes());

    } catch (IOException e) {
      e.printStackTrace();
    }
  }

}
