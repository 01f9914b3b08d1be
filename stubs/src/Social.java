import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

// Stand-in server: world chat, chat balloons, friend search, alerts, prompts, popups and SMS offers, all from
// what the clients send. A chat line starting with "/" is a tester's command instead of chat:
//   /alert TEXT   an alert to the sender          /update TEXT  an update prompt (link: this stand-in)
//   /popup TEXT   a popup with a link              /sms NUMBER TEXT  an SMS purchase offer
//   /list         the world chat so far as a chat list
// Returns false for the requests it does not answer.
final class Social {
    // the world chat of this run, oldest first: {id, sender, text}
    static final List<Object[]> CHAT = new CopyOnWriteArrayList<Object[]>();

    static boolean handle(StandInServer.Client c, byte type, DataInputStream in) throws IOException {
        switch (type) {
            case 18: // chat line: UTF text
                chat(c, in.readUTF());
                return true;
            case 54: // friend search: UTF name
                search(c, in.readUTF());
                return true;
            default:
                return false;
        }
    }

    static String name(StandInServer.Account account) {
        return account.character != null ? account.character : account.name;
    }

    static void chat(StandInServer.Client c, String text) throws IOException {
        if (c.account == null || text.trim().length() == 0) {
            c.log("chat before login ignored");
            return;
        }
        if (text.startsWith("/")) {
            command(c, text);
            return;
        }
        int id = c.account.id;
        String sender = name(c.account);
        CHAT.add(new Object[] {id, sender, text});
        while (CHAT.size() > 20) {
            CHAT.remove(0);
        }
        // 18 world chat line: int id, UTF sender, UTF text, to everyone
        for (StandInServer.Client other : StandInServer.CLIENTS.values()) {
            StandInServer.Msg line = new StandInServer.Msg(18);
            line.out.writeInt(id);
            line.out.writeUTF(sender);
            line.out.writeUTF(text);
            sendQuietly(other, line);
        }
        // 60 a balloon over the sender: UTF text, int id, to the players of the sender's board, else everyone
        List<Integer> board = boardOf(id);
        for (StandInServer.Client other : StandInServer.CLIENTS.values()) {
            if (board != null && (other.account == null || !board.contains(other.account.id))) {
                continue;
            }
            StandInServer.Msg balloon = new StandInServer.Msg(60);
            balloon.out.writeUTF(text);
            balloon.out.writeInt(id);
            sendQuietly(other, balloon);
        }
    }

    // the seats of the board the player sits at (Lobby's state), null when it sits at none
    static List<Integer> boardOf(int accountId) {
        for (List<Integer> seats : Lobby.SEATED.values()) {
            if (seats.contains(accountId)) {
                return seats;
            }
        }
        return null;
    }

    // 54 friend search result: byte n, then n x {int id, UTF name}; the accounts of this run with that name
    static void search(StandInServer.Client c, String query) throws IOException {
        List<StandInServer.Account> found = new java.util.ArrayList<StandInServer.Account>();
        for (StandInServer.Account account : StandInServer.ACCOUNTS.values()) {
            if (name(account).equals(query.trim())) {
                found.add(account);
            }
        }
        StandInServer.Msg m = new StandInServer.Msg(54);
        m.out.writeByte(found.size());
        for (StandInServer.Account account : found) {
            m.out.writeInt(account.id);
            m.out.writeUTF(name(account));
        }
        c.send(m);
        c.log("friend search \"" + query + "\": " + found.size() + " found");
    }

    static void command(StandInServer.Client c, String line) throws IOException {
        String[] words = line.trim().split(" ", 2);
        String rest = words.length > 1 ? words[1].trim() : "";
        String link = "http://" + StandInServer.HOST + ":" + StandInServer.httpPort + "/";
        StandInServer.Msg m;
        if (words[0].equals("/alert") && rest.length() > 0) {
            m = new StandInServer.Msg(63);     // UTF text
            m.out.writeUTF(rest);
        } else if (words[0].equals("/update") && rest.length() > 0) {
            m = new StandInServer.Msg(65);     // UTF text, UTF url, byte kind
            m.out.writeUTF(rest);
            m.out.writeUTF(link + "update?user=@username");
            m.out.writeByte(0);
        } else if (words[0].equals("/popup") && rest.length() > 0) {
            m = new StandInServer.Msg(68);     // UTF text, short ticks, UTF url
            m.out.writeUTF(rest);
            m.out.writeShort(200);
            m.out.writeUTF(link);
        } else if (words[0].equals("/sms") && rest.indexOf(' ') > 0) {
            m = new StandInServer.Msg(71);     // UTF text, UTF number
            m.out.writeUTF(rest.substring(rest.indexOf(' ') + 1));
            m.out.writeUTF(rest.substring(0, rest.indexOf(' ')));
        } else if (words[0].equals("/list")) {
            m = new StandInServer.Msg(17);     // byte n, then n x {int id, UTF title, UTF text}
            Object[] lines = CHAT.toArray();
            m.out.writeByte(lines.length);
            for (Object o : lines) {
                Object[] entry = (Object[]) o;
                m.out.writeInt((Integer) entry[0]);
                m.out.writeUTF((String) entry[1]);
                m.out.writeUTF((String) entry[2]);
            }
        } else {
            m = new StandInServer.Msg(18);     // a system line (id -1) naming the commands
            m.out.writeInt(-1);
            m.out.writeUTF("Máy chủ");
            m.out.writeUTF("Lệnh: /alert TEXT, /update TEXT, /popup TEXT, /sms NUMBER TEXT, /list");
        }
        c.send(m);
    }

    // one client that has gone or not finished its handshake does not stop the others getting a message
    static void sendQuietly(StandInServer.Client c, StandInServer.Msg m) {
        try {
            c.send(m);
        } catch (IOException e) {
            c.log("not sent type=" + m.type + ": " + e.getMessage());
        }
    }
}
