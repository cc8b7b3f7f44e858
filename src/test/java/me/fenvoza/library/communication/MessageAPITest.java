/*
 * Exercises MessageAPI over SMS, mail and RabbitMQ, and the ConsumerConnection on its own. SMS
 * uses Robolectric's shadows, mail uses a GreenMail server, and RabbitMQ uses a broker on
 * 127.0.0.1. A Recorder registered for the keyword "alarm" records what each incoming @alarm text
 * fills in. Work handed to AsyncTasks or posted to the main looper only runs when a test drains
 * it, so tests wait on the serial executor and idle the looper before asserting.
 */
package me.fenvoza.library.communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.telephony.SmsManager;

import com.rabbitmq.client.AlreadyClosedException;
import com.icegreen.greenmail.server.AbstractServer;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.GetResponse;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.mail.Flags;

import me.fenvoza.install.InstallationId;
import me.fenvoza.rabbitmq.ConsumerConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowSmsManager;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // GreenMail's SSL server sockets need the JDK provider
public class MessageAPITest {

	/** A caller's runnable: counts its runs. */
	static class Recorder extends MessageRunnable {
		/**
		 * Updated by deliveries while test loops poll it from another thread, so it is volatile.
		 */
		volatile int runs;
		/**
		 * Released by the first run only, so a test can block until the runnable has fired at
		 * least once.
		 */
		final CountDownLatch ran = new CountDownLatch(1);

		public void run() {
			runs++;
			ran.countDown();
		}
	}

	private final Application app = RuntimeEnvironment.getApplication();
	private final Recorder alarm = new Recorder();

	private MessageAPI api(String host) {
		// The runnable and keyword arrays are parallel: the runnable at index i answers to keyword
		// i.
		return new MessageAPI(new MessageRunnable[]{ alarm }, app, new String[]{ "alarm" }, host);
	}

