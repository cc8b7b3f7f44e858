package me.fenvoza.rabbitmq;

import android.util.Log;

import com.b.a.ck;
import com.b.a.cn;
import com.b.a.co;

import java.io.IOException;

public abstract class BaseConnection {

  private String tag = "RabbitMQConnection";
  protected boolean connected;

  public BaseConnection(final String host, final String exchange, final String type) {
    this.host = host;
    this.exchangeName = exchange;
    this.exchangeType = type;
  }

  public void close() {
    // Cleared first so consume loops stop before the connection goes down.
    connected = false;
    try {
      if (connection != null)
        connection.b();
      if (channel != null)
        channel.c();

    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  protected cn connection;
  public String host;
  public String exchangeName;
  protected String exchangeType;
  protected ck channel = null;

  public boolean isConnected() {
    // False until a connect attempt has created a connection.
    return (connection == null ? false : connection.d());
  }

  public boolean connect(final boolean passive) {
    Log.d(tag, "connectToRabbitMQ() super");
    // A new connection is built only when there is no channel or channel.d() is false; otherwise
    // true is returned at once.
    if (channel == null || !channel.d()) {
      try {
        final co rmqFactory = new co();
        rmqFactory.a(host);

        rmqFactory.b("test");
        rmqFactory.c("PASSWORD_PLACEHOLDER");
        connection = rmqFactory.h();
        channel = connection.a();
        /* Declare the exchange */

        channel.a(exchangeName, exchangeType, passive);

        Log.d(tag, "mModel declared");

      } catch (Exception e1) {
        // Any exception during setup closes the connection and yields false.
        e1.printStackTrace();
        try {
          if (connection != null)
            connection.b();
        } catch (Exception e2) {
        }
        return false;
      }
    }
    return true;
  }
}
