package unnamed;

// Listener of the network connection; monitor is the object turn waits are synchronised on
public interface Lock {
    /**
     * Interface fields are implicitly public, static and final, so every implementer shares this
     * one monitor object.
     */
    Object monitor = new Object();

    void onConnected();

    void onConnectFailed();

    void onConnectionLost();

    void onMessage(Packet packet);
}
