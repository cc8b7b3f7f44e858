/*
 * Sends an e-mail over SMTP through an SSL socket with password login, with optional file
 * attachments. A caller builds a Mail with a user and password, sets recipients, sender, subject
 * and body, may add attachments, then calls send. send builds the session properties, fills in a
 * MimeMessage, adds the body to the shared multipart and hands the message to Transport. The class
 * is its own Authenticator, so the session asks it for the stored user and password. The
 * constructor also registers content handlers in the JavaBeans Activation default command map,
 * which every later user of that map sees.
 */
package me.fenvoza.library.core;

import javax.activation.CommandMap;
import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.activation.MailcapCommandMap;
import javax.mail.Authenticator;
import javax.mail.BodyPart;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import java.util.Date;
import java.util.Properties;

public class Mail extends Authenticator {
    private String _user;
    private String _pass;

    /**
     * There is no default; send reads its length, so setTo must be called before send or send
     * throws a NullPointerException.
     */
    private String[] _to;
    private String _from;

    private String _port;
    private String _sport;

    private String _host;

    private String _subject;
    private String _body;

    private boolean _debuggable;
    private boolean _auth;

    /**
     * Holds the attachment parts and, from the first send on, the body part. It lives as long as
     * the object, so parts pile up across repeated sends.
     */
    private Multipart _multipart;
    private BodyPart _bodyPart;

    public Mail() {
        // The host and both ports are fixed to smtp.gmail.com on 465, and authentication is always
        // on with debug off, since no setter changes these fields.
        _host = "smtp.gmail.com";
        _port = "465";
        _sport = "465";

        _user = "";
        _pass = "";

        _from = "";
        _subject = "";
        _body = "";

        _debuggable = false;
        _auth = true;

        _multipart = new MimeMultipart();

        // Registers a handler class for each of the five MIME types listed, then passes the object
        // back to CommandMap.setDefaultCommandMap once all entries are in.
        MailcapCommandMap mc = (MailcapCommandMap) CommandMap.getDefaultCommandMap();
        mc.addMailcap("text/html;; x-java-content-handler=com.sun.mail.handlers.text_html");
        mc.addMailcap("text/xml;; x-java-content-handler=com.sun.mail.handlers.text_xml");
        mc.addMailcap("text/plain;; x-java-content-handler=com.sun.mail.handlers.text_plain");
        mc.addMailcap("multipart/*;; x-java-content-handler=com.sun.mail.handlers.multipart_mixed");
        mc.addMailcap("message/rfc822;; x-java-content-handler=com.sun.mail.handlers.message_rfc822");
        CommandMap.setDefaultCommandMap(mc);
    }

    /**
     * Running the no-argument constructor first sets the defaults and handlers before the
     * credentials are stored. A null user or password makes send throw when it calls equals.
     */
    public Mail(String user, String pass) {
        this();
        _user = user;
        _pass = pass;
    }

    /**
     * Returns false without contacting the server when the user, password, sender, subject or body
     * is empty, or when there is no recipient. Otherwise it returns true once Transport.send
     * finishes; a failure comes out as a MessagingException, not as false.
     */
    public boolean send() throws MessagingException {
        boolean result = false;
        Properties props = _setProperties();
        if (!_user.equals("") && !_pass.equals("") && _to.length > 0 && !_from.equals("") && !_subject.equals("") && !_body.equals("")) {
            // Passing this as the Authenticator makes the session call getPasswordAuthentication,
            // because _setProperties sets mail.smtp.auth.
            Session session = Session.getInstance(props, this);
            MimeMessage msg = new MimeMessage(session);
            msg.setFrom(new InternetAddress(_from));
            InternetAddress[] toAddress = new InternetAddress[_to.length];
            for (int i = 0; i < _to.length; i++) {
                // An address that does not parse makes the constructor throw AddressException, a
                // kind of MessagingException, before anything is sent.
                toAddress[i] = new InternetAddress(_to[i]);
            }
            msg.setRecipients(MimeMessage.RecipientType.TO, toAddress);
            msg.setSubject(_subject);
            msg.setSentDate(new Date());
            // The body part is appended at the first send only, so attachments added earlier come
            // before it in the multipart, and a later send sets the body of the same part.
            if (_bodyPart == null) {
                _bodyPart = new MimeBodyPart();
                _multipart.addBodyPart(_bodyPart);
            }
            _bodyPart.setText(_body);
            msg.setContent(_multipart);
            Transport.send(msg);
            result = true;
        }
        return result;
    }

    public void addAttachment(String filename) throws MessagingException {
        BodyPart br = new MimeBodyPart();
        // FileDataSource does not check the path here, so a missing file goes unnoticed until the
        // message is written. The full path also becomes the attachment's file name.
        DataSource source = new FileDataSource(filename);
        br.setDataHandler(new DataHandler(source));
        br.setFileName(filename);
        _multipart.addBodyPart(br);
    }

    @Override
    public PasswordAuthentication getPasswordAuthentication() {
        return new PasswordAuthentication(_user, _pass);
    }

    /**
     * Builds fresh Properties on each send. Routing the socket factory through SSLSocketFactory on
     * _sport makes the connection SSL from the start, and fallback false stops a retry over a
     * plain socket.
     */
    private Properties _setProperties() {
        Properties props = new Properties();
        props.put("mail.smtp.host", _host);
        if (_debuggable) {
            props.put("mail.debug", "true");
        }
        if (_auth) {
            props.put("mail.smtp.auth", "true");
        }
        props.put("mail.smtp.port", _port);
        props.put("mail.smtp.socketFactory.port", _sport);
        props.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
        props.put("mail.smtp.socketFactory.fallback", "false");
        return props;
    }

    // the getters and setters
    public String getBody() {
        return _body;
    }

    public void setBody(String _body) {
        this._body = _body;
    }

    public void setTo(String[] to) {
        this._to = to;
    }

    public void setFrom(String from) {
        this._from = from;
    }

    public void setSubject(String subject) {
        this._subject = subject;
    }
}
