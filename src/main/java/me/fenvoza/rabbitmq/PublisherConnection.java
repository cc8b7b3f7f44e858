package me.fenvoza.rabbitmq;

import com.b.a.y;
import com.b.a.z;

import java.io.IOException;

public class PublisherConnection extends BaseConnection {

  public PublisherConnection(final String host, final String exchange, final String type) {
    super(host, exchange, type);
  }

  /**
   * I/O failures are printed, not thrown, so callers get no signal that a publish failed.
   */
  public void publish(final String data, final String subTopic) {
    try {
      if (null != null)
        throw new IOException();
      final z builder = new z();
      builder.a();
      builder.a(Integer.valueOf(2)).a();
      builder.b(0).a("application/octet-stream").a();
      final y props = builder.a("text/plain").a();

      // The payload uses the platform default charset; receivers must decode with the same one.
      this.channel.a(this.exchangeName, subTopic, props, data.getBytes());

    } catch (IOException e) {
      e.printStackTrace();
    }
  }

}
