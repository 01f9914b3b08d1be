/*
 * Encodes each client request to the server as a Packet and hands it to connection. Every method
 * builds a Packet with its own fixed signed command byte, writes its fields through packet.out in
 * a fixed order, and calls connection.send; some also close the packet or call
 * ActionHandler.refresh afterwards. One shared instance comes from getInstance, and its connection
 * field must be assigned elsewhere before any request method runs. Write failures are caught
 * inside each method, and where send sits after the try block the packet still goes out carrying
 * only the fields written before the failure.
 */
package unnamed;

import coreLG.MyMidlet;

import java.io.IOException;

public final class ServerRequests {

	/**
	 * Every request method calls send on this; it is never assigned in this class, so it must be
	 * set before the first request.
	 */
	public NetworkConnection	connection;
	public static ServerRequests	instance;

	public static ServerRequests getInstance()
	{
		// Creates the instance on the first call and returns that same one afterwards.
		return (instance == null) ? (instance = new ServerRequests()) : instance;
	}

	/**
	 * Command -41 carrying the icon id as a short; the finally block closes the packet after send
	 * or after a caught failure.
	 */
	public final void requestIcon(int iconId)
	{
		Packet packet = null;
		try
		{
			packet = new Packet((byte) -41);
			packet.out.writeShort(iconId);
			this.connection.send(packet);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			packet.close();
		}
	}

	/**
	 * Writes username, password, loginData and loginType in that order; send and close sit inside
	 * the try, so a failed write sends nothing and the IOException is dropped.
	 */
	public final void login(String username, String password, String loginData, byte loginType)
	{
		Packet packet = new Packet((byte) 1);
		try
		{
			packet.out.writeUTF(username);
			packet.out.writeUTF(password);
			packet.out.writeUTF(loginData);
			packet.out.writeByte(loginType);
			this.connection.send(packet);
			packet.close();
		}
		catch (IOException e)
		{
		}
	}

	public final void loginWithUser(String username)
	{

		Packet packet = null;
		try
		{
			packet = new Packet((byte) -58);
			packet.out.writeUTF(username);
			this.connection.send(packet);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			packet.close();
		}
	}

	public final void requestZoneList()
	{
		// Uses action 0, so only the action byte is written; the -1 and null arguments never reach
		// the packet.
		sendAction((byte) 0, (byte) -1, null);
	}

	/**
	 * Command -28: the action byte, then value only for action 1 or text only for action 2; any
	 * other action sends the byte alone. ActionHandler.refresh runs after send and before close.
	 */
	public final void sendAction(byte action, byte value, String text)
	{
		Packet packet = new Packet((byte) -28);
		try
		{
			packet.out.writeByte(action);
			if (action == 1)
				packet.out.writeByte(value);
			if (action == 2)
				packet.out.writeUTF(text);
		}
		catch (IOException e)
		{
		}
		this.connection.send(packet);
		ActionHandler.refresh();
		packet.close();
	}

	/**
	 * Command -57 goes out with an empty body.
	 */
	public final void requestTopList(byte top)
	{
		Packet packet = new Packet((byte) -57);
		this.connection.send(packet);
		packet.close();
	}

	public final void requestBoardList(byte zone)
	{
		Packet packet = new Packet((byte) 7);
		try
		{
			packet.out.writeByte(zone);
		}
		catch (IOException e)
		{
		}
		this.connection.send(packet);
		packet.close();
	}

	/**
	 * Zone, board and password are written in that order.
	 */
	public final void sendBoardEntry(byte zone, byte board, String password)
	{
		Packet packet = new Packet((byte) 8);
		try
		{
			packet.out.writeByte(zone);
			packet.out.writeByte(board);
			packet.out.writeUTF(password);
		}
		catch (IOException e)
		{
		}
		this.connection.send(packet);
		packet.close();
	}

	public final void sendNameQuery(String name)
	{
		Packet packet = new Packet((byte) 54);
		try
		{
			packet.out.writeUTF(name);
		}
		catch (IOException e)
		{
		}
		this.connection.send(packet);
		packet.close();
	}

	public final void sendSync()
	{
		Packet packet = new Packet((byte) 15);
		this.connection.send(packet);
		packet.close();
	}

