package me.fenvoza.rabbitmq;

class DeliverRunnable implements Runnable {

  DeliverRunnable(final ConsumerConnection consumer) {
    this.consumer = consumer;
  }

  final ConsumerConnection consumer;

  @Override
  public void run() {
    // A listener must be set before messages arrive; this runs on the connection's handler thread.
    consumer.mListener.onReceiveMessage(consumer.lastMessage);

  }
}
