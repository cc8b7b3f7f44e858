// javax.mail.MessagingException under its short name: what the callers catch, thrown in place of
// (and wrapping) the served javax.mail exception.
package a.b;

import javax.mail.MessagingException;

public class p extends Exception {
	public p(Throwable cause) {
		super(cause);
	}

	public interface Call<T> {
		T run() throws MessagingException;
	}

	public interface Run {
		void run() throws MessagingException;
	}

	/** Runs a served call, its MessagingException rethrown as p. */
	public static <T> T of(Call<T> call) throws p {
		try {
			return call.run();
		} catch (MessagingException e) {
			throw new p(e);
		}
	}

	public static void on(Run run) throws p {
		try {
			run.run();
		} catch (MessagingException e) {
			throw new p(e);
		}
	}
}