	public final void sendReady(boolean ready)
	{
		Packet packet = new Packet((byte) 16);
		try
		{
			packet.out.writeBoolean(ready);
		}
		catch (IOException e)
		{
		}
		this.connection.send(packet);
		packet.close();
	}

	public final void setMoney(int money)
	{
		Packet packet = new Packet((byte) 19);
		try
		{
			packet.out.writeInt(money);
		}
		catch (IOException e)
		{
		}
		this.connection.send(packet);
		packet.close();
	}

	public final void sendText(String text)
	{
		Packet packet = new Packet((byte) 18);
		try
		{
			packet.out.writeUTF(text);
		}
		catch (IOException e)
		{
		}
		this.connection.send(packet);
		packet.close();
	}

	/**
	 * Same one-string layout as sendNameQuery, but under command 9 instead of 54.
	 */
	public final void sendNameString(String name)
	{
		Packet packet = new Packet((byte) 9);
		try
		{
			packet.out.writeUTF(name);
		}
		catch (IOException e)
		{
		}
		this.connection.send(packet);
		packet.close();
	}

	public final void kickPlayer(int playerId)
	{
		Packet packet = new Packet((byte) 11);
		try
		{
			packet.out.writeInt(playerId);
		}
		catch (IOException e)
		{
		}
		this.connection.send(packet);
		packet.close();
	}

	public final void sendByteCommand(byte command)
	{
		Packet packet = new Packet((byte) 28);
		try
		{
			packet.out.writeByte(command);
		}
		catch (IOException e)
		{
		}
		this.connection.send(packet);
		packet.close();
	}

