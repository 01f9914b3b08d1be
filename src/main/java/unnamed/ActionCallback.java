package unnamed;

// Receives the action of a MenuItem when it is activated
public interface ActionCallback {
    /**
     * actionId tells apart the items sharing one callback, e.g. 1 send and 2 close in ChatScreen.
     */
    void onAction(int actionId, Object arg);
}
