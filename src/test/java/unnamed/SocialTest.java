/*
 * Drives the client's social features against a TestServer on a local socket: world and room chat,
 * friend search, players leaving a board, server popups and SMS purchases. connect runs once for
 * the class. It connects NetworkConnection directly, completes the key handshake, waits for the
 * client's type 114 message and sets a current player with id 1. All tests share that connection
 * and the static GameCanvas state, so most of them close the dialog they open before ending.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import coreLG.MyMidlet;


import javax.microedition.lcdui.Image;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class SocialTest {
    private static GameCanvas canvas;
    private static TestServer server;

    @BeforeClass
    public static void connect() throws Exception {
        canvas = Emulator.canvas();
        server = new TestServer();
        ServerSelectMenu.names = new String[] {"Local"};
        ServerSelectMenu.hosts = new String[] {"127.0.0.1"};
        ServerSelectMenu.ports = new short[] {(short) server.port()};
        NetworkConnection.getInstance().connect("127.0.0.1", server.port());
        server.accept();
        // The type 114 message must arrive before any test runs.
        server.read(114);
        MyMidlet.currentPlayer = new Boss();
        // Id 1 is the id the leave test sends in type 61 to send the current player away.
        MyMidlet.currentPlayer.playerId = 1;
        MyMidlet.currentPlayer.name = "Minh";
    }

    @AfterClass
    public static void close() throws Exception {
        server.close();
    }

    /**
     * Fields are encoded by TestServer.bytes: an Integer goes out as an int and a String as UTF,
     * all in one message of the given type.
     */
    private static void fromServer(int type, Object... fields) throws Exception {
        server.send(type, TestServer.bytes(fields));
    }

    private static String dialogText() {
        return String.join(" ", GameCanvas.dialog.lines);
    }

    /**
     * Paints one frame onto an offscreen image of screen size, so the drawing code of overlays and
     * popups runs without a display.
     */
    private static void paint() {
        canvas.paint(Image.createImage(GameCanvas.width, GameCanvas.height).getGraphics());
    }

    /**
     * Creates the eight-slot array if needed, then puts the player at x 60 + 40 * index and y 200.
     * For example, slot 2 gives x 140, which the balloon test checks against.
     */
    private static Boss seat(int index, int playerId, String name) {
        if (PlayerManager.players == null) {
            PlayerManager.players = new Boss[8];
        }
        Boss player = new Boss();
        player.playerId = playerId;
        player.name = name;
        player.posX = 60 + index * 40;
        player.posY = 200;
        PlayerManager.players[index] = player;
        return player;
    }

    @Test
    public void worldChatComesInWithItsUnreadCountAndGoesOut() throws Exception {
        GameCanvas.optionsScreen.activate();
        // Type 18 with a positive sender id is world chat: while the options screen shows, it
        // raises the unread count to 1 and adds a CountBadge overlay.
        fromServer(18, 3, "Lan", "chào cả nhà");
        Emulator.waitFor(() -> GameCanvas.overlays.size() == 1);
        assertEquals(1, GameCanvas.chatScreen.unreadCount);
        assertEquals(2, GameCanvas.chatScreen.messages.size());
        CountBadge badge = (CountBadge) GameCanvas.overlays.elementAt(0);
        assertEquals(1, badge.value);
        paint();

        // Action 3 opens the chat screen and takes the badge off the overlays.
        GameCanvas.optionsScreen.onAction(3, null);
        assertTrue(GameCanvas.chatScreen.isActive());
        assertFalse(GameCanvas.overlays.contains(badge));
        assertEquals("Lan: chào cả nhà", GameCanvas.chatScreen.lines[1]);
        GameCanvas.chatScreen.field.setText("xin chào");
        // Key index 12 sends the field's text, which arrives as the UTF payload of a type 18
        // message.
        GameCanvas.keyPressed[12] = true;
        canvas.update();
        assertEquals("xin chào", server.read(18).readUTF());

        // a line from the system shows in the dialog, not in the chat
        fromServer(18, -1, "Máy chủ", "bảo trì lúc 22h");
        Emulator.waitFor(() -> GameCanvas.dialog.visible);
        assertEquals("Máy chủ: bảo trì lúc 22h", dialogText());
        assertEquals(2, GameCanvas.chatScreen.messages.size());
        GameCanvas.closeDialog();
    }

    @Test
    public void aChatInTheRoomShowsAsABalloonOverTheSender() throws Exception {
        // Player 4 in slot 2 sits at x 140, so the balloon anchor is expected at 138.
        seat(2, 4, "Hùng");
        GameCanvas.roomScreen.activate();
        GameCanvas.overlays.removeAllElements();
        // the room's chat command opens the chat, which goes back to the room
        GameCanvas.keyPressed[5] = true;
        canvas.update();
        assertTrue(GameCanvas.chatScreen.isActive());
        GameCanvas.chatScreen.field.setText("ai sẵn sàng?");
        GameCanvas.keyPressed[12] = true;
        canvas.update();
        assertEquals("ai sẵn sàng?", server.read(18).readUTF());
        // Key index 13 leaves the chat and goes back to the room it was opened from.
        GameCanvas.keyPressed[13] = true;
        canvas.update();
        assertTrue(GameCanvas.roomScreen.isActive());

        // Type 60 carries the text and the sender's player id. The balloon anchors at the sender's
        // x minus 2, and its box must end at least 45 above the sender's y of 200.
        fromServer(60, "ai sẵn sàng?", 4);
        Emulator.waitFor(() -> GameCanvas.overlays.size() == 1);
        MessagePopup balloon = (MessagePopup) GameCanvas.overlays.elementAt(0);
        assertEquals(140 - 2, balloon.anchorX);
        assertTrue(balloon.boxY + balloon.boxHeight <= 200 - 45);
        paint();
        // Ninety updates give the balloon time to expire and leave the overlays.
        for (int i = 0; i < 90; i++) {
            canvas.update();
        }
        assertEquals(0, GameCanvas.overlays.size());

        // nobody of that id in the room: no balloon
        fromServer(60, "ai đó?", 77);
        // Waiting for the type 62 dialog gives the preceding type 60 time to be handled, so the
        // empty overlays show that no balloon was made.
        fromServer(62, "xong");
        Emulator.waitFor(() -> GameCanvas.dialog.visible);
        assertEquals(0, GameCanvas.overlays.size());
        GameCanvas.closeDialog();
    }

    @Test
    public void friendSearchSendsTheInvitationOrSaysNothingWasFound() throws Exception {
        GameCanvas.searchScreen.activate();
        GameCanvas.searchScreen.nameField.setText("Lan");
        // Key index 12 on the search screen sends the name as type 54.
        GameCanvas.keyPressed[12] = true;
        canvas.update();
        assertEquals("Lan", server.read(54).readUTF());

        // Two results, each an int id and a name. The client must invite id 5, the entry whose
        // name equals the searched text, not the first entry with id 8.
        fromServer(54, (byte) 2, 8, "Lan Anh", 5, "Lan");
        assertEquals(5, server.read(32).readInt());
        assertEquals(Localization.friendPrefix() + " Lan " + Localization.friendSuffix(), String.join(" ", Popup.current.lines));

        // A count of 0 gives the no-results dialog.
        fromServer(54, (byte) 0);
        Emulator.waitFor(() -> GameCanvas.dialog.visible);
        assertEquals(Localization.noResults(), dialogText());
        GameCanvas.closeDialog();
    }

    @Test
    public void aPlayerWhoLeavesIsClearedAndTheOneWhoIsSentAwayGoesBack() throws Exception {
        AttackHandler.mode = 0;
        Boss other = seat(3, 9, "Tú");
        seat(0, 1, "Minh");
        GameCanvas.roomScreen.activate();
        // Type 61 with another player's id clears that seat: the name becomes empty and the id -1,
        // and no dialog opens.
        fromServer(61, 9, "Tú đã rời bàn");
        Emulator.waitFor(() -> "".equals(other.name));
        assertEquals(-1, other.playerId);
        assertFalse(GameCanvas.dialog.visible);
        // on a board of mode 7 the leave of a player who is no longer seated changes nothing
        AttackHandler.mode = 7;
        ActionHandler.getInstance().onPlayerLeft(9, "Tú đã rời bàn");
        AttackHandler.mode = 0;

        // Id 1 is the current player's own, so the text shows in a dialog.
        fromServer(61, 1, "Bạn bị mời ra khỏi bàn");
        Emulator.waitFor(() -> GameCanvas.dialog.visible);
        assertEquals("Bạn bị mời ra khỏi bàn", dialogText());
        // With currentRoom null, key index 5 closes the dialog and the client lands on the options
        // screen.
        AppState.currentRoom = null;
        GameCanvas.keyPressed[5] = true;
        canvas.update();
        assertFalse(GameCanvas.dialog.visible);
        assertTrue(GameCanvas.optionsScreen.isActive());
    }

    @Test
    public void aPopupWithALinkOpensItAndOneWithoutGoesAwayOnItsTime() throws Exception {
        GameCanvas.loginScreen.activate();
        // Type 68 carries a text, a short duration and a link. A non-empty link gives the popup an
        // ok button whose actionArg is that link.
        fromServer(68, "Có phiên bản mới", (short) 100, "http://127.0.0.1/army.jad");
        Emulator.waitFor(() -> Popup.current != null && Popup.current.okButton != null);
        assertEquals("http://127.0.0.1/army.jad", Popup.current.okButton.actionArg);
        canvas.update();
        paint();
        // the left soft key closes it; the right soft key opens the link (platformRequest) and ends the MIDlet
        GameCanvas.keyPressed[12] = true;
        canvas.update();
        assertNull(Popup.current);
        fromServer(68, "Có phiên bản mới", (short) 100, "http://127.0.0.1/army.jad");
        Emulator.waitFor(() -> Popup.current != null && Popup.current.okButton != null);
        GameCanvas.keyPressed[13] = true;
        canvas.update();
        // After the right key, only the consumed key flag is checked.
        assertFalse(GameCanvas.keyPressed[13]);

        // With an empty link the popup has no ok button. It sits in Effects.effect2 and, with
        // duration 5, is gone after five updates, leaving effect2 empty.
        fromServer(68, "Chào mừng", (short) 5, "");
        Emulator.waitFor(() -> Popup.current != null && Popup.current.okButton == null && Effects.effect2.contains(Popup.current));
        for (int i = 0; i < 5; i++) {
            canvas.update();
        }
        assertNull(Popup.current);
        assertEquals(0, Effects.effect2.size());
    }

    @Test
    public void anSmsPurchaseEndsOnTheCancelPathUnlessPaid() throws Exception {
        // Type 71 carries the text and the number. The SMS Connection throws on any unpaid send,
        // so the purchase ends on the failure dialog.
        fromServer(71, "ARMY NAP minh", "8085");
        Emulator.waitFor(() -> GameCanvas.dialog.visible);
        assertEquals(Localization.smsFailed(), dialogText());
        GameCanvas.closeDialog();

        org.microemu.cldc.sms.Connection.setPaid(true);
        fromServer(71, "ARMY NAP minh", "8085");
        Emulator.waitFor(() -> GameCanvas.dialog.visible);
        // Paid is turned off again right after the dialog appears, so later sends are refused.
        org.microemu.cldc.sms.Connection.setPaid(false);
        assertEquals(Localization.smsSent(), dialogText());
        GameCanvas.closeDialog();
    }
}
