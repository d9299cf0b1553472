/*
 * Sends one HTML notification email over SMTP, with sender, host, signature and credentials read
 * from the mail-config settings namespace. The single method checks the address and the
 * notification flag, appends the signature, puts the host and optional login into the JVM system
 * properties, builds a one-part multipart message and sends it. Each outcome, whether sent,
 * skipped or failed, is written to the mail-notification log, and messaging errors are caught
 * rather than passed to the caller.
 */
package id.co.lanrilin.common.bp.ibank;

import id.co.lanrilin.common.date.SystemDate;
import id.co.lanrilin.common.log.LogType;
import id.co.lanrilin.common.log.SystemLog;
import id.co.lanrilin.common.settings.SystemConfig;

import java.io.UnsupportedEncodingException;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class CommonMail {
    /**
     * Name of the settings namespace that every lookup below reads; the other constants are keys
     * inside it.
     */
    public static final String cMailConfig = "mail-config";
    public static final String cEmailFrom = "email-from";
    public static final String cEmailHost = "email-host";
    public static final String cEmailServer = "email-server";
    public static final String cUseServerAuthentication = "use-email-server-authentication";
    public static final String cEmailServerUser = "email-server-user";
    public static final String cEmailServerPass = "email-server-pass";
    public static final String cMailSignature = "email-signature";
    public static final String cUseMailNotif = "use-email-notif";

    public void sendMessageToSMTPServer(String pContent, String pSubject, String pMailTo) {
        if (!pMailTo.isEmpty()) {
            // When the use-email-notif key is unset, sending is enabled.
            if (SystemConfig.getNameSpace(CommonMail.cMailConfig).getBooleanParameter(CommonMail.cUseMailNotif, true)) {
                StringBuilder tContent = new StringBuilder(pContent);
                // Two empty paragraphs separate the caller's HTML from a centered, smaller italic
                // paragraph that holds the configured signature.
                tContent.append("<p></p>").append("<p></p>");
                tContent.append("<p style=\"text-align: center; font-size: 80%; font-style: italic;\">").append(SystemConfig.getNameSpace(CommonMail.cMailConfig).getStringParameter(CommonMail.cMailSignature)).append("</p>");
                String tMailFrom = SystemConfig.getNameSpace(CommonMail.cMailConfig).getStringParameter(CommonMail.cEmailFrom, "noreply@mailer.example");
                String tHost = SystemConfig.getNameSpace(CommonMail.cMailConfig).getStringParameter(CommonMail.cEmailHost, "10.12.14.3");
                // System.getProperties returns the JVM-wide properties object, so the values set
                // below stay visible to the whole process after this call.
                Properties tProperties = System.getProperties();
                // The email-server setting chooses the property name, defaulting to
                // mail.smtp.host, and the configured host is stored under it.
                tProperties.setProperty(SystemConfig.getNameSpace(CommonMail.cMailConfig).getStringParameter(CommonMail.cEmailServer, "mail.smtp.host"), tHost);
                String tUser = null;
                String tPassword = null;
                if (SystemConfig.getNameSpace(CommonMail.cMailConfig).getBooleanParameter(CommonMail.cUseServerAuthentication, false)) {
                    // Credentials are set only when authentication is enabled, which is off by
                    // default; they are given to the transport when sending.
                    tUser = SystemConfig.getNameSpace(CommonMail.cMailConfig).getStringParameter(CommonMail.cEmailServerUser);
                    tPassword = SystemConfig.getNameSpace(CommonMail.cMailConfig).getStringParameter(CommonMail.cEmailServerPass);
                    tProperties.setProperty("mail.user", tUser);
                    tProperties.setProperty("mail.smtp.auth", "true");
                }
                // getDefaultInstance hands back the JVM-wide shared session, which is created on
                // its first call.
                Session tSession = Session.getDefaultInstance(tProperties);
                try {
                    MimeMessage tMessage = new MimeMessage(tSession);
                    // sender display name is the subject part before the em dash
                    tMessage.setFrom(new InternetAddress(tMailFrom, pSubject.split("\u2014")[0].trim()));
                    // A malformed address throws AddressException, a MessagingException, so it
                    // ends in the first catch.
                    tMessage.addRecipient(Message.RecipientType.TO, new InternetAddress(pMailTo));
                    tMessage.setSubject(pSubject);
                    Multipart tMultipart = new MimeMultipart();
                    MimeBodyPart tMessageAllContent = new MimeBodyPart();
                    tMessageAllContent.setContent(tContent.toString(), "text/html");
                    tMultipart.addBodyPart(tMessageAllContent);
                    tMessage.setContent(tMultipart);
                    // Makes lookups that go through the thread's context class loader use the
                    // loader of this class; the previous loader is not restored.
                    Thread.currentThread().setContextClassLoader(this.getClass().getClassLoader());
                    // With authentication off, user and password are both null and the transport
                    // connects without logging in.
                    Transport.send(tMessage, tUser, tPassword);
                    SystemLog.getSingleton().log(this, LogType.useTemporaryType("mail-notification"), "SENT EMAIL TO [" + pMailTo + "] ON [" + SystemDate.getDateInFormat("dd-MM-yyyy HH:mm:ss") + "]");
                } catch (MessagingException mex) {
                    SystemLog.getSingleton().log(this, LogType.useTemporaryType("mail-notification"), "SENT EMAIL NOT SUCCESSFULLY TO [" + pMailTo + "] ON [" + SystemDate.getDateInFormat("dd-MM-yyyy HH:mm:ss") + "] CAUSE: " + mex);
                } catch (UnsupportedEncodingException ex) {
                    SystemLog.getSingleton().log(this, LogType.useTemporaryType("mail-notification"), "SENT EMAIL NOT SUCCESSFULLY TO [" + pMailTo + "] ON [" + SystemDate.getDateInFormat("dd-MM-yyyy HH:mm:ss") + "] CAUSE: " + ex);
                }
            } else {
                // Reached when use-email-notif is set to false; nothing is sent.
                SystemLog.getSingleton().log(this, LogType.useTemporaryType("mail-notification"), "SENT EMAIL NOT SUCCESSFULLY ON [" + SystemDate.getDateInFormat("dd-MM-yyyy HH:mm:ss") + "] CAUSE MAIL NOTIF false");
            }
        } else {
            // An empty recipient skips all configuration lookups and sending.
            SystemLog.getSingleton().log(this, LogType.useTemporaryType("mail-notification"), "SENT EMAIL NOT SUCCESSFULLY ON [" + SystemDate.getDateInFormat("dd-MM-yyyy HH:mm:ss") + "] CAUSE empty mail address");
        }
        
    }
}
