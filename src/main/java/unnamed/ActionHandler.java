/*
 * Receives server and interface events through the ActionCallback methods and turns them into
 * screen switches, dialogs, stored login settings and outgoing requests. Most dialogs built here
 * carry MenuItems that point back at this handler with a numeric command, and onAction later
 * dispatches on that number: 1000 asks for the zone list, 1001 returns to options or menu, 1002
 * opens a link and ends the application, 1003 closes the dialog, 1004 opens a link and stays, 2000
 * and 2001 lead to server selection or login, and 5000 quits or closes. Screens are reached
 * through static GameCanvas fields, so the handler itself holds no state besides its shared
 * instance.
 */
package unnamed;

import coreLG.MyMidlet;

public final class ActionHandler implements ActionCallback {
   /**
    * Created once when the class loads; getInstance returns it and askUpdate attaches it to its
    * menu items, so the commands those items carry land in this object's onAction.
    */
   public static ActionHandler instance = new ActionHandler();

   public static ActionHandler getInstance() {
      return instance;
   }

   // a request went out: keys pressed before it must not act on what the server answers
   public static void refresh() {
      GameScreen.clearKeyState();
   }

   /**
    * The item's label is empty because only its command matters: choosing it runs the 2000 branch
    * of onAction.
    */
   public final void confirmServerChange() {
      GameCanvas.showConfirm(Localization.changeServerPrompt(), new MenuItem("", this, 2000, null));
   }

   public final void onReturn() {
      // The saved server list is reloaded only when the player comes back to the server selection
      // screen; on any other screen this does nothing.
      if(GameCanvas.currentScreen == GameCanvas.serverScreen) {
         ServerSelectMenu.loadSavedServers();
      }

   }

   public final void confirmExit() {
      GameCanvas.showConfirm(Localization.exitPrompt(), new MenuItem("", this, 2001, null));
   }

   public final void sendLink(String text) {
      GameCanvas.showConfirm(text, new MenuItem(Localization.linkButton(), this, 5000, null));
   }

   public final void saveCredentials() {
      // With rememberLogin equal to 1 the current field contents are stored under armyUser and
      // armyPass; any other value overwrites both with empty strings so nothing is kept for the
      // next login.
      if(GameConfig.rememberLogin == 1) {
         RecordStorage.saveString("armyUser", GameCanvas.loginScreen.usernameField.text);
         RecordStorage.saveString("armyPass", GameCanvas.loginScreen.passwordField.text);
      } else {
         RecordStorage.saveString("armyUser", "");
         RecordStorage.saveString("armyPass", "");
      }

      // When returnToOptions is set, a new OptionsScreen replaces the old one before it is
      // activated, so the options are shown from a fresh object.
      if(MyMidlet.returnToOptions) {
         GameCanvas.closeDialog();
         GameCanvas.optionsScreen = new OptionsScreen();
         GameCanvas.optionsScreen.activate();
      }

   }

   public final void onReadyChanged(int playerId, boolean ready) {
      // Only the local player's own ready change clears pending key state; other players toggling
      // ready leave local input alone.
      if(playerId == MyMidlet.currentPlayer.playerId) {
         GameScreen.clearKeyState();
      }

      AttackHandler.updatePlayer(playerId, ready);
   }

   public final void onPlayerChat(String text, int playerId) {
      // Chat is shown on the room screen, but not while AttackHandler.mode is 7, or else on the
      // play screen; when neither screen is active the message is dropped.
      if(GameCanvas.roomScreen.isActive()) {
         if(AttackHandler.mode != 7) {
            GameCanvas.roomScreen.showChat(playerId, text, 90);
         }
      } else if(GameCanvas.playScreen.isActive()) {
         GameCanvas.playScreen.showChat(playerId, text);
      }

   }

   public final void onPlayerLeft(int playerId, String message) {
      System.out.println("111111111");
      // The player is removed from AttackHandler first in every mode. In modes other than 7 the
      // local player gets a dialog whose OK runs command 1001; in mode 7 the local player goes
      // straight to the menu screen.
      AttackHandler.removePlayer(playerId);
      System.out.println("22222222222");
      if(AttackHandler.mode != 7) {
         System.out.println("3333");
         if(playerId == MyMidlet.currentPlayer.playerId) {
            GameCanvas.dialog.setContent(message, null, new MenuItem("OK", this, 1001, null), null);
            GameCanvas.dialog.activate();
            return;
         }

         // A player PlayerManager no longer knows needs no clearing, so the method ends here.
         if(PlayerManager.findPlayerById(playerId) == null) {
            return;
         }
      } else {
         System.out.println("44444444");
         if(playerId == MyMidlet.currentPlayer.playerId) {
            GameCanvas.menuScreen.activate();
            return;
         }
      }

      // The remaining Boss entry is kept but blanked by setting its id to -1 and its name to
      // empty.
      Boss player = PlayerManager.findPlayerById(playerId);
      if(player != null) {
         player.playerId = -1;
         player.name = "";
      }
   }

