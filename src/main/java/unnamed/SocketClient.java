package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

public final class SocketClient {

	public SocketConnection connection;

	public SocketClient(String host, int port) {
		try {
			connection = (SocketConnection) Connector
					.open("socket://" + host + ":" + port);
		} catch (final IOException e) {
			e.printStackTrace();
		}
	}

	public final void close2() {
		try {
			connection.close();
		} catch (final IOException e) {
			e.printStackTrace();

		}
	}

	public final DataOutputStream openOutput() {
		try {
			return connection.openDataOutputStream();
		} catch (final IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	public final DataInputStream openInput() {
		try {
			return connection.openDataInputStream();
		} catch (final IOException e) {
			e.printStackTrace();
		}
		return null;
	}

}
