/*
 * Runnable that opens a messaging connection to the stored address, sends the text as a single
 * text message and closes the connection. After a successful send the ok item is activated. Any
 * exception instead closes the connection if it was opened and activates the cancel item, so only
 * one of the two is activated.
 */
package unnamed;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

// Sends a text message in the background, then runs the ok or the cancel command
public final class Task implements Runnable {
    private final String address;
    private final String text;
    private final MenuItem ok;
    private final MenuItem cancel;

    public Task(String address, String text, MenuItem ok, MenuItem cancel) {
        this.address = address;
        this.text = text;
        this.ok = ok;
        this.cancel = cancel;
    }

    public final void run() {
        MessageConnection connection = null;
        try {
            connection = (MessageConnection) Connector.open(this.address);
            TextMessage message = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
            message.setPayloadText(this.text);
            connection.send(message);
            connection.close();
        } catch (Exception e) {
            // A failure to close is ignored, so that the cancel command still runs.
            try {
                if (connection != null) {
                    connection.close();
                }
            } catch (Exception closeFailed) {
            }
            this.cancel.activate();
            return;
        }
        this.ok.activate();
    }
}
