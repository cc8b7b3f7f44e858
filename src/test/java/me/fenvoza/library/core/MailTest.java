/*
 * Sends a Mail through a local GreenMail SMTPS server and inspects what arrives. One test does a
 * full send with an attachment, and the other shows that an empty subject sends nothing. Each test
 * gets a fresh server, started in start and stopped in stop.
 */
package me.fenvoza.library.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.File;
import java.nio.file.Files;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

/**
 * Mail sends to smtp.gmail.com:465 over SSL: the test run's hosts file (pom.xml) names this machine
 * for it, GreenMail serves SMTPS there with the key pair of assets/client.p12, and the run trusts
 * assets/trust.p12. Without Conscrypt, which GreenMail's SSL server sockets do not suit.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MailTest {

	private GreenMail server;

	@Before
	public void start() {
		// The keystore properties are set before GreenMail is built and started, so its SSL server
		// uses that key pair.
		System.setProperty("greenmail.tls.keystore.file", "assets/client.p12");
		System.setProperty("greenmail.tls.keystore.password", "testpass");
		server = new GreenMail(new ServerSetup(465, "127.0.0.1", "smtps"));
		server.start();
		// Mail logs in with this user name and password.
		server.setUser("bob@localhost", "bob", "pw");
	}

	@After
	public void stop() {
		// Stopping frees port 465 for the next test's server.
		server.stop();
	}

	private static Mail mail(String subject) {
		Mail mail = new Mail("bob", "pw");
		mail.setTo(new String[]{ "anna@localhost", "carl@localhost" });
		mail.setFrom("bob@localhost");
		mail.setSubject(subject);
		mail.setBody("help");
		return mail;
	}

	@Test
	public void sendDeliversOneMessageWithAttachmentOverSsl() throws Exception {
		File file = File.createTempFile("report", ".txt");
		Files.writeString(file.toPath(), "log");
		Mail mail = mail("alarm");
		mail.addAttachment(file.getPath());
		try {
			assertTrue(mail.send());
		} finally {
			file.delete();
		}
		MimeMessage[] got = server.getReceivedMessages();
		// GreenMail stores one copy per recipient, so one message to two addresses gives two
		// entries, each listing both recipients.
		assertEquals(2, got.length);
		assertEquals("alarm", got[0].getSubject());
		assertEquals("bob@localhost", got[0].getFrom()[0].toString());
		assertEquals(2, got[0].getAllRecipients().length);
		MimeMultipart parts = (MimeMultipart) got[0].getContent();
		// The attachment part comes first and is named by the full path given to addAttachment.
		// The text body follows it.
		assertEquals(file.getPath(), parts.getBodyPart(0).getFileName());
		assertEquals("help", parts.getBodyPart(1).getContent());
	}

	@Test
	public void anEmptyFieldSendsNothing() throws Exception {
		// An empty subject alone makes send return false, and no message reaches the server.
		assertFalse(mail("").send());
		assertEquals(0, server.getReceivedMessages().length);
	}
}
