package me.fenvoza.rabbitmq;

import com.rabbitmq.client.QueueingConsumer;
import com.rabbitmq.client.ShutdownSignalException;

import java.io.IOException;

class ConsumeThread extends Thread {
  ConsumeThread(final ConsumerConnection consumer) {
    this.consumer = consumer;
  }

  final ConsumerConnection consumer;

  @Override
  public void run() {
    // Loops until connected turns false or the channel shuts down; other exceptions are printed
    // and the loop goes on.
    while (consumer.connected) {
      try {
        final QueueingConsumer.Delivery delivery = consumer.consumer.nextDelivery();
        consumer.handler.post(new DeliverRunnable(consumer, delivery.getBody()));
        try {
          consumer.channel.basicAck(delivery.getEnvelope().getDeliveryTag(), false);

        } catch (IOException e) {
          e.printStackTrace();
        }

      } catch (InterruptedException e) {
        e.printStackTrace();
      } catch (ShutdownSignalException e) {
        e.printStackTrace();
        break;
      }
    }
  }
}