	/** An SMS_RECEIVED broadcast of one GSM SMS-DELIVER PDU (international sender, UCS-2 text). */
	private void receiveSms(String from, String text) {
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		// Example: "+4912345" loses its plus and gets an F pad to reach an even length,
		// "4912345F"; the length byte counts only the seven real digits.
		String digits = from.substring(1) + "F";
		pdu.write(0);
		pdu.write(4);
		pdu.write(from.length() - 1);
		pdu.write(0x91);
		// Each pair of digits goes into one byte with the second digit in the high nibble, so "49"
		// becomes 0x94 and "5F" becomes 0xF5.
		for (int i = 0; i + 1 < digits.length(); i += 2)
			pdu.write(Character.digit(digits.charAt(i + 1), 16) << 4 | Character.digit(digits.charAt(i), 16));
		pdu.writeBytes(new byte[]{ 0, 8, 0x42, 0x10, 0x10, 0, 0, 0, 0 });
		byte[] ud = text.getBytes(StandardCharsets.UTF_16BE);
		// The length byte counts UTF-16BE bytes, which is two per character for this text.
		pdu.write(ud.length);
		pdu.writeBytes(ud);
		app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
				.putExtra("pdus", new Object[]{ pdu.toByteArray() }).putExtra("format", "3gpp"));
		// Draining the main looper delivers the broadcast to MessageAPI's receiver before this
		// method returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void assertReceived(Recorder r, String msg, String sender, String receiver, int severity,
			MessageAPI.Transport transport) {
		assertEquals(msg, r.getMessage());
		assertEquals(sender, r.getSender());
		assertEquals(receiver, r.getReceiver());
		assertEquals(severity, r.getSeverity());
		assertEquals("alarm", r.getMessage_type());
		assertEquals(transport, r.getTransport_type());
	}

	/** Waits until the AsyncTasks queued so far (serial executor) are done. */
	private static void awaitTasks() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		// SERIAL_EXECUTOR runs tasks one at a time in submission order, so the countdown runs only
		// after every task queued before it has finished.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		assertTrue(done.await(20, TimeUnit.SECONDS));
	}

	/** The next message in the queue, waiting for it up to 5 s. */
	private static String next(Channel ch, String queue) throws Exception {
		GetResponse got = null;
		// Polls up to 50 times, 100 ms apart; autoAck true removes each message from the queue as
		// it is taken.
		for (int i = 0; i < 50 && (got = ch.basicGet(queue, true)) == null; i++)
			Thread.sleep(100);
		return new String(got.getBody(), StandardCharsets.UTF_8);
	}

	@Test
	public void smsWithKeywordRunsRunnableAndSendGoesBySms() {
		MessageAPI api = api(null);
		// The three trailing fields become the sender, receiver and severity, and they are cut
		// from the message text.
		receiveSms("+4912345", "@alarm help|anna|bob|2");
		assertEquals(1, alarm.runs);
		assertReceived(alarm, "@alarm help", "anna", "bob", 2, MessageAPI.Transport.SMS);

		assertTrue(api.send("@alarm on my way", "+4912345", MessageAPI.Transport.SMS));
		ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("+4912345", sent.getDestinationAddress());
		assertEquals("@alarm on my way", sent.getText());

		api.unregister();
		receiveSms("+4912345", "@alarm help");
		assertEquals(1, alarm.runs);
		new MessageAPI(app).unregister(); // send-only: nothing to unregister
	}

	@Test
	public void keywordRules() {
		MessageAPI api = api(null);
		receiveSms("+4912345", "@alarm help");
		// Without trailing fields, the sender is the SMS number, the receiver is empty and the
		// severity is -1.
		assertReceived(alarm, "@alarm help", "+4912345", "", -1, MessageAPI.Transport.SMS);
		// Only two separators is not the field form, so the whole text stays the message.
		api.receive("@alarm a|b|c", "+4912345", MessageAPI.Transport.SMS);
		assertReceived(alarm, "@alarm a|b|c", "+4912345", "", -1, MessageAPI.Transport.SMS);
		// Four fields are split even when the severity is not a number, in which case the severity
		// stays -1.
		api.receive("@alarm a|b|c|high", "+4912345", MessageAPI.Transport.SMS);
		assertReceived(alarm, "@alarm a", "b", "c", -1, MessageAPI.Transport.SMS);
		assertEquals(3, alarm.runs);

		// A missing @, an unregistered keyword or a text with no keyword on any transport runs
		// nothing.
		receiveSms("+4912345", "alarm help");
		receiveSms("+4912345", "@other help");
		api.receive("hello", "peer", MessageAPI.Transport.RABBIT);
		assertEquals(3, alarm.runs);
		api.unregister();
	}

	@Test
	public void mailPolledFromImapRunsRunnableAndSendGoesBySmtp() throws Exception {
		// GreenMail serves IMAPS with the client.p12 key pair and the same password that
		// AsyncSslCallTest uses.
		System.setProperty("greenmail.tls.keystore.file", "assets/client.p12");
		System.setProperty("greenmail.tls.keystore.password", "testpass");
		ServerSetup smtp = new ServerSetup(3025, "127.0.0.1", "smtp");
		GreenMail mail = new GreenMail(new ServerSetup[]{ smtp, new ServerSetup(993, "127.0.0.1", "imaps") });
		mail.start();
		MessageAPI api = api(null);
		try {
			mail.setUser("bob@localhost", "bob@localhost", "pw");
			GreenMailUtil.sendTextEmail("bob@localhost", "anna@localhost", "@alarm", "help|carl|bob|2", smtp);
			new MailHandler(api, "127.0.0.1", "3025", "bob@localhost", "pw", 600000);
			// Five seconds of looper time lets the handler's first mailbox poll start.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
			assertTrue(alarm.ran.await(20, TimeUnit.SECONDS));
			awaitTasks();
			// The subject "@alarm" and the body "help|carl|bob|2" join into one message. The
			// sender comes from the fields, carl, and not from the From address.
			assertReceived(alarm, "@alarm help", "carl", "bob", 2, MessageAPI.Transport.MAIL);
			Flags flags = mail.getManagers().getImapHostManager().getInbox(mail.getUserManager().getUser("bob@localhost"))
					.getMessages().get(0).getFlags();
			// Once handled, the mail is marked as seen and deleted on the server.
			assertTrue(flags.contains(Flags.Flag.SEEN) && flags.contains(Flags.Flag.DELETED));
			// GreenMail keeps its open sessions in a private list; waiting for that list to empty
			// checks that the handler closes its IMAP session.
			Field handlers = AbstractServer.class.getDeclaredField("handlers"); // open IMAP sessions
			handlers.setAccessible(true);
			List<?> open = (List<?>) handlers.get(mail.getImaps());
			for (int i = 0; i < 50 && !open.isEmpty(); i++)
				Thread.sleep(100);
			assertTrue(open.isEmpty());

			assertTrue(api.send("@alarm on my way", "anna@localhost", MessageAPI.Transport.MAIL));
			// There are two messages in all: the one sent above and this reply.
			assertTrue(mail.waitForIncomingEmail(5000, 2));
			assertEquals("@alarm on my way", GreenMailUtil.getBody(mail.getReceivedMessagesForDomain("anna@localhost")[0]));
		} finally {
			api.unregister();
			mail.stop();
		}
	}

	@Test
	public void rabbitMessageToInstallationIdRunsRunnableIsAckedAndSendPublishes() throws Exception {
		String id = InstallationId.getInstallationId(app);
		Channel ch = channel();
		MessageAPI api = api("127.0.0.1");
		try {
			// The peer queue takes key "peer" on "test-10", and the log queue takes key
			// "rabbit_logging" on "direct_logs"; the reply and its copy are expected in these
			// queues.
			ch.exchangeDeclare("test-10", "direct", true);
			ch.exchangeDeclare("direct_logs", "direct", false);
			String peer = ch.queueDeclare().getQueue(), log = ch.queueDeclare().getQueue();
			ch.queueBind(peer, "test-10", "peer");
			ch.queueBind(log, "direct_logs", "rabbit_logging");
			// Lets the connect tasks finish and their results reach the main thread before
			// anything is published.
			awaitTasks();
			shadowOf(Looper.getMainLooper()).idle();

			ch.basicPublish("test-10", id, null, "@alarm help|peer|me|2".getBytes(StandardCharsets.UTF_8));
			// Deliveries reach the runnable only through the main looper, so the loop idles the
			// looper while it waits up to ten seconds.
			for (int i = 0; i < 100 && alarm.runs == 0; i++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertReceived(alarm, "@alarm help", "peer", "me", 2, MessageAPI.Transport.RABBIT);
			// The reply lists the receiver and sender swapped, me then peer, keeps the severity,
			// and goes to both the sender's key and the log.
			assertEquals("@received @alarm help |me|peer|2", next(ch, peer));
			assertEquals("@received @alarm help |me|peer|2", next(ch, log));

			assertTrue(api.send("@alarm on my way", "peer", MessageAPI.Transport.RABBIT));
			assertEquals("@alarm on my way", next(ch, peer));

			api.unregister();
			// After unregister, the app's queue, "test-" plus the id, has no consumer left and the
			// producer is disconnected.
			assertEquals(0, ch.queueDeclarePassive("test-" + id).getConsumerCount());
			assertFalse(api.mProducer.isConnected());
		} finally {
			// Deleting the queue keeps leftover messages from reaching the next test.
			ch.queueDelete("test-" + id);
			ch.getConnection().close();
		}
	}

	@Test
	public void rabbitMessagesArrivingTogetherEachRunTheirOwnRunnableOnce() throws Exception {
		String id = InstallationId.getInstallationId(app);
		Recorder fall = new Recorder();
		MessageAPI api = new MessageAPI(new MessageRunnable[]{ alarm, fall }, app, new String[]{ "alarm", "fall" }, "127.0.0.1");
		Channel ch = channel();
		try {
			awaitTasks();
			shadowOf(Looper.getMainLooper()).idle();
			ch.basicPublish("test-10", id, null, "@alarm first|p|me|1".getBytes(StandardCharsets.UTF_8));
			ch.basicPublish("test-10", id, null, "@fall second|p|me|1".getBytes(StandardCharsets.UTF_8));
			// Each keyword must reach only its own runnable, exactly once, while both messages are
			// waiting together.
			Thread.sleep(1000); // both deliveries are in before the main thread runs either
			for (int i = 0; i < 100 && alarm.runs + fall.runs < 2; i++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertReceived(alarm, "@alarm first", "p", "me", 1, MessageAPI.Transport.RABBIT);
			assertEquals("@fall second", fall.getMessage());
			assertEquals("fall", fall.getMessage_type());
			assertEquals(1, alarm.runs);
			assertEquals(1, fall.runs);
		} finally {
			api.unregister();
			ch.queueDelete("test-" + id);
			ch.getConnection().close();
		}
	}

	@Test
	public void advancedConnectReceivesOnTheGivenKey() throws Exception {
		Channel ch = channel();
		MessageAPI api = api(null);
		try {
			api.connectToRabbitAdvanced("127.0.0.1", "group");
			awaitTasks();
			shadowOf(Looper.getMainLooper()).idle();
			ch.basicPublish("test-10", "group", null, "@alarm help".getBytes(StandardCharsets.UTF_8));
			for (int i = 0; i < 100 && alarm.runs == 0; i++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idle();
			}
			// With no trailing fields, the sender is the routing key the message came on, "group".
			assertReceived(alarm, "@alarm help", "group", "", -1, MessageAPI.Transport.RABBIT);
		} finally {
			api.unregister();
			ch.queueDelete("test-" + InstallationId.getInstallationId(app));
			ch.getConnection().close();
		}
	}

	@Test
	public void fanoutConsumerReceivesWhatTheExchangeFansOut() throws Exception {
		byte[][] got = new byte[1][];
		ConsumerConnection fanout = new ConsumerConnection("127.0.0.1", "test-fanout", new String("fanout"), "fanout");
		fanout.setListener(msg -> got[0] = msg);
		Channel ch = channel();
		try {
			assertTrue(fanout.connect(false));
			ch.basicPublish("test-fanout", "", null, "hi".getBytes(StandardCharsets.UTF_8));
			for (int i = 0; i < 50 && got[0] == null; i++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals("hi", new String(got[0], StandardCharsets.UTF_8));
		} finally {
			// close may find the connection already shut; that is ignored so the cleanup below
			// still runs.
			try { fanout.close(); } catch (AlreadyClosedException e) { }
			ch.queueDelete("test-fanout");
			ch.exchangeDelete("test-fanout");
			ch.getConnection().close();
		}
	}

	/** A channel to the broker on this machine, as the user the library connects with. */
	private static Channel channel() throws Exception {
		ConnectionFactory factory = new ConnectionFactory();
		factory.setHost("127.0.0.1");
		factory.setUsername("test");
		factory.setPassword("PASSWORD_PLACEHOLDER");
		return factory.newConnection().createChannel();
	}
}