   public final void closeScreen() {
      GameCanvas.chatScreen.activate();
   }

   public final void sendSms(String text, String number) {
      // Both items name MyMidlet.instance as their callback, so commands 1000 and 1001 from this
      // SMS prompt are handled there, not by onAction below.
      TaskLauncher.launch(text, "sms://" + number, new MenuItem(Localization.acceptLabel(), MyMidlet.instance, 1000, (Object)null), new MenuItem(Localization.cancelLabel(), MyMidlet.instance, 1001, (Object)null));
   }

   public final void onChatList(EffectData list) {
      GameCanvas.chatScreen.setList(list);
      GameCanvas.chatScreen.activate();
   }

   public final void onFriendList(EffectData list) {
      // Each entry whose name equals the search field text exactly triggers a notice and a friend
      // request with that entry's id; several matching entries send several requests, and a
      // non-empty list with no match shows nothing at all.
      if(list.size() > 0) {
         for(int i = 0; i < list.size(); ++i) {
            ItemSlot slot;
            if((slot = (ItemSlot)list.elementAt(i)).name.equals(GameCanvas.searchScreen.nameField.text)) {
               GameCanvas.showNotice(Localization.friendPrefix() + " " + slot.name + " " + Localization.friendSuffix());
               ServerRequests.getInstance().sendFriendRequest(slot.id);
            }
         }

      } else {
         GameCanvas.showMessage(Localization.noResults());
      }
   }

   public final void onNetworkError(int value) {
      GameCanvas.showMessage(Localization.requestSent());
      ServerRequests.getInstance().sendByteInt((byte)2, value);
   }

   public final void onChatMessage(TextEntry entry) {
      // An entry with id -1 is shown at once in a dialog as "title: text" and is not stored in the
      // chat list.
      if(entry.id == -1) {
         showChat(entry.title + ": " + entry.text);
      } else {
         // the first entry is the fixed world chat header
         if(GameCanvas.chatScreen.messages.size() == 0) {
            TextEntry header;
            (header = new TextEntry()).id = -9999;
            header.title = "Chat thế giới";
            header.text = "";
            GameCanvas.chatScreen.messages.addElement(header);
         }

         // New messages go in at index 1, just under the header, so the list reads newest first;
         // past 20 elements the last, oldest one is dropped. Example: 20 elements plus one insert
         // makes 21, the removal brings it back to 20, header included.
         GameCanvas.chatScreen.messages.insertElementAt(entry, 1);
         if(GameCanvas.chatScreen.messages.size() > 20) {
            GameCanvas.chatScreen.messages.removeElementAt(GameCanvas.chatScreen.messages.size() - 1);
         }

         // The unread count grows for every stored message, even when the chat is open; the open
         // chat only gets refreshed.
         GameCanvas.chatScreen.unreadCount++;
         if(GameCanvas.chatScreen.isOpen) {
            GameCanvas.chatScreen.refresh();
         }

      }
   }

   public final void closeChat() {
      GameCanvas.chatScreen.activate();
   }

   private static void showChat(String text) {
      GameCanvas.dialog.setText(text);
      GameCanvas.dialog.activate();
   }

   public final void showMessage(String text) {
      GameCanvas.showMessage(text);
   }

   public final void askDownload(String url) {
      // The first two items both carry command 1002 and the link, so either of them opens it; the
      // third uses 1003 to close the dialog.
      GameCanvas.dialog.setContent(url, new MenuItem("Download", this, 1002, url), new MenuItem("", this, 1002, url), new MenuItem(Localization.laterLabel(), this, 1003, null));
      GameCanvas.dialog.activate();
   }

