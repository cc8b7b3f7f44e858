/*
 * Posted by ConsumerConnection after connecting; running it calls startConsuming, which launches
 * the consume thread.
 */
package me.fenvoza.rabbitmq;

class StartConsumerRunnable implements Runnable {

  StartConsumerRunnable(final ConsumerConnection consumer) {
    this.consumer = consumer;
  }

  final ConsumerConnection consumer;

  @Override
  public void run() {
    consumer.startConsuming();

  }
}
