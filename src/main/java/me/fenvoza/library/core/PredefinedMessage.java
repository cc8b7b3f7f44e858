package me.fenvoza.library.core;

/**
 * One stored predefined message, as ButtonUtils.loadPredefinedMessages reads it.
 */
public class PredefinedMessage {

	private String data;

	public PredefinedMessage(String data) {
		this.data = data;
	}

	/** The message text. */
	public String getData() {
		return data;
	}
}
