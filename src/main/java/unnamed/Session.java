package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

public final class Session {

	public SocketConnection connection;

	// throws when the server can't be reached, so that no session is left without a connection
	public Session(String host, int port) throws IOException {
		connection = (SocketConnection) Connector
				.open("socket://" + host + ":" + port);
	}

	public final void close() {
		try {
			connection.close();
		} catch (final IOException e) {
			e.printStackTrace();

		}
	}

	/**
	 * Returns null if the stream can't be opened, so callers must check the result before writing.
	 */
	public final DataOutputStream getOutputStream() {
		try {
			return connection.openDataOutputStream();
		} catch (final IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns null if the stream can't be opened, so callers must check the result before reading.
	 */
	public final DataInputStream getInputStream() {
		try {
			return connection.openDataInputStream();
		} catch (final IOException e) {
			e.printStackTrace();
		}
		return null;
	}

}
