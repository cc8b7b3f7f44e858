/*
 * Shared AMQP setup for publisher and consumer connections, using the RabbitMQ Java client.
 * connect opens a connection to host, creates one channel and declares the exchange with the given
 * type; subclasses rely on the protected connection and channel fields once it returns true. close
 * clears connected and closes the connection and then the channel, printing any IO or timeout
 * error.
 */
package me.fenvoza.rabbitmq;

import android.util.Log;

import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

public abstract class BaseConnection {

  private String tag = "RabbitMQConnection";
  /**
   * Set only by subclasses and cleared by close; ConsumeThread keeps looping while it is true.
   */
  protected boolean connected;

  public BaseConnection(final String host, final String exchange, final String type) {
    this.host = host;
    this.exchangeName = exchange;
    this.exchangeType = type;
  }

  public void close() {
    connected = false;
    try {
      if (connection != null)
        connection.close();
      if (channel != null)
        channel.close();

    } catch (IOException | TimeoutException e) {
      e.printStackTrace();
    }
  }

  protected Connection connection;
  public String host;
  public String exchangeName;
  protected String exchangeType;
  protected Channel channel = null;

  /**
   * Reports whether the underlying connection is open, independent of the connected flag.
   */
  public boolean isConnected() {
    return (connection == null ? false : connection.isOpen());
  }

  /**
   * The flag is passed as the third argument of exchangeDeclare(String, String, boolean), which in
   * this client is the durable setting, not a passive declare.
   */
  public boolean connect(final boolean passive) {
    Log.d(tag, "connectToRabbitMQ() super");
    // A new connection is built only when there is no channel or it is closed; otherwise
    // true is returned at once.
    if (channel == null || !channel.isOpen()) {
      try {
        final ConnectionFactory rmqFactory = new ConnectionFactory();
        rmqFactory.setHost(host);

        rmqFactory.setUsername("test");
        rmqFactory.setPassword("PASSWORD_PLACEHOLDER");
        connection = rmqFactory.newConnection();
        channel = connection.createChannel();
        /* Declare the exchange */

        channel.exchangeDeclare(exchangeName, exchangeType, passive);

        Log.d(tag, "mModel declared");

      } catch (Exception e1) {
        // Any exception during setup closes the connection and yields false.
        e1.printStackTrace();
        try {
          if (connection != null)
            connection.close();
        } catch (Exception e2) {
        }
        return false;
      }
    }
    return true;
  }
}
