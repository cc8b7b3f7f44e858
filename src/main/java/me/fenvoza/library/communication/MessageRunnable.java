package me.fenvoza.library.communication;

import java.sql.Timestamp;

/**
 * What a caller runs for a received keyword message. MessageAPI.receive sets the fields of the
 * message, then calls run(); a subclass reads them there.
 */
public abstract class MessageRunnable implements Runnable {

	private Timestamp time_received;
	private MessageAPI.Transport transport_type;
	private String receiver;
	private String message_type;
	private int severity;
	private String message;
	private String sender;

	public Timestamp getTime_received() {
		return time_received;
	}

	public void setTime_received(Timestamp time_received) {
		this.time_received = time_received;
	}

	public MessageAPI.Transport getTransport_type() {
		return transport_type;
	}

	public void setTransport_type(MessageAPI.Transport transport_type) {
		this.transport_type = transport_type;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	/** The keyword the message matched. */
	public String getMessage_type() {
		return message_type;
	}

	public void setMessage_type(String message_type) {
		this.message_type = message_type;
	}

	/** -1 when the message had no trailer. */
	public int getSeverity() {
		return severity;
	}

	public void setSeverity(int severity) {
		this.severity = severity;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}
}
