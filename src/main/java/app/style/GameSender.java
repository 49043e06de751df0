/*
 * Builds client-to-server messages and hands each one to the PacketReceiver obtained from
 * NetConnection.getInstance(). Callers use the single shared object from getInstance. Most methods
 * follow the same steps: create a Packet with a command byte, write fields through its writer in a
 * fixed order, pass it to connection.receive, then close it. Most exceptions are printed and
 * swallowed, so callers never see a failure. Many messages are nested under one of three wrapper
 * commands (-30 via newPacket, -29 via newPacketAlt, -28 via newPacketOther), where the first
 * payload byte picks the sub-command. sendLogin always sends the settings message first, and
 * useItem records lastActionTime after it sends.
 */
package app.style;
import angel.chip.njonline.Prefs;

import angel.chip.njonline.AngelChip;
import angel.chip.njonline.Assets;
import angel.chip.njonline.Graphics;

import app.io.NetConnection;
import app.io.Packet;
import app.io.PacketReceiver;

import app.ui.GameObject;
import app.ui.InputField;
import app.ui.MenuScreen;
import app.ui.Popup;
import app.ui.Trig;
import app.ui.Unit;

import game.core.ItemData;
import game.core.MoveEffect;
import game.core.SoundManager;
import game.core.Texts;

import java.io.IOException;
import java.util.Vector;

public class GameSender {

	/**
	 * Created on the first getInstance call and returned unchanged afterwards. It is protected
	 * static, so subclasses in the package can see it.
	 */
	protected static GameSender instance;
	/**
	 * Milliseconds from System.currentTimeMillis(). In this class only useItem sets it, after its
	 * packet is sent and its bag check is done.
	 */
	public static long lastActionTime;
	/**
	 * Written by sendSettings as the first field after the sub-command byte. It is not final, so
	 * any change must happen before sendSettings runs to appear on the wire.
	 */
	public static byte protocolVersion = 2;
	
	/**
	 * Wraps a sub-command under outer command -30. The first payload byte is cmd and the caller's
	 * fields follow it. A sub-command number is only unique within its wrapper: -88 here
	 * (sendRemoveAll) and -88 under newPacketOther (sendCraftRequest) are different messages.
	 */
	public static Packet newPacket(byte cmd) throws IOException{ 
		// Static, unlike newPacketAlt and newPacketOther, so code that has no GameSender instance
		// can still build -30 messages.
		Packet p = new Packet((byte)-30);
		p.writer().writeByte(cmd);
		return p;
	}
	
	/**
	 * Taken once, when the singleton is constructed. Every packet these methods send goes through
	 * its receive method, so replacing the receiver later has no effect on an existing GameSender.
	 */
	PacketReceiver connection = NetConnection.getInstance();
	