	/**
	 * Always writes username and password; extra followed by the literal "a" is added only when
	 * extra is non-null and non-empty, so the packet carries either two or four strings.
	 */
	public final void requestRegister(String username, String password, String extra, String info)
	{
		try
		{
			Packet packet;
			(packet = new Packet((byte) -39)).out.writeUTF(username);
			packet.out.writeUTF(password);
			if ((extra != null) && (!extra.equals("")))
			{
				packet.out.writeUTF(extra);
				packet.out.writeUTF("a");
			}
			this.connection.send(packet);
			packet.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * The int follows the type byte only for types 1 and 2; every other type sends a single byte.
	 */
	public final void sendByteInt(byte type, int value)
	{
		Packet packet = new Packet((byte) 29);
		try
		{
			packet.out.writeByte(type);
			if ((type == 1) || (type == 2))
				packet.out.writeInt(value);
		}
		catch (Exception e)
		{
		}
		this.connection.send(packet);
		packet.close();
	}

	public final void sendFriendRequest(int playerId)
	{
		Packet packet = new Packet((byte) 32);
		try
		{
			packet.out.writeInt(playerId);
		}
		catch (IOException e)
		{
		}
		this.connection.send(packet);
		packet.close();
	}

	public final void sendIntString(int id, String text)
	{
		Packet packet = new Packet((byte) 5);
		try
		{
			packet.out.writeInt(id);
			packet.out.writeUTF(text);
		}
		catch (IOException e)
		{
		}
		this.connection.send(packet);
		packet.close();
	}

	public final void sendIntId(int id)
	{
		Packet packet = new Packet((byte) 42);
		try
		{
			packet.out.writeInt(id);
		}
		catch (IOException e)
		{
		}
		this.connection.send(packet);
		packet.close();
	}

	public final void setGuiProvider(byte provider)
	{
		Packet packet = new Packet((byte) 58);
		try
		{
			packet.out.writeByte(provider);
		}
		catch (IOException e)
		{
		}
		this.connection.send(packet);
	}

	/**
	 * The text is written only for type 1; other types send the type byte alone.
	 */
	public final void sendByteString(byte type, String text)
	{
		Packet packet = new Packet((byte) 122);
		try
		{
			packet.out.writeByte(type);
			if (type == 1)
				packet.out.writeUTF(text);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		this.connection.send(packet);
		packet.close();
	}

	public final void sendFlush()
	{
		Packet packet = new Packet((byte) 83);
		this.connection.send(packet);
		packet.close();
	}

	public final void requestStart()
	{
		Packet packet = new Packet((byte) 20);
		this.connection.send(packet);
		packet.close();
	}

	public final void setGuiMap(byte mapId)
	{
		Packet packet = new Packet((byte) 75);
		try
		{
			packet.out.writeByte(mapId);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		this.connection.send(packet);
		packet.close();
	}

	/**
	 * Writes count, then count pairs of x and y ints, so xs and ys need at least count entries. A
	 * count of 0 or less writes no pairs, and if an exception is thrown partway it is caught and
	 * the pairs written so far are still sent.
	 */
	public final void sendPositions(byte count, int[] xs, int[] ys)
	{
		Packet packet = new Packet((byte) 79);
		try
		{
			packet.out.writeByte(count);
			for (int i = 0; i < count; i++)
			{
				packet.out.writeInt(xs[i]);
				packet.out.writeInt(ys[i]);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		this.connection.send(packet);
		packet.close();
	}

	public final void sendMove(short x, short y)
	{
		Packet packet = new Packet((byte) 21);
		try
		{
			packet.out.writeShort(x);
			packet.out.writeShort(y);
		}
		catch (Exception e)
		{
		}
		this.connection.send(packet);
		packet.close();
	}

	/**
	 * Field order is bullet, x, y, angle, force, then force2 only when Bullet.needsForce(bullet)
	 * is true, then shootCount, so the body is one byte longer for those bullets.
	 */
	public final void sendFire(byte bullet, short x, short y, short angle, byte force, byte force2,
			byte shootCount)
	{
		Packet packet = new Packet((byte) 22);
		try
		{
			packet.out.writeByte(bullet);
			packet.out.writeShort(x);
			packet.out.writeShort(y);
			packet.out.writeShort(angle);
			packet.out.writeByte(force);
			if (Bullet.needsForce(bullet))
			{
				packet.out.writeByte(force2);
			}
			packet.out.writeByte(shootCount);
		}
		catch (Exception e)
		{
		}
		this.connection.send(packet);
		packet.close();
	}

	/**
	 * Sends nothing while GameData.busy is set.
	 */
	public final void requestAction()
	{
		if (GameData.busy)
			return;
		Packet packet = new Packet((byte) 23);
		this.connection.send(packet);
		packet.close();
	}

	/**
	 * Sends only when GameData.busy is clear and Boss.defeated is false.
	 */
	public final void sendSmallMove(short x, short y)
	{
		if (GameData.busy)
			return;
		if (!Boss.defeated)
		{
			Packet packet = new Packet((byte) 53);
			try
			{
				packet.out.writeShort(x);
				packet.out.writeShort(y);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			this.connection.send(packet);
			packet.close();
		}
	}

	public final void sendBooleanInt(boolean flag, int value)
	{
		Packet packet = new Packet((byte) 78);
		try
		{
			packet.out.writeBoolean(flag);
			packet.out.writeInt(value);
		}
		catch (Exception e)
		{
		}
		this.connection.send(packet);
		packet.close();
	}

	/**
	 * Also skipped while GameData.busy is set.
	 */
	public final void requestUpdate()
	{
		if (GameData.busy)
			return;
		Packet packet = new Packet((byte) 49);
		this.connection.send(packet);
		packet.close();
	}

	/**
	 * Command 26 with one byte; useBagItem and useBodyItem send the same command with a second
	 * byte of 1 or 0.
	 */
	public final void useItem(byte itemId)
	{
		Packet packet = new Packet((byte) 26);
		try
		{
			packet.out.writeByte(itemId);
		}
		catch (Exception e)
		{
		}
		this.connection.send(packet);
		packet.close();
	}

	public final void requestInfoB()
	{
		Packet packet = new Packet((byte) 71);
		this.connection.send(packet);
		packet.close();
	}

	/**
	 * Command -4 with no body, the same bytes sendHeartbeat sends.
	 */
	public final void sendReconnect()
	{
		Packet packet = new Packet((byte) -4);
		this.connection.send(packet);
		packet.close();
	}

	public final void sendByteValue(int value)
	{
		Packet packet = new Packet((byte) 56);
		try
		{
			packet.out.writeByte(value);
		}
		catch (Exception e)
		{
		}

		this.connection.send(packet);
	}

	public final void sendIntValue(int value)
	{
		Packet packet = new Packet((byte) 34);
		try
		{
			packet.out.writeInt(value);
		}
		catch (Exception e)
		{
		}
		this.connection.send(packet);
	}

	public final void sendPair(String first, String second)
	{
		Packet packet = new Packet((byte) 81);
		try
		{
			packet.out.writeUTF(first);
			packet.out.writeUTF(second);
		}
		catch (Exception e)
		{
		}
		this.connection.send(packet);
	}

	/**
	 * Writes type, itemId as a short and quantity, then calls ActionHandler.refresh after send.
	 */
	public final void buyItem(byte type, short itemId, byte quantity)
	{
		Packet packet = new Packet((byte) 72);
		try
		{
			packet.out.writeByte(type);
			packet.out.writeShort(itemId);
			packet.out.writeByte(quantity);
		}
		catch (Exception e)
		{
		}
		this.connection.send(packet);
		ActionHandler.refresh();
	}

	public final void sendByteText(byte type, String text)
	{
		// A null text becomes the empty string so writeUTF always receives a string.
		if (text == null)
			text = "";
		Packet packet = new Packet((byte) 85);
		try
		{
			packet.out.writeByte(type);
			packet.out.writeUTF(text);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		this.connection.send(packet);
	}

	/**
	 * Command -46 with a leading 1 and then value; sendEquipNone uses the same command with a lone
	 * 0, so the two differ in their first byte and in length.
	 */
	public final void sendEquipFlag(byte value)
	{
		Packet packet = new Packet((byte) -46);
		try
		{
			packet.out.writeByte(1);
			packet.out.writeByte(value);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		this.connection.send(packet);
	}

	public final void requestShop()
	{
		Packet packet = new Packet((byte) 103);
		this.connection.send(packet);
	}

	public final void requestQuit()
	{
		Packet packet = new Packet((byte) -33);
		this.connection.send(packet);
	}

	public final void sendEquipNone()
	{
		Packet packet = new Packet((byte) -46);
		try
		{
			packet.out.writeByte(0);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		this.connection.send(packet);
		ActionHandler.refresh();
	}

	/**
	 * Sends MyMidlet.deviceType and the current ScaledGraphics.scale, one byte each.
	 */
	public final void sendClientInfo()
	{
		Packet packet = new Packet((byte) 114);
		try
		{
			packet.out.writeByte(MyMidlet.deviceType);
			packet.out.writeByte(ScaledGraphics.scale);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		this.connection.send(packet);
	}

	public final void sendStatus(byte status)
	{
		Packet packet = new Packet((byte) 116);
		try
		{
			packet.out.writeByte(status);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		this.connection.send(packet);
	}

	public final void requestMaterialIcon(short landId)
	{
		Packet packet = new Packet((byte) 126);
		try
		{
			packet.out.writeShort(landId);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		this.connection.send(packet);
	}

	public final void sendHeartbeat()
	{
		Packet packet = new Packet((byte) -4);
		this.connection.send(packet);
	}

	public final void requestSkip()
	{
		Packet packet = new Packet((byte) -19);
		this.connection.send(packet);
	}

	/**
	 * The first and second bytes follow type only when type is 1.
	 */
	public final void sendTriple(byte type, byte first, byte second)
	{
		Packet packet = new Packet((byte) -12);
		try
		{
			packet.out.writeByte(type);
			if (type == 1)
			{
				packet.out.writeByte(first);
				packet.out.writeByte(second);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		this.connection.send(packet);
	}

	/**
	 * The page is passed as an int but written with writeByte.
	 */
	public final void requestListPage(byte type, int page)
	{
		Packet packet = new Packet((byte) -14);
		try
		{
			packet.out.writeByte(type);
			packet.out.writeByte(page);
		}
		catch (IOException e)
		{
		}
		this.connection.send(packet);
		packet.close();
	}

	/**
	 * The value byte follows type only for type 1.
	 */
	public final void sendPairFlag(byte type, byte value)
	{
		Packet packet = new Packet((byte) -23);
		try
		{
			packet.out.writeByte(type);
			if (type == 1)
			{
				packet.out.writeByte(value);
			}
		}
		catch (IOException e)
		{
		}
		this.connection.send(packet);
		packet.close();
	}

	/**
	 * Unlike sendByteInt, the int is always written whatever the type.
	 */
	public final void sendByteIntPair(byte type, int value)
	{
		Packet packet = new Packet((byte) -25);
		try
		{
			packet.out.writeByte(type);
			packet.out.writeInt(value);
		}
		catch (IOException e)
		{
		}
		this.connection.send(packet);
		packet.close();
	}

	/**
	 * Same try and finally shape as requestIcon, with command -112 and a short.
	 */
	public final void requestBullet(short effectId)
	{
		Packet packet = null;
		try
		{
			packet = new Packet((byte) -112);
			packet.out.writeShort(effectId);
			this.connection.send(packet);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			packet.close();
		}
	}

	/**
	 * This and the other body-less triggers below (-32, -37, -54, -55, -38) send only their
	 * command byte.
	 */
	public final void sendTrigger31()
	{
		Packet packet = new Packet((byte) -31);
		this.connection.send(packet);
		packet.close();
	}

	public final void requestIconTable()
	{
		Packet packet = new Packet((byte) -54);
		this.connection.send(packet);
		packet.close();
	}

	public final void requestMapFiles()
	{
		Packet packet = new Packet((byte) -55);
		this.connection.send(packet);
		packet.close();
	}

	public final void sendTrigger32()
	{
		Packet packet = new Packet((byte) -32);
		this.connection.send(packet);
		packet.close();
	}

	public final void sendTrigger37()
	{
		Packet packet = new Packet((byte) -37);
		this.connection.send(packet);
		packet.close();
	}

	/**
	 * Writes amount then itemId, and sends and refreshes ActionHandler inside the try, so a failed
	 * write skips both.
	 */
	public final void requestGetItem(byte amount, byte itemId)
	{
		Packet packet = null;
		try
		{
			(packet = new Packet((byte) -44)).out.writeByte(amount);
			packet.out.writeByte(itemId);
			this.connection.send(packet);
			ActionHandler.refresh();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			packet.close();
		}
	}

	public final void requestBullId(short bulletId)
	{
		Packet packet = null;
		try
		{
			(packet = new Packet((byte) -40)).out.writeShort(bulletId);
			this.connection.send(packet);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			packet.close();
		}
	}

	public final void requestInfoC()
	{
		Packet packet = new Packet((byte) -38);
		this.connection.send(packet);
		packet.close();
	}

	/**
	 * Writes name, then six shorts in this order: hair, pants, hat, shirt, weapon, shoes.
	 */
	public final void sendCharacter(String name, short hairId, short pantsId, short hatId, short shirtId,
			short weaponId, short shoesId)
	{
		Packet packet = new Packet((byte) -99);
		try
		{
			packet.out.writeUTF(name);
			packet.out.writeShort(hairId);
			packet.out.writeShort(pantsId);
			packet.out.writeShort(hatId);
			packet.out.writeShort(shirtId);
			packet.out.writeShort(weaponId);
			packet.out.writeShort(shoesId);
			this.connection.send(packet);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			packet.close();
		}
	}

	/**
	 * Writes tab then page; ActionHandler.refresh runs only if send was reached.
	 */
	public final void requestTabPage(byte tab, byte page)
	{
		Packet packet = new Packet((byte) -43);
		try
		{
			packet.out.writeByte(tab);
			packet.out.writeByte(page);
			this.connection.send(packet);
			ActionHandler.refresh();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			packet.close();
		}
	}

	/**
	 * Command -47 with the index; banItemAt sends command -48 with the same one-byte layout.
	 */
	public final void sendItemAction(byte index)
	{
		Packet packet = new Packet((byte) -47);
		try
		{
			packet.out.writeByte(index);
		}
		catch (IOException e)
		{
		}
		this.connection.send(packet);
		ActionHandler.refresh();
		packet.close();
	}

	public final void banItemAt(byte index)
	{
		Packet packet = new Packet((byte) -48);
		try
		{
			packet.out.writeByte(index);
		}
		catch (IOException e)
		{
		}
		this.connection.send(packet);
		ActionHandler.refresh();
		packet.close();
	}

	/**
	 * Second byte 1, against 0 in useBodyItem and no second byte in useItem.
	 */
	public final void useBagItem(byte index)
	{
		Packet packet = new Packet((byte) 26);
		try
		{
			packet.out.writeByte(index);
			packet.out.writeByte(1);
		}
		catch (IOException e)
		{
		}
		this.connection.send(packet);
		ActionHandler.refresh();
		packet.close();
	}

	public final void useBodyItem(byte index)
	{
		Packet packet = new Packet((byte) 26);
		try
		{
			packet.out.writeByte(index);
			packet.out.writeByte(0);
		}
		catch (IOException e)
		{
		}
		this.connection.send(packet);
		ActionHandler.refresh();
		packet.close();
	}
}
