/*
 * Stand-in for SMS billing, which cannot be had here: not the real service. MicroEmulator's
 * Connector opens "sms://..." with the class org.microemu.cldc.<scheme>.Connection, so this class,
 * put on the classpath before microemu-jsr-120, takes the place of its SMS connection. Every send
 * is refused as unpaid (IOException), so the game runs its cancel command; only a test's own call
 * to setPaid(true) lets a send through.
 */
package org.microemu.cldc.sms;

import java.io.IOException;
import java.util.Date;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements MessageConnection, ClosedConnection {
    private static boolean paid;

    private String address;

    public static void setPaid(boolean value) {
        paid = value;
    }

    public javax.microedition.io.Connection open(String name) throws IOException {
        this.address = name;
        return this;
    }

    public Message newMessage(String type) {
        return newMessage(type, this.address);
    }

    public Message newMessage(String type, String to) {
        if (!TEXT_MESSAGE.equals(type)) {
            throw new IllegalArgumentException("only text messages: " + type);
        }
        return new Text(to);
    }

    /**
     * Always 1 here; JSR 120 counts the segments the text needs.
     */
    public int numberOfSegments(Message message) {
        return 1;
    }

    /**
     * Throws here; JSR 120 blocks until a message arrives.
     */
    public Message receive() throws IOException {
        throw new IOException("the billing stand-in receives nothing");
    }

    public void send(Message message) throws IOException {
        if (!paid) {
            System.out.println("billing stand-in: " + message.getAddress() + " unpaid");
            throw new IOException("unpaid: the billing stand-in refuses every purchase");
        }
    }

    public void setMessageListener(MessageListener listener) throws IOException {
        throw new IOException("the billing stand-in receives nothing");
    }

    public void close() {
    }

    private static final class Text implements TextMessage {
        private String address;
        private String text;

        Text(String address) {
            this.address = address;
        }

        public String getAddress() {
            return this.address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public Date getTimestamp() {
            return null;
        }

        public String getPayloadText() {
            return this.text;
        }

        public void setPayloadText(String text) {
            this.text = text;
        }
    }
}
