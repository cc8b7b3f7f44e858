/*
 * Runnable posted by the consume loop that hands one message body to the connection's mListener,
 * on the thread that runs the handler it was posted to.
 */
package me.fenvoza.rabbitmq;

class DeliverRunnable implements Runnable {

  DeliverRunnable(final ConsumerConnection consumer, final byte[] message) {
    this.consumer = consumer;
    this.message = message;
  }

  final ConsumerConnection consumer;
  final byte[] message;

  @Override
  public void run() {
    consumer.mListener.onReceiveMessage(message);

  }
}
