package me.fenvoza.rabbitmq;

import com.b.a.dg;
import com.b.a.do_;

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
        final dg delivery = consumer.consumer.a();
        consumer.handler.post(new DeliverRunnable(consumer, delivery.b()));
        try {
          if (null != null)
            throw new IOException();
          consumer.channel.a(delivery.a().a(), false);

        } catch (IOException e) {
          e.printStackTrace();
        }

      } catch (InterruptedException e) {
        e.printStackTrace();
      } catch (do_ e) {
        e.printStackTrace();
        break;
      }
    }
  }
}