   public final void askUpdate(String text, String url, byte kind) {
      // The "@username" placeholder is replaced only when the current player and its name are
      // known; otherwise the link is used unchanged.
      if(MyMidlet.currentPlayer != null && MyMidlet.currentPlayer.name != null) {
         url = StringUtil.replaceAll(url, "@username", MyMidlet.currentPlayer.name);
      }

      String link = url;
      // Kind 0 shows only update and cancel in touch mode and three items otherwise, kind 1 always
      // shows three items, kind 2 fills the dialog and then calls closeDialog instead of activate,
      // and any other kind does nothing.
      if(kind == 0) {
         if(GameCanvas.touchMode) {
            GameCanvas.dialog.setContent(text, null, new MenuItem(Localization.updateLabel(), instance, 1002, link), new MenuItem(Localization.cancelLabel(), instance, 1003, null));
         } else {
            GameCanvas.dialog.setContent(text, new MenuItem(Localization.updateLabel(), instance, 1002, link), new MenuItem("", instance, 1002, link), new MenuItem(Localization.cancelLabel(), instance, 1003, null));
         }
         GameCanvas.dialog.activate();

      } else if(kind == 1) {
         GameCanvas.dialog.setContent(text, new MenuItem(Localization.updateLabel(), instance, 1002, link), new MenuItem("", instance, 1002, link), new MenuItem(Localization.cancelLabel(), instance, 1003, null));
         GameCanvas.dialog.activate();
      } else if(kind == 2) {
         GameCanvas.dialog.setContent(text, new MenuItem(Localization.updateLabel(), instance, 1002, link), new MenuItem("", instance, 1002, link), new MenuItem(Localization.cancelLabel(), instance, 1003, null));
         GameCanvas.closeDialog();
      }
   }

   public final void showAlert(String text) {
      GameCanvas.showMessage(text);
   }

   public final void onPlayerState(int playerId, byte state) {
      GameScreen.clearKeyState();
      GameCanvas.roomScreen.setPlayerState(playerId, state);
   }

   public final void onAction(int command, Object data) {
      // Each command is tested in its own if rather than an else chain; since command holds one
      // value, at most one block runs, and only 2000 and 2001 can return early.
      if(command == 5000) {
         if(GameCanvas.loginScreen.quitOnBack) {
            MyMidlet.quit();
         } else {
            GameCanvas.closeDialog();
         }
      }

      if(command == 1000) {
         ServerRequests.getInstance().requestZoneList();
      }

      if(command == 1001) {
         GameCanvas.closeDialog();
         // Without a current room command 1001 goes to the options screen, otherwise to the menu
         // screen.
         if(AppState.currentRoom == null) {
            GameCanvas.optionsScreen.activate();
         } else {
            GameCanvas.menuScreen.activate();
         }
      }

      String url;
      // open the link and close the application
      if(command == 1002) {
         url = (String)data;

         // If platformRequest throws, notifyDestroyed is skipped and the exception is swallowed,
         // so the application keeps running with the dialog still shown.
         try {
            MyMidlet.instance.platformRequest(url);
            MyMidlet.instance.notifyDestroyed();
         } catch (Exception e) {
            ;
         }
      }

      if(command == 1003) {
         GameCanvas.closeDialog();
      }

      if(command == 1004) {
         // Unlike 1002 this opens the link without ending the application, and the dialog is
         // closed whether or not the request threw.
         url = (String)data;

         try {
            MyMidlet.instance.platformRequest(url);
         } catch (Exception e) {
            ;
         }

         GameCanvas.closeDialog();
      }

      if(command == 2000) {
         // With exactly one known server there is nothing to switch to, so the application quits;
         // otherwise the server screen is created on first use and shown.
         if(ServerSelectMenu.names != null && ServerSelectMenu.names.length == 1) {
            MyMidlet.quit();
            return;
         }

         if(GameCanvas.serverScreen == null) {
            GameCanvas.serverScreen = new ServerSelectMenu();
         }

         GameCanvas.serverScreen.activate();
         GameCanvas.closeDialog();
      }

      if(command == 2001) {
         // From any screen but login, exit returns to the login screen, or quits when quitOnBack
         // is set, and closes open world and private chat windows; from the login screen itself it
         // acts like command 2000.
         if(GameCanvas.currentScreen != GameCanvas.loginScreen) {
            GameCanvas.closeDialog();
            if(!GameCanvas.loginScreen.quitOnBack) {
               GameCanvas.loginScreen.activate();
            } else {
               MyMidlet.quit();
            }

            if(GameCanvas.chatScreen.isOpen) {
               GameCanvas.chatScreen.close();
            }

            if(GameCanvas.privateChat != null && GameCanvas.privateChat.isOpen) {
               GameCanvas.privateChat.close();
            }

            return;
         }

         if(ServerSelectMenu.names != null && ServerSelectMenu.names.length == 1) {
            MyMidlet.quit();
            return;
         }

         if(GameCanvas.serverScreen == null) {
            GameCanvas.serverScreen = new ServerSelectMenu();
         }

         GameCanvas.serverScreen.activate();
         GameCanvas.closeDialog();
      }

   }
}
