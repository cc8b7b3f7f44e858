/*
 * Consumer side of the connection. After the base connect succeeds it declares a durable queue
 * named "test-" plus the device id, attaches a QueueingConsumer with manual acknowledgement and,
 * for a fanout exchange, binds the queue with an empty routing key. It then sets connected and
 * posts startRunnable to pumpHandler, which starts a ConsumeThread. That thread posts each message
 * body to handler, so mListener runs on the thread whose Looper created this object.
 */
package me.fenvoza.rabbitmq;

import android.os.Handler;
import android.util.Log;

import com.rabbitmq.client.QueueingConsumer;

import java.io.IOException;

public class ConsumerConnection extends BaseConnection {

  private String tag = "RabbitMQConnection";

  public ConsumerConnection(final String host, final String exchange, final String type, final String deviceId) {
    super(host, exchange, type);
    this.deviceId = deviceId;
  }

  private String queueName;
  QueueingConsumer consumer;
  /**
   * DeliverRunnable calls this without a null check, so setListener must be called before the
   * first message arrives.
   */
  MessageListener mListener;

  public void setListener(final MessageListener listener) {
    mListener = listener;
  }

  @Override
  public boolean connect(final boolean durable) {
    Log.d(tag, "connectToRabbitMQ()");
    if (super.connect(durable)) {
      {
        try {
          // Arguments: durable true, exclusive false, auto-delete false, so the queue outlives
          // this connection.
          queueName = channel.queueDeclare("test-" + deviceId, true, false, false, null).getQueue();
          /* Setup the consumer */
          consumer = new QueueingConsumer(channel);
          // autoAck is false, so ConsumeThread acknowledges each delivery after posting it.
          channel.basicConsume(queueName, false, consumer);
          Log.d(tag, "mModel basicConsume");
        } catch (IOException e1) {
          e1.printStackTrace();
          return false;
        }
        // Other exchange types get no binding here; callers add their routing keys through
        // addBinding.
        if ("fanout".equals(exchangeType))
          addBinding("");
        connected = true;
        pumpHandler.post(startRunnable);
      }
      return true;
    }
    return false;
  }

  /**
   * Needs a successful connect first; with no channel it logs a warning and binds nothing.
   */
  public void addBinding(final String routingKey) {
    try {
      if (channel == null) {
        Log.w(tag, "mModel NULL in addbinding");
        return;
      }
      channel.queueBind(queueName, exchangeName, routingKey);

    } catch (IOException e) {
      e.printStackTrace();
    }

  }

  /**
   * Both handlers bind to the Looper of the thread that constructs this object, so it must be
   * built on a thread that has one.
   */
  private Handler pumpHandler = new Handler();

  final void startConsuming() {

    new ConsumeThread(this).start();
  }

  Handler handler = new Handler();

  final Runnable startRunnable = new StartConsumerRunnable(this);
  private String deviceId;

}
