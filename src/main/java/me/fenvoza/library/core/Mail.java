package me.fenvoza.library.core;

import a.a.a_2;
import a.a.i;
import a.a.k;
import a.b.aj;
import a.b.b.g;
import a.b.b.l;
import a.b.b.m;
import a.b.b.n;
import a.b.b.o;
import a.b.c_2;
import a.b.d;
import a.b.p;
import a.b.q;
import a.b.t;
import a.b.z;

import java.util.Date;
import java.util.Properties;

/**
 * Sends one message over SMTP with SSL. setTo must be called before send, because _to starts as
 * null and send reads its length.
 */
public class Mail extends c_2 {
    private String _user;
    private String _pass;

    private String[] _to;
    private String _from;

    private String _port;
    private String _sport;

    private String _host;

    private String _subject;
    private String _body;

    private boolean _debuggable;
    private boolean _auth;

    private q _multipart;
    private d _bodyPart;

    public Mail() {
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

        _multipart = new o();

        // Registers a handler class for each of the five MIME types listed, then passes the object
        // back to a_2.a once all entries are in.
        k mc = (k) a_2.a();
        mc.b("text/html;; x-java-content-handler=com.sun.mail.handlers.text_html");
        mc.b("text/xml;; x-java-content-handler=com.sun.mail.handlers.text_xml");
        mc.b("text/plain;; x-java-content-handler=com.sun.mail.handlers.text_plain");
        mc.b("multipart/*;; x-java-content-handler=com.sun.mail.handlers.multipart_mixed");
        mc.b("message/rfc822;; x-java-content-handler=com.sun.mail.handlers.message_rfc822");
        a_2.a(mc);
    }

    public Mail(String user, String pass) {
        this();
        _user = user;
        _pass = pass;
    }

    public boolean send() throws p {
        boolean result = false;
        Properties props = _setProperties();
        // If any field is empty, or _to holds no addresses, send returns false and nothing is
        // sent.
        if (!_user.equals("") && !_pass.equals("") && _to.length > 0 && !_from.equals("") && !_subject.equals("") && !_body.equals("")) {
            z session = z.a(props, this);
            m msg = new m(session);
            msg.a(new g(_from));
            g[] toAddress = new g[_to.length];
            for (int i = 0; i < _to.length; i++) {
                toAddress[i] = new g(_to[i]);
            }
            msg.a(n.a, toAddress);
            msg.a(_subject);
            msg.a(new Date());
            // The body part is appended at the first send only, so attachments added earlier come
            // before it in the multipart, and a later send sets the body of the same part.
            if (_bodyPart == null) {
                _bodyPart = new l();
                _multipart.a(_bodyPart);
            }
            _bodyPart.d(_body);
            msg.a(_multipart);
            aj.a(msg);
            result = true;
        }
        return result;
    }

    public void addAttachment(String filename) throws p {
        d br = new l();
        i source = new i(filename);
        br.a(new a.a.d(source));
        br.c(filename);
        _multipart.a(br);
    }

    @Override
    public t getPasswordAuthentication() {
        // Returns the credentials from the two-argument constructor, or empty strings after the
        // no-argument one.
        return new t(_user, _pass);
    }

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
        // The socket factory port equals the SMTP port, so the connection on 465 is SSL from the
        // start. With fallback set to false, a failed SSL connect is not retried in plain text.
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
