/*
 * Receives raw message bodies from a ConsumerConnection, on the thread of that connection's
 * handler.
 */
package me.fenvoza.rabbitmq;

public interface MessageListener {
  public void onReceiveMessage(byte[] msg);
}