	/**
	 * Lazy creation: the first call builds the object and its connection field, and later calls
	 * return that same object.
	 */
	public static GameSender getInstance() {
		if(instance == null) {
			instance = new GameSender();
		}
		return instance;
	}
	 
	 
	public void sendUseItem() {
		// p starts as null so the finally block can reach it. Most senders below repeat this
		// shape: build, write, hand to the connection, close in finally, and print any exception.
		Packet p = null;		
		try {
			p = new Packet((byte)74);
			// The direction is read from the current unit when the method is called, so it must be
			// set before this runs. It goes out as a single byte under command 74.
			p.writer().writeByte(Unit.current().facing3);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	/**
	 * Despite the parameter name, the value is just a 4-byte int under -30/-105. sendDropItemSlot
	 * uses the sibling sub-command -104 with the same layout.
	 */
	public void sendUseItemSlot(int itemCooldown) {
		Packet p = null;		
		try {
			p = newPacket((byte)-105);
			p.writer().writeInt(itemCooldown);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	/**
	 * The message is only the wrapper byte and the sub-command, with no further fields.
	 */
	public void sendRemoveAll() {
		Packet p = null;		
		try {
			p = newPacket((byte)-88);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void sendDropItemSlot(int itemCooldown) {
		Packet p = null;		
		try {
			p = newPacket((byte)-104);
			p.writer().writeInt(itemCooldown);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	/**
	 * Command 83 with an empty body.
	 */
	public void sendConfirm() {
		Packet p = null;		
		try {
			p = new Packet((byte)83);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	/**
	 * The accept family of messages each carry one 4-byte charId: 44 here, 99 in sendJoinAccept,
	 * 106 in sendDuelAccept and 80 in sendFollowAccept.
	 */
	public void sendTradeAccept(int charId) {
		Packet p = null;		
		try {
			p = new Packet((byte) 44);
			p.writer().writeInt(charId);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	
	/**
	 * -85 under the -30 wrapper. sendSell uses -85 under -28, which is a different message.
	 */
	public void sendTradeCancel() {
		Packet p = null;		
		try {
			p = newPacket((byte)-85);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void sendJoinAccept(int charId) {
		Packet p = null;		
		try {
			p = new Packet((byte) 99);
			p.writer().writeInt(charId);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	
	/**
	 * -84 under -30. sendPageRequest uses -84 under -28, which is a different message with two
	 * byte fields.
	 */
	public void sendRest() {
		Packet p = null;		
		try {
			p = newPacket((byte)-84);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void sendDuelAccept(int charId) {
		Packet p = null;		
		try {
			p = new Packet((byte)106);
			p.writer().writeInt(charId);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	
	/**
	 * A -28/-113 request with no fields beyond the sub-command.
	 */
	public void requestClanInfo() {
		Packet p = null;		
		try {
			p = newPacketOther((byte)-113);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void sendBuyShop(int itemId) {
		Packet p = null;
		try {
			p = new Packet((byte)107);
			// itemId is written as a single byte, so only ids that fit in one byte come through
			// unchanged. For example, 300 does not fit.
			p.writer().writeByte(itemId);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void sendFollow() {
		Packet p = null;		
		try {
			p = newPacketOther((byte)-112);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void sendAttack(int cooldown) {
		Packet p = null;		
		try {
			// The cooldown goes out as a full int here, while the sendShort family uses 16 bits.
			p = new Packet((byte)66);
			p.writer().writeInt(cooldown);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void sendClose() {
		Packet p = null;		
		try {
			p = newPacketOther((byte)-111);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	/**
	 * Sends the pickup at most once for the entry that the loop below settles on.
	 */
	public void sendPickup(int id) {
		Packet p = null;
		MoveEffect m = null;
		// The loop keeps overwriting m, so after it ends m refers to the last element of
		// MenuScreen.buttonList. Only that entry's done flag is consulted.
		for(int i=0; i < MenuScreen.buttonList.size(); i++) {
            m = (MoveEffect) MenuScreen.buttonList.elementAt(i);
        }
		// Once done is set at the end of this block, later calls skip the send until other code
		// clears the flag.
		if(!m.done) {
			try {
				p = new Packet((byte)-14);
				// The id is written as a short, so it must fit in 16 bits.
				p.writer().writeShort(id);
				connection.receive(p);
			} catch(Exception e) {
				e.printStackTrace();
			} finally {
				p.close();
			}
			// done is set after the try block whether or not the send succeeded, because the catch
			// swallows any exception.
			m.done = true;
		}
	}
	public void sendInbox() {
		Packet p = null;		
		try {
			p = newPacketOther((byte)-114);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void discardItem(int i) {
		Packet p = null;		
		try {
			// Command -12 with the index as one byte.
			p = new Packet((byte)-12);
			p.writer().writeByte(i);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	/**
	 * Like the charId senders, this uses one 4-byte int, here under command 43.
	 */
	public void sendRank(int id) {
		Packet p = null;		
		try {
			p = new Packet((byte)43);
			p.writer().writeInt(id);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void sendFollowAccept(int charId) {
		Packet p = null;		
		try {
			p = new Packet((byte)80);
			p.writer().writeInt(charId);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void sendViewInfo(int unitId) {
		Packet p = null;		
		try {
			p = new Packet((byte)81);
			p.writer().writeInt(unitId);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void sendPartyRequest(int charId) {
		Packet p = null;		
		try {
			p = new Packet((byte)65);
			p.writer().writeInt(charId);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void sendGiveGold(int handleId) {
		Packet p = null;		
		try {
			// Command 68 with one int. The amount, if any, is not part of this message.
			p = new Packet((byte)68);
			p.writer().writeInt(handleId);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void sendMove(int move) {
		Packet p = null;
		try {
			// -79 under -30 with a 4-byte move value. declineInvite uses -79 under -28.
			p = newPacket((byte)-79);
			p.writer().writeInt(move);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	
	public void requestMap(int targetIndex) {
		Packet p = null;
		try {
			// -109 under -28 with one byte. addStatPoints uses -109 under -30.
			p = newPacketOther((byte)-109);
			p.writer().writeByte(targetIndex);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	
	public void sendOpen(int open) {
		Packet p = null;		
		try {
			// -93 under -30 with one byte. sendName uses -93 under -28 with a string.
			p = newPacket((byte)-93);
			p.writer().writeByte(open);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void sendNamedCommand(byte flag, String value) {
		Packet p = null;		
		try {
			// Command 121. The flag byte comes before the string, so the reader must take the byte
			// first.
			p = new Packet((byte)121);
			p.writer().writeByte(flag);
			p.writer().writeUTF(value);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	
	public void sendByteValue(int index) {
		Packet p = null;
		try {
			// -87 under -30 with one byte. sendRemove uses -87 under -28 with a string.
			p = newPacket((byte)-87);
			p.writer().writeByte(index);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void selectCharacter(int i1, int i2) {
		Packet p;
		// The packet is built before the try, so p is never null when finally closes it.
		p = new Packet((byte)(28));
		try {
			p.writer().writeByte(i1);
			p.writer().writeByte(i2);
			connection.receive(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void sendMoveItem(int x, int y, int level) {
		Packet p = null;
		// The sound plays before the packet is built, so it plays even if the send later fails.
		SoundManager.play2(1, 10);
		try {
			p = new Packet((byte)13);
			p.writer().writeByte(x);
			p.writer().writeByte(y);
			// The level short is appended only when level exceeds 1, so the message length tells
			// the two cases apart. level 1 gives x,y (2 bytes), and level 5 gives x,y,then short 5
			// (4 bytes).
			if(level > 1) {
				p.writer().writeShort(level);
			}
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void sendTradeOffer(int shopType, ItemData[] drawInventory) {
		Packet p = null;
		
		try {
			// send item info
			p = new Packet((byte)45);
			p.writer().writeInt(shopType);
			
			// Two passes are needed because the count byte must come before the entries. For the
			// array [a, null, b], the count is 2, followed by a.cooldown and b.cooldown.
			int itemCounter = 0;
			for(int i=0; i<drawInventory.length; i++) {
				if(drawInventory[i]!=null) {
					itemCounter++;
				}
			}
			
			p.writer().writeByte(itemCounter);
			for(int i=0; i<drawInventory.length; i++) {
				if(drawInventory[i]!=null) {
					// Each item is identified on the wire by its cooldown field, written as one
					// byte. The other item-list senders below use the same convention.
					p.writer().writeByte(drawInventory[i].cooldown);
				}
			}
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void sendItem(ItemData itemData) { 
		Packet p = null;
		SoundManager.play2(1, 10);
		try {
			p = new Packet((byte)22);
			// Command 22 carries a single item's cooldown byte. A null itemData cannot reach the
			// write.
			p.writer().writeByte(itemData.cooldown); 
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void sendItemCount(int slot, int i) { 
		Packet p = null;
		try {
			p = new Packet((byte)102);
			// Command 102: a slot byte followed by a 4-byte count.
			p.writer().writeByte(slot);
			p.writer().writeInt(i);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void sendItemCombine(ItemData slotItemData, ItemData[] drawInventory) { 
		Packet p = null;
		SoundManager.play2(1, 10);
		try {
			p = new Packet((byte)111);
			// The selected item's cooldown comes first, followed by the matches found by the loop,
			// with no count prefix.
			p.writer().writeByte(slotItemData.cooldown);
			
			for(int i=0; i<drawInventory.length; i++) {
				// Only entries whose info.id is 455, 456 or 457 are included. For example, [id
				// 455, null, id 12, id 457] writes two cooldowns, the first and the fourth.
				if(
				   (drawInventory[i]!=null && drawInventory[i].info.id==455) ||
				   (drawInventory[i]!=null && drawInventory[i].info.id==456) ||
				   (drawInventory[i]!=null && drawInventory[i].info.id==457)
				  ) {
					p.writer().writeByte(drawInventory[i].cooldown);
				}
			}
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void sendItemGroup(ItemData slotItemData, ItemData[] inventory, boolean isMove) { 
		Packet p = null;
		SoundManager.play2(1, 10);
		try {
			p = new Packet((byte)21);
			// The boolean comes before the slot cooldown, so its position must stay first.
			// sendSeparate writes the same item list without this flag.
			p.writer().writeBoolean(isMove);
			p.writer().writeByte(slotItemData.cooldown);
			
			for(int i=0; i<inventory.length; i++) {
				if(inventory[i]!=null) {
					p.writer().writeByte(inventory[i].cooldown);
				}
			}
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	
	public void sendKeyPart(String str) {
		try {
			// -122 under -29. requestDataUpdate uses -122 under -28. The close here runs only on
			// the success path, since there is no finally.
			Packet p = newPacketAlt((byte)-122);
			p.writer().writeUTF(str);
			connection.receive(p);
			p.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	public void sendStringInt(String str, int id) {
		Packet p = null;
		try {
			p = newPacketOther((byte)-97);
			// The int comes before the string, which is the reverse of the string-first senders
			// such as sendFriendAction.
			p.writer().writeInt(id);
			p.writer().writeUTF(str);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void sendPosition(String str, int int1, int int2) {
		Packet p = new Packet((byte)1);
		try {
			// Command 1 carries only the two values, each written as a short, so both must fit in
			// 16 bits.
			p.writer().writeShort(int1);
			p.writer().writeShort(int2);
			connection.receive(p);
			p.close();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	public void sendTwoStrings(String str1, String str2) {
		Packet p = null;
		try {
			p = new Packet((byte)-22);
			p.writer().writeUTF(str1);
			p.writer().writeUTF(str2);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void sendMessage(String playerName, String message, byte chatType) {
		Packet p = null;
		// The name and the text are joined with a single space into one string. For example, name
		// "A" and message "hi" give "A hi", followed by the chatType byte.
		message = playerName + " " + message;
		try {
			p = new Packet((byte)-21);
			p.writer().writeUTF(message);
			p.writer().writeByte(chatType);
			connection.receive(p);
		} catch(Exception e) {
			// Unlike the other senders, a failure here prints a fixed line instead of the stack
			// trace.
			System.out.println("Error ----- >");
		} finally {
			p.close();
		}
	}
	public void sendLogin(String name, String password, String referCode) {
		// Only the name and referCode go into this log line.
		Trig.log("Login "+name+" "+referCode);
		// The settings message is sent before the login message on the same connection, so the
		// settings always arrive first.
		getInstance().sendSettings();
		
		try {
			Packet p = newPacketAlt((byte)-127);
			p.writer().writeUTF(name);
			p.writer().writeUTF(password);
			p.writer().writeUTF(referCode);

			// A fixed empty string always fills the fourth string slot, so the encoded device key
			// is always the fifth and the stored value read from Prefs under "random" is always
			// the sixth.
			p.writer().writeUTF("");
			p.writer().writeUTF(Assets.encode(Assets.deviceKey));
			p.writer().writeUTF(Prefs.getString("random"));
			
			connection.receive(p);
			p.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	public void sendRegister(String username, String playername, String password, String gender, String referCode) {
		try {
			// -121 under -29 with five strings in this order. requestMapUpdate uses -121 under
			// -28.
			Packet p = newPacketAlt((byte)-121);
			p.writer().writeUTF(username);
			p.writer().writeUTF(playername);
			p.writer().writeUTF(password);
			p.writer().writeUTF(gender);
			p.writer().writeUTF(referCode);
			
			connection.receive(p);
			p.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	public void sendBytes(String name, byte[] levelData, byte targetWorld) {
		Packet p = null;
		try {
			p = newPacket((byte)-67);
			p.writer().writeUTF(name);
			// The length prefix tells the reader where the raw bytes end. A 3-byte array gives int
			// 3, then the 3 bytes, then the targetWorld byte.
			p.writer().writeInt(levelData.length);
			p.writer().write(levelData);
			// write(int) emits a single byte, so targetWorld takes exactly one byte after the
			// data.
			p.writer().write(targetWorld);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
		
	}
	public void sendLists(Vector npcList, Vector unitList, int type) {
		Packet p = null;
		try {
			// type 0 sends nothing at all, whatever the lists contain.
			if(type != 0) { 
				// When both lists have entries, type 1 gives command 4 and type 2 gives command
				// 73. Any other type leaves p null, and nothing is sent.
				if(npcList.size() > 0 && unitList.size() > 0) { 
					if(type == 1) {
						p = new Packet((byte)4);
					} else if(type == 2) {
						p = new Packet((byte)73);
					} else {
						p = null;
					}
					
					if(p != null) {
						// Only this combined form writes an npc count. The unit ints that follow
						// have no count of their own, so the reader takes the rest of the body as
						// units.
						p.writer().writeByte(npcList.size());
						for(int i=0; i<npcList.size(); i++) {
							GameObject npc = (GameObject) npcList.elementAt(i);
							p.writer().writeByte(npc.id);
						}
						
						for(int i=0; i<unitList.size(); i++) {
							Unit unit = (Unit) unitList.elementAt(i);
							// A null slot in unitList is sent as -1, which keeps the positions of
							// later units intact.
							if(unit != null) { p.writer().writeInt(unit.charId); }
							else { p.writer().writeInt(-1); }
						}
						
					}
				} else if(npcList.size() > 0) { 
					// With only npcs, command 60 carries the npc id bytes with no count prefix.
					p = new Packet((byte)60);
					for(int i=0; i<npcList.size(); i++) {
						GameObject npc = (GameObject) npcList.elementAt(i);
						p.writer().writeByte(npc.id);
					} 
					
				} else if(unitList.size() > 0) { 
					// With only units, command 61 carries the charIds as ints, again with -1 for
					// null entries and no count prefix.
					p = new Packet((byte)61);
					for(int i=0; i<unitList.size(); i++) {
						Unit unit = (Unit) unitList.elementAt(i);
						if(unit != null) { p.writer().writeInt(unit.charId); }
						else { p.writer().writeInt(-1); }
					}
				}
				
				// When both lists are empty, p is still null here and nothing is sent.
				if(p != null) {
					connection.receive(p);
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}	
	}
	
	
	public void sendShort(short cooldown) {
		Packet p = null;
		try {
			// Command 34: one short. sendShortString (92) adds a string after the same short.
			p = new Packet((byte)34);
			p.writer().writeShort(cooldown);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void sendShortString(short cooldown, String username) {
		Packet p = null;
		try {
			
			p = new Packet((byte) 92);
			p.writer().writeShort(cooldown);
			p.writer().writeUTF(username);
			
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void setAutoAccept(boolean flag) {
		Packet p = null;
		try {
			// -76 under -30 with the flag written as a boolean.
			p = newPacket((byte)-76);
			p.writer().writeBoolean(flag);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	/**
	 * One cooldown byte per non-null entry, in array order, with no count prefix. sendItemsAlt
	 * uses the same layout under command 20.
	 */
	public void sendItems(ItemData[] participants) { 
		Packet p = null;
		SoundManager.play2(1, 10);
		try {
			p = new Packet((byte)19); 
			for(int i=0; i<participants.length; i++) {
				if(participants[i]!=null) {
					p.writer().writeByte(participants[i].cooldown);
				}
			}
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	/**
	 * Wraps cmd under outer command -29. sendKeyPart (-122 here) and requestDataUpdate (-122 under
	 * newPacketOther) are therefore different messages.
	 */
	public Packet newPacketAlt(byte cmd) throws IOException{
		Packet p = new Packet((byte)-29);
		p.writer().writeByte(cmd);
		return p;
	}
	public void requestClanChat() {
		Packet p = null;		
		try {
			p = newPacketOther((byte)-92);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void sendKick(int i) {
		Packet p = null;
		try {
			// -86 under -30 with one byte. sendOpenSpecialNpc uses -86 under -28.
			p = newPacket((byte)-86);
			p.writer().writeByte(i);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void sendIntPair(int i1, int i2) {
		Packet p = null;
		try {
			// Despite the method name, both values are written as single bytes. sendIntTriple does
			// the same with three bytes under command 29.
			p = new Packet((byte)42);
			p.writer().writeByte(i1);
			p.writer().writeByte(i2);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void sendIntTriple(int i0, int i1, int i2) {
		Packet p = null;
		try {
			p = new Packet((byte)29);
			p.writer().writeByte(i0);
			p.writer().writeByte(i1);
			p.writer().writeByte(i2);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void sendItemGroupReward(ItemData slotItemData, ItemData[] inventory) {
		Packet p = null;
		int count = 0;
		SoundManager.play2(1, 10);
		try {
			p = new Packet((byte)112);
			// Only entries with info.id 454 are appended after the selected item's cooldown, and
			// count tracks how many were written.
			p.writer().writeByte(slotItemData.cooldown);
			
			for(int i=0; i<inventory.length; i++) {
				if(inventory[i]!=null) {
					if(inventory[i].info.id==454) {
						p.writer().writeByte(inventory[i].cooldown);
						count++;
					}
				}
			}
			// At least 20 matching items are required. With 19 the message Texts.notEnoughItems is
			// shown and nothing is sent, while the finally block still closes the built packet.
			if(count < 20) {
				Assets.showMessage(Texts.notEnoughItems);
				return;
			} else {
				connection.receive(p);
			}
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	
	public void sendStr(String str) {
		// This builds the -28 wrapper by hand, which gives the same leading bytes as
		// newPacketOther(-126). sendTStr uses -126 under -29, which is a different message.
		Packet p = new Packet((byte)-28);
		try {
			p.writer().writeByte(-126);
			p.writer().writeUTF(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		connection.receive(p);
	}
	public void sendFriendAction(String str, int i) {
		Packet p = null;
		try {
			p = newPacketOther((byte)-94);
			// The string comes first and the byte after it.
			p.writer().writeUTF(str);
			p.writer().writeByte(i);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void sendStrIntPair(String str, int i1, int i2) {
		// A hand-built -28 wrapper with sub-command -125: one string followed by two bytes.
		Packet p = new Packet((byte)-28);
		try {
			p.writer().writeByte(-125);
			p.writer().writeUTF(str);
			p.writer().writeByte(i1);
			p.writer().writeByte(i2);
		} catch (Exception e) {
			e.printStackTrace();
		}
		connection.receive(p);
	}
	public void sendStrStr(String str1, String str2) {
		Packet p = null;
		try {
			p = newPacketOther((byte)-99);
			p.writer().writeUTF(str1);
			p.writer().writeUTF(str2);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void sendStrStrStr(String str1, String str2, String str3) {
		try {
			// Command 118 with three strings. sendChatMessage also uses 118, but with a string
			// followed by a short, so the two share an outer command with different layouts.
			Packet p = new Packet((byte)118);
			p.writer().writeUTF(str1);
			p.writer().writeUTF(str2);
			p.writer().writeUTF(str3);
			connection.receive(p);
			p.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void sendChatMessage(short cooldown, String username) {
		Packet p = null;
		try {
			p = new Packet((byte)118);
			// The username is written before the short, which is the reverse of sendShortString's
			// order.
			p.writer().writeUTF(username);
			p.writer().writeShort(cooldown);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void sendItemsAlt(ItemData[] participants) { 
		Packet p = null;
		SoundManager.play2(1, 10);
		try {
			p = new Packet((byte)20); 
			for(int i=0; i<participants.length; i++) {
				if(participants[i]!=null) {
					p.writer().writeByte(participants[i].cooldown);
				}
			}
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	
	/**
	 * The -28 wrapper. It is an instance method, so callers need getInstance() first.
	 */
	public Packet newPacketOther(byte cmd) throws IOException{
		Packet p = new Packet((byte)-28);
		p.writer().writeByte(cmd);
		return p;
	}
	public void requestWorldChat() {
		Packet p = null;
		try {
			p = newPacketOther((byte)-91);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void requestMenuData(int i) {
		Packet p = null;
		try {
			p = new Packet((byte)100);
			p.writer().writeByte(i);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void sendOwnerIntPair(int i1, int i2){
		Packet p = null;
		try {
			p = new Packet((byte)94);
			p.writer().writeInt(i1);
			p.writer().writeByte(i2);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	/**
	 * The third byte is appended only when y is non-negative. For example, (3, 7, -1) sends two
	 * bytes, while (3, 7, 0) sends three.
	 */
	public void requestMonsterAction(int index, int x, int y) {
		Packet p = null;
		try {
			p = new Packet((byte)47);
			p.writer().writeByte(index);
			p.writer().writeByte(x);
			if(y >= 0) {
				p.writer().writeByte(y);
			}
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void sendCStr(String namedName) {
		Packet p = null;
		try {
			// Command -23 with a single string.
			p = new Packet((byte)-23);
			p.writer().writeUTF(namedName);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void sendCStrStr(String str1, String str2) {
		Packet p = null;
		try {
			// -63 under -28 with two strings. sendFInt uses -63 under -30 with an int.
			p = newPacketOther((byte)-63);
			p.writer().writeUTF(str1);
			p.writer().writeUTF(str2);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void sendRegistration(String str1, String str2, String str3) {
		try {
			Packet p = newPacketAlt((byte)-123);
			p.writer().writeUTF(str1);
			p.writer().writeUTF(str2);
			p.writer().writeUTF(str3);
			connection.receive(p);
			p.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	public void sendCItems(ItemData[] participants) {
		Packet p = null;
		SoundManager.play2(1, 10);
		try {
			// The first loop writes at most one cooldown: the first entry whose id is 10 or 11,
			// because of the break.
			p = new Packet((byte)110); 
			for(int i=0; i<participants.length; i++) {
				if((participants[i]!=null && participants[i].info.id==10) || (participants[i]!=null && participants[i].info.id==11) ) {
					p.writer().writeByte(participants[i].cooldown);
					break;
				}
			}
			// The second loop writes every entry with id 455 or 456. For example, [id 11, id 10,
			// id 455] writes the cooldowns of the first and third entries.
			for(int i=0; i<participants.length; i++) {
				if(participants[i]!=null && (participants[i].info.id==455 || participants[i].info.id==456 )) {
					p.writer().writeByte(participants[i].cooldown);
				}
			}
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void requestPartyChat() {
		Packet p = null;
		try {
			p = newPacketOther((byte)-68);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void sendDByte(byte b) {
		Packet p = null;
		try {
			p = new Packet((byte)119);
			p.writer().writeByte(b);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void sendDInt(int i) {
		Packet p = null;
		try {
			p = newPacket((byte)-70);
			// Although the parameter is an int, only one byte is written under -30/-70. sendRStr
			// uses -70 under -28.
			p.writer().writeByte(i);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	/**
	 * Layout: byte, then short. addSkillPoints uses the reverse order (short, then byte).
	 */
	public void addStatPoints(int i1, int i2) {
		Packet p = null;
		try {
			p = newPacket((byte)-109);
			p.writer().writeByte(i1);
			p.writer().writeShort(i2);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void sendCraftRequest(int i0, int i1, int i2) {
		Packet p = null;
		try {
			// Three bytes follow the sub-command, in the order i0, i1, i2.
			p = newPacketOther((byte)-88);
			p.writer().writeByte(i0);
			p.writer().writeByte(i1);
			p.writer().writeByte(i2);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void sendBlock(String str) {
		Packet p = null;
		try {
			p = newPacketOther((byte)-78);
			p.writer().writeUTF(str);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void sendAccountUpdate(String str1, String str2, String str3) {
		try {
			// One of the few positive sub-commands: 120 under -29, followed by three strings.
			Packet p = newPacketAlt((byte)120);
			p.writer().writeUTF(str1);
			p.writer().writeUTF(str2);
			p.writer().writeUTF(str3);
			connection.receive(p);
			p.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	public void requestClanList() {
		Packet p = null;
		try {
			p = newPacketOther((byte)-69);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void sendEInt(int i) {
		Packet p = null;
		try {
			p = newPacketOther((byte)-115);
			p.writer().writeInt(i);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void addSkillPoints(int i1, int i2) {
		Packet p = null;
		try {
			// -108 under -30. sendRInt uses -108 under -28 with a single byte.
			p = newPacket((byte)-108);
			p.writer().writeShort(i1);
			p.writer().writeByte(i2);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void sendFriendRequest(String str) { 
		Packet p = null;
		try {
			p =  new Packet((byte)59);
			p.writer().writeUTF(str);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	
	public void requestUnlock() {
		Packet p = null;
		try {
			System.out.println("UNLOCK CLAN ITEM");
			// The console line is printed before the packet is built, so it appears even if the
			// send fails.
			p = newPacketOther((byte)-62);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void sendFInt(int i) {
		Packet p = null;
		try {
			p = newPacket((byte)-63);
			p.writer().writeInt(i);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void removeItem(int i1, int i2) {
		Packet p = null;
		SoundManager.play2(1, 10);
		try {
			p = new Packet((byte)14);
			p.writer().writeByte(i1);
			// Like the level field in sendMoveItem, the extra value is sent only when it exceeds
			// 1, but here it is a 4-byte int instead of a short.
			if(i2 > 1) { p.writer().writeInt(i2); }
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void sendTradeRequest(String str) {
		Packet p = null;
		try {
			p = new Packet((byte)79);
			p.writer().writeUTF(str);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void acceptInvite() {
		Packet p = null;
		try {
			// acceptInvite (-82) and declineInvite (-79) both carry only the -28 sub-command byte.
			p = newPacketOther((byte)-82);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void sendGInt(int i) {
		Packet p = null;
		try {
			p = newPacket((byte)-61);
			// -61 under -30 with an int. sendReport uses -61 under -28.
			p.writer().writeInt(i);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void sendItemAction(int i0, int i1) {
		Packet p = null;
		try {
			p = new Packet((byte)12);
			p.writer().writeByte(i0);
			p.writer().writeByte(i1);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void sendDeleteEntry(String str) {
		Packet p = null;
		try {
			p = newPacket((byte)-83);
			p.writer().writeUTF(str);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void declineInvite() {
		Packet p = null;
		try {
			p = newPacketOther((byte)-79);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void sendHInt(int i) {
		Packet p = null;
		try {
			p = newPacket((byte)-62);
			p.writer().writeInt(i);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void sendSell(int i1, int i2) {
		Packet p = null;
		try {
			p = newPacketOther((byte)-85);
			// The byte comes first and the 4-byte int after it.
			p.writer().writeByte(i1);
			p.writer().writeInt(i2);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void sendPartyInvite(String str) {
		Packet p = null;
		try {
			p = new Packet((byte)23);
			p.writer().writeUTF(str);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	/**
	 * Sends the menu's current selectedIndex as a byte. The selection must be set before this is
	 * called. requestSlot and sendReport read it the same way.
	 */
	public void requestBonus() {
		Packet p = null;
		try {
			p = newPacketOther((byte)-72);
			p.writer().writeByte(MenuScreen.selectedIndex);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void sendDecline(int i) {
		Packet p = null;
		try {
			// -60 under -30 with an int. requestSlot uses -60 under -28 with the selected index.
			p = newPacket((byte)-60);
			p.writer().writeInt(i);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void sendPartyAction(int i1, int i2) {
		Packet p = null;
		try {
			p = newPacketOther((byte)-104);
			// -104 under -28 with two ints. sendDropItemSlot uses -104 under -30 with one.
			p.writer().writeInt(i1);
			p.writer().writeInt(i2);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void selectEntry(String str) {
		Packet p = null;
		try {
			p = new Packet((byte)24);
			p.writer().writeUTF(str);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void requestSlot() {
		Packet p = null;
		try {
			p = newPacketOther((byte)-60);
			p.writer().writeByte(MenuScreen.selectedIndex);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	/**
	 * Overloaded with sendBuy(String), which sends -95 instead of -90, so the argument type
	 * decides which message goes out.
	 */
	public void sendBuy(int i) {
		Packet p = null;
		try {
			p = newPacketOther((byte)-90);
			p.writer().writeInt(i);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void requestCharInfo(String letter) {
		Packet p = null;
		try {
			p = new Packet((byte)93);
			p.writer().writeUTF(letter);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void sendSettings() {
		try {
			// Field order: protocol version, screen type, sound flag, server id, client version,
			// typing flag, auto-login flag, device info, one zero byte, one zero int, mode byte,
			// user provider, provider info. The reader relies on this exact order.
			Packet p = newPacketAlt((byte)-125);
			p.writer().writeByte(protocolVersion);
			p.writer().writeByte(Graphics.screenType);
			p.writer().writeBoolean(Assets.soundOn);
			p.writer().writeInt(Assets.serverId);
			p.writer().writeInt(Assets.clientVersion);
			p.writer().writeBoolean(InputField.typing);
			p.writer().writeBoolean(Assets.autoLogin);
			p.writer().writeUTF(AngelChip.deviceInfo);
			p.writer().writeByte(0);
			p.writer().writeInt(0);
			// When platform is 2 the mode byte is 0, otherwise it is Texts.standardMode.
			p.writer().writeByte( (AngelChip.platform!= 2) ? Texts.standardMode : 0 );
			p.writer().writeInt(AngelChip.userProvider);
			// Logs the provider value that was just written.
			System.out.println("USERPROVIDER ---> "+(int) AngelChip.userProvider);
			p.writer().writeUTF(AngelChip.providerInfo);
			connection.receive(p);
			p.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	public void sendCoins(int i) {
		Packet p = null;
		try {
			p = newPacketOther((byte)-89);
			p.writer().writeInt(i);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void sendTitleRequest(String str) {
		Packet p = null;
		try {
			p = new Packet((byte)-20);
			p.writer().writeUTF(str);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void sendZoneEntered() {
		// Command -17 with an empty body. There is no try block here, so any exception from these
		// calls reaches the caller.
		Packet p = new Packet((byte)(-17));
		connection.receive(p); 
		p.close();
	}
	public void sendYen(int i) {
		Packet p = null;
		try {
			p = newPacketOther((byte)-105);
			p.writer().writeInt(i);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void sendPlayerRequest(String letter) {
		Packet p = null;
		try {
			// The same outer command -21 as sendMessage, but it carries only one string and no
			// chatType byte.
			p = new Packet((byte)-21);
			p.writer().writeUTF(letter);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void requestList() {
		Packet p = null;
		try {
			p = newPacket((byte)-77);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void sendView(int i) {
		Packet p = null;
		try {
			p = newPacketOther((byte)-102);
			p.writer().writeInt(i);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void sendListRequest(String letter) {
		Packet p = null;
		try {
			p = new Packet((byte)-19);
			p.writer().writeUTF(letter);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void requestMenu() {
		Packet p = null;
		try {
			p = new Packet((byte)36);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void sendSelectTarget(int i) {
		Packet p = null;
		try { 
			p = newPacketOther((byte)-103);
			p.writer().writeInt(i);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void loadRecord(String str) {
		Packet p = null;
		try {
			p = newPacket((byte)-65);
			p.writer().writeUTF(str);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void requestNext() {
		Packet p = null;
		try {
			// requestNext (-107) and requestPrevious (-106) are adjacent -30 sub-commands with no
			// fields.
			p = newPacket((byte)-107);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void sendSingleInt(int i) {
		Packet p = null;
		try {
			p = new Packet((byte)104);
			p.writer().writeInt(i);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void sendBuy(String str) {
		Packet p = null;
		try {
			p = newPacketOther((byte)-95);
			p.writer().writeUTF(str);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void requestPrevious() {
		Packet p = null;
		try {
			p = newPacket((byte)-106);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void requestItemInfo(int i) {
		Packet p = null;
		try {
			p = new Packet((byte)105);
			p.writer().writeInt(i);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void sendName(String str) {
		Packet p = null;
		try {
			p = newPacketOther((byte)-93);
			p.writer().writeUTF(str);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void requestStorage() {
		Packet p = null;
		try {
			// Command 56, empty. sendCloseBuild sends the neighbouring command 57, also empty.
			p = new Packet((byte)56);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void sendQInt(int i) {
		Packet p = null;
		try {
			System.out.println(">>>>>>>>>>>>>>> SEND CAT KEO");
			p = new Packet((byte)113);
			// Written as a short under command 113, so the value must fit in 16 bits.
			p.writer().writeShort(i);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void sendRemove(String str) {
		Packet p = null;
		try {
			p = newPacketOther((byte)-87);
			p.writer().writeUTF(str);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void sendCloseBuild() {
		Packet p = null;
		try {
			p = new Packet((byte)57);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void sendRInt(int i) {
		Packet p = null;
		try {
			p = newPacketOther((byte)-108);
			p.writer().writeByte(i);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void sendRStr(String str) {
		Packet p = null;
		try {
			p = newPacketOther((byte)-70);
			p.writer().writeUTF(str);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void confirmTrade() {
		Packet p = null;
		try {
			p = new Packet((byte)46);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void sendSInt(int i) {
		Packet p = null;
		try {
			// sendSInt (15), sendUInt (16) and sendVInt (17) each send one byte under consecutive
			// outer commands.
			p = new Packet((byte)15);
			p.writer().writeByte(i);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void sendReport(String str) {
		Packet p = null;
		try {
			p = newPacketOther((byte)-61);
			// The menu's selected index comes first, then the string, so the selection must be set
			// before this is called.
			p.writer().writeByte(MenuScreen.selectedIndex);
			p.writer().writeUTF(str);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void requestLogout() {
		Packet p = null;
		try {
			// Command -9 with an empty body. sendPlayerDead uses -10 the same way.
			p = new Packet((byte)-9);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void sendTInt(int i) {
		Packet p = null;
		try {
			p = new Packet((byte)108);
			p.writer().writeByte(i);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void sendTStr(String str) {
		try {
			// -126 under -29. sendStr builds -126 under -28.
			Packet p = newPacketAlt((byte)-126);
			p.writer().writeUTF(str);
			connection.receive(p);
			p.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	public void sendPlayerDead() {
		Packet p = null;
		try {
			p = new Packet((byte)-10);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void sendUInt(int i) {
		Packet p = null;
		try {
			p = new Packet((byte)16);
			p.writer().writeByte(i);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void requestDataUpdate() {
		Packet p = null;
		try {
			p = newPacketOther((byte)-122);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void sendVInt(int i) {
		Packet p = null;
		try {
			p = new Packet((byte)17);
			p.writer().writeByte(i);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void requestMapUpdate() {
		Packet p = null;
		try {
			p = newPacketOther((byte)-121);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void useItem(int i) {
		Packet p = null;
		try {
			p = new Packet((byte)11);
			p.writer().writeByte(i);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
		
		// The bag slot is read after the packet has been handed off. An item whose info.type is 24
		// resets the menu screen and opens a popup with empty text. An empty slot skips this step.
		if(Unit.current().bag[i]!=null) {
			if(Unit.current().bag[i].info.type==24) {
				MenuScreen.getInstance().resetAll();
				Popup.show("");
			}
		}
		// The timestamp is set even if the send failed, because the catch above swallows the
		// error.
		lastActionTime = System.currentTimeMillis();
	}
	public void requestSkillUpdate() {
		Packet p = null;
		try {
			p = newPacketOther((byte)-120);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	/**
	 * Sent as a short, so values must fit in 16 bits. sendTalkToNpc uses the same width under command
	 * 40.
	 */
	public void selectSkill(int i) {
		Packet p = null;
		try {
			p = new Packet((byte)41);
			p.writer().writeShort(i);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void requestItemUpdate() {
		Packet p = null;
		try {
			p = newPacketOther((byte)-119);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void sendTalkToNpc(int i) {
		Packet p = null;
		try {
			p = new Packet((byte)40);
			p.writer().writeShort(i);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void notifyResourcesReady() {
		Packet p = null;
		try {
			p = newPacketOther((byte)-101);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	/**
	 * Sub-command -103 also appears under newPacketOther in sendSelectTarget. The two wrappers keep them
	 * distinct.
	 */
	public void sendUpgrade(int i) {
		Packet p = null;
		try {
			p = newPacket((byte)-103);
			p.writer().writeByte(i);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void requestReward() {
		Packet p = null;
		try {
			// requestReward (-100), requestRanking (-98), requestMail (-96) and sendOpenSpecialNpc
			// (-86) each carry only a -28 sub-command.
			p = newPacketOther((byte)-100);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void requestRanking() {
		Packet p = null;
		try {
			p = newPacketOther((byte)-98);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void requestMail() {
		Packet p = null;
		try {
			p = newPacketOther((byte)-96);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void sendOpenSpecialNpc() {
		Packet p = null;
		try {
			p = newPacketOther((byte)-86);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void sendPageRequest(int i0, int i1) {
		Packet p = null;
		try {
			p = newPacketOther((byte)-84);
			// Two bytes in the order i0, i1.
			p.writer().writeByte(i0);
			p.writer().writeByte(i1);
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	public void sendSeparate(ItemData slotItemData, ItemData[] inventory) { 
		Packet p = null;
		SoundManager.play2(1, 10);
		try {
			p = new Packet((byte)115);
			// The same layout as sendItemGroup without its leading boolean: the selected item's
			// cooldown, then every non-null inventory entry's cooldown, with no count prefix.
			p.writer().writeByte(slotItemData.cooldown);
			
			for(int i=0; i<inventory.length; i++) {
				if(inventory[i]!=null) {
					p.writer().writeByte(inventory[i].cooldown);
				}
			}
			connection.receive(p);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}
	
	
}
