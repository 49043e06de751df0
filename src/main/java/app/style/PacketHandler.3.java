package app.style;
import angel.chip.njonline.Prefs;

import android.graphics.Bitmap;

import app.bubble.AnimatedEffect;
import app.io.ConnectionListener;
import app.io.Packet;
import app.ui.GameObject;
import app.ui.LoadingQueue;
import app.ui.MenuScreen;
import app.ui.MessageBanner;
import app.ui.Popup;
import app.ui.Tile;
import app.ui.TileMap;
import app.ui.Unit;

import angel.chip.njonline.Assets;

import game.core.ChatManager;
import game.core.Effect;
import game.core.ItemData;
import game.core.InventoryEntry;
import game.core.MoveEffect;
import game.core.NamedTag;
import game.core.ScreenLabel;
import game.core.ShortRect;
import game.core.MonsterSprite;
import game.core.Task;
import game.core.Texts;

import java.util.Vector;

// Packet readers for unit state, storage, command dispatch and world loading.
// Members used here but declared in other parts of the class:
//   public static Bitmap decodeBitmap(byte[] bytes)
//   public void handlePacket2(Packet packet)
//   public void handleSms(Packet packet)
//   public void handleGameMessage(Packet packet)
public class PacketHandler implements ConnectionListener {
	int counter = 0;

	/**
	 * Fields are read in wire order, so no read may be moved or dropped. Any exception returns
	 * false and leaves the unit partly updated, with no rollback.
	 */
	public boolean readPlayerState(Unit unit, Packet packet) {
		boolean result = false;
		try {
			unit.title = packet.reader().readUTF();
			// The direction byte is only on the wire when the title is non-empty.
			if (!unit.title.equals("")) {
				unit.direction = packet.reader().readByte();
			}
			unit.dead = packet.reader().readBoolean();
			unit.team = packet.reader().readByte();
			unit.stats = MenuScreen.levelInfos[packet.reader().readByte()];
			unit.dashFrames = packet.reader().readByte();
			unit.headId = packet.reader().readShort();
			unit.displayName = packet.reader().readUTF();
			unit.currentMp = packet.reader().readInt();
			unit.mapY = packet.reader().readInt();
			unit.colOffset = packet.reader().readUnsignedByte();
			unit.bonusOne = packet.reader().readShort();
			unit.bonusTwo = packet.reader().readShort();
			unit.animationId = packet.reader().readShort();
			byte targetType = packet.reader().readByte();
			if (unit.bonusOne == -1) {
				unit.endAttack();
			}
			if (unit.bonusTwo == -1) {
				unit.resetSlotTwo();
			}
			if (unit.animationId == -1) {
				unit.resetSlotThree();
			}
			if (targetType == -1) {
				unit.lastTarget = null;
			} else {
				// This uses posX and posY before they are overwritten below, so the marker sits 40
				// above the previous position, not the new one.
				unit.lastTarget = new GameObject((byte) -1, false, false, false,
						false, false, targetType, 1, 0, 0, 0, (short) unit.posX,
						(short) (unit.posY - 40), (byte) 4, (byte) 0, false);
				unit.lastTarget.displayMode = 5;
			}
			unit.posX = unit.guildRank = packet.reader().readShort();
			unit.posY = unit.guildPoints = packet.reader().readShort();
			unit.bonusHp = packet.reader().readShort();
			unit.bonusMp = packet.reader().readShort();
			byte effectCount = packet.reader().readByte();
			for (int i = 0; i < effectCount; i++) {
				Effect eff = new Effect(packet.reader().readByte(), packet
						.reader().readInt(), packet.reader().readInt(), packet
						.reader().readShort());
				unit.equipped.addElement(eff);
				// An effect of group 11 or 12 marks the unit dead, which also skips the follow
				// effect spawned below.
				if (eff.template.group == 12 || eff.template.group == 11) {
					unit.dead = true;
				}
			}
			if (!unit.dead) {
				AnimatedEffect.spawnFollowing(60, unit, 1);
			}
			if (unit.currentMp == 0) {
				unit.kind = 14;
				if (Unit.current().dashDistance == unit.dashDistance) {
					MenuScreen.getInstance().resetAll();
				}
			}
			// Only the first monster whose template group equals displayName is updated.
			if (unit.dashDistance == -Unit.current().dashDistance) {
				for (int i = 0; i < MenuScreen.monsterList.size(); i++) {
					MonsterSprite mc = (MonsterSprite) MenuScreen.monsterList
							.elementAt(i);
					if (mc.template.group.equals(unit.displayName)) {
						mc.updateState();
						break;
					}
				}
			}
			unit.deadFlag = packet.reader().readBoolean();
			unit.frozen = packet.reader().readBoolean();
			if (unit.isDead2()) {
				AnimatedEffect.spawn(141, unit.posX, unit.posY, 0);
			}
			// optional overrides; values of -1 keep what was read above
			short[] x = new short[] { packet.reader().readShort(),
					packet.reader().readShort(), packet.reader().readShort(),
					packet.reader().readShort() };
			if (x[0] > -1) {
				unit.headId = x[0];
			}
			if (x[1] > -1) {
				unit.bonusOne = x[1];
			}
			if (x[2] > -1) {
				unit.bonusTwo = x[2];
			}
			if (x[3] > -1) {
				unit.animationId = x[3];
			}
			Task.attachPlayer(unit);
			result = true;
		} catch (Exception ex) {
		}
		return result;
	}

	@Override
	public void onDisconnected() {
		Assets.getInstance().onDisconnect();
	}


	public void readStorageItems(Packet pk) {
		ItemData item;
		try {
			int i = pk.reader().readUnsignedByte();
			// The index is an unsigned byte, 0 to 255; an index past the array throws here before
			// any field is written.
			item = MenuScreen.gameState.items[i];
			item.expireTime = pk
					.reader().readLong();
			item.startY = pk
					.reader().readInt();
			item.cost = pk
					.reader().readByte();
			item.slots = new Vector<>();
		} catch (Exception ex) {
			ex.printStackTrace();
			// The return is needed because item is not assigned when the first block fails.
			return;
		}
		try {
			// The slot list has no count; entries are read until the reader throws, so running off
			// the end of the packet is the normal way out and any exception here ends the list
			// silently.
			for (;;) {
				item.slots
						.addElement(new InventoryEntry(pk.reader().readByte(),
								pk.reader().readShort()));
			}
		} catch (Exception ex) {
			return;
		}
	}

	@Override
	public void onConnected() {
		System.out.println("Connect ok");
	}

	public void readStorageUpdate(Packet pk) {
		ItemData item;
		try {
			int groupId = pk.reader().readInt();
			// If no effect's item has this power, item stays null and item.kind throws; the catch
			// logs it and returns.
			item = null;
			for (int i = 0; i < MenuScreen.effects.length; i++) {
				if (MenuScreen.effects[i].item.power == groupId) {
					item = MenuScreen.effects[i].item;
					break;
				}
			}
			item.kind = 37;
			item.expireTime = -1;
			item.startY = pk.reader().readInt();
			// Items that are not basic tier keep their old slots, level and cost; only kind,
			// expireTime and startY change.
			if (!item.isBasicTier()) {
				return;
			}
			item.slots = new Vector<>();
		} catch (Exception ex) {
			ex.printStackTrace();
			return;
		}
		try {
			item.level = pk.reader().readByte();
			item.cost = pk.reader().readByte();
			// As in readStorageItems, the end of the packet ends the slot list; if level or cost
			// cannot be read, slots stays empty.
			for (;;) {
				item.slots.addElement(new InventoryEntry(pk.reader()
						.readByte(), pk.reader().readShort()));
			}
		} catch (Exception ex) {
			return;
		}
	}

	public void handleCommand(Packet commandPacket) {
		Packet pk = commandPacket;
		try {
			switch (pk.type) {
			case -30:
				handleGameMessage(pk);
				break;
			case -25: {
					String message = pk.reader().readUTF();
					MessageBanner.show(message, 150, Font.primary);
					ChatManager.getInstance().addMessage(Texts.worldChannel[0],
							Texts.systemSender, message);
				}
				break;
			case -29:
				handleSms(pk);
				break;
			case -20: {
					String sender = pk.reader().readUTF();
					String responseMsg = pk.reader().readUTF();
					ChatManager.getInstance().addMessage(Texts.clanChannel[0], sender,
							responseMsg);
					// The flag is set unless a confirm is pending and the selected channel has
					// kind 1.
					if (!MenuScreen.confirmPending
							|| ChatManager.getInstance().getSelected().kind != 1) {
						ChatManager.getInstance();
						ChatManager.isLocked = true;
					}
				}
				break;
			case -22: {
					String n = pk.reader().readUTF();
					String m = pk.reader().readUTF();
					ChatManager.getInstance().addMessage(n, n, m);
					// A suggestion is added only when that sender's conversation is not already
					// the selected one and no alert is up.
					if ((MenuScreen.confirmPending && ChatManager.getInstance()
							.getSelected().name.equals(n))
							|| ChatManager.hasAlert) {
						break;
					}
					ChatManager.getInstance().addSuggestion(n);
				}
				break;
			case -26:
				Assets.showMessage(pk.reader().readUTF());
				break;
			case -24:
				LoadingQueue.addMessageWithIcon(pk.reader().readUTF(), 50,
						Font.secondary);
				break;
			case -19: {
					String sender = pk.reader().readUTF();
					String warMsg = pk.reader().readUTF();
					ChatManager.getInstance().addMessage(Texts.allianceChannel[0], sender,
							warMsg);
					// The flag is set unless a confirm is pending and the selected channel has
					// kind 4.
					if (!MenuScreen.confirmPending
							|| ChatManager.getInstance().getSelected().kind != 4) {
						ChatManager.getInstance();
						ChatManager.isOpen = true;
					}
				}
				break;
			case -28:
				handlePacket2(pk);
				break;
			case 82: {
					MenuScreen.bookmarks.removeAllElements();
					boolean showLabel = pk.reader().readBoolean();
					// At most six bookmarks are read; a short packet stops the loop early and
					// keeps those already added.
					for (int i = 0; i < 6; i++) {
						try {
							MenuScreen.bookmarks.addElement(new Task(pk
									.reader().readInt(), pk.reader().readByte(),
									pk.reader().readUTF(), showLabel));
						} catch (Exception ex) {
							break;
						}
					}
					MenuScreen.getInstance().refreshBookmarks();
				}
				break;
			case 83:
				MenuScreen.bookmarks.removeAllElements();
				MenuScreen.getInstance().refreshBookmarks();
				break;
			case 84: {
				NamedTag item = new NamedTag(pk.reader().readUTF(), pk.reader()
						.readByte());
				MenuScreen.getInstance().removeEntry(item.name);
				if (item.kind == 0) {
					LoadingQueue.addMessage(Texts.addedPrefix + " " + item.name + " "
							+ Texts.addedSuffix);
					MenuScreen.buyList.addElement(item);
				} else if (item.kind == 1) {
					for (int i = 0; i < MenuScreen.buyList.size(); i++) {
						if (((NamedTag) MenuScreen.buyList.elementAt(i)).name
								.equals(item.name)) {
							MenuScreen.buyList.removeElementAt(i);
							break;
						}
					}
					LoadingQueue.addMessage(Texts.acceptedPrefix + " " + item.name + " "
							+ Texts.acceptedSuffix);
					item.kind = 3;
					MenuScreen.buyList.insertElementAt(item, 0);
				}
				if (MenuScreen.buyMode) {
					MenuScreen.getInstance().sortRows(0);
					MenuScreen.selectedRow = 0;
					MenuScreen.scrollBar.reset();
				}
			}
				break;
			case 57:
				Assets.closeDialog();
				MenuScreen.getInstance().resetAll();
				break;
			case 58:
				MenuScreen.auctionItems = null;
				MenuScreen.auctionSlots = null;
				// The reward count is appended to the title and shown as floating text before
				// being zeroed below.
				if (MenuScreen.getInstance().rightCount > 0) {
					MenuScreen screen = MenuScreen.getInstance();
					screen.title = new StringBuilder(String.valueOf(screen.title)).append(", ").append(MenuScreen.getInstance().rightCount).append(" ").append(
							Texts.rewardUnit).toString();
					MenuScreen.addMessage(
							"+" + MenuScreen.getInstance().rightCount, Unit
									.current().posX, Unit.current().posY
									- Unit.current().headRoom - 10, 0, -2, 6);
				}
				MenuScreen screen = MenuScreen.getInstance();
				MenuScreen.getInstance().rightCount = 0;
				screen.bonusGold = 0;
				MenuScreen.getInstance().resetAll();
				Unit.current().animStep = pk.reader().readInt();
				Popup.hide();
				if (!MenuScreen.getInstance().title.equals("")) {
					LoadingQueue.addMessage(new StringBuilder(String.valueOf(Texts.rewardPrefix)).append(" ").append(MenuScreen.getInstance().title).toString());
				}
				break;
			case 55:
                Assets.getInstance().showPromptWithValue(pk.reader().readUTF(),
                        pk.reader().readUTF(), pk.reader().readShort(), pk
                                .reader().readUTF(), pk.reader().readUTF());
				break;
			case 53: {
					MenuScreen.getInstance().resetAll();
					String text = pk.reader().readUTF();
					String cta = pk.reader().readUTF();
					MenuScreen.getInstance().showMessage(text, cta, false);
				}
				break;
			case 54:
                Assets.getInstance().showPrompt(pk.reader().readUTF(),
                        pk.reader().readUTF(), pk.reader().readUTF(), pk
                                .reader().readUTF());
				break;
			case 59: {
					String playerName = pk.reader().readUTF();
					NamedTag reqItem = new NamedTag(playerName, (byte) 4);
					MenuScreen.pendingInvites.addElement(reqItem);
					LoadingQueue.addMessageWithIcon(playerName + " " + Texts.inviteSuffix, 20, Font.highlight);
					if (MenuScreen.buyMode) {
						boolean found = false;
						for (int i = 0; i < MenuScreen.buyList.size(); i++) {
							if (((NamedTag) MenuScreen.buyList.elementAt(i)).name.equals(playerName)) {
								found = true;
								break;
							}
						}
						if (!found) {
							MenuScreen.buyList.addElement(reqItem);
							MenuScreen.getInstance().sortRows(0);
							MenuScreen.selectedRow = 0;
							MenuScreen.scrollBar.reset();
						}
					}
				}
				break;
			case 85:
				((GameObject) MenuScreen.npcList.elementAt(pk.reader().readUnsignedByte())).flagged = pk
						.reader().readBoolean();
				break;
			case 86:
				((GameObject) MenuScreen.npcList.elementAt(pk.reader().readUnsignedByte())).locked = pk
						.reader().readBoolean();
				break;
			case 89:
				((GameObject) MenuScreen.npcList.elementAt(pk.reader().readUnsignedByte())).marked = pk
						.reader().readBoolean();
				break;
			case 117:
				{
					try {
						TileMap.tileImages.clear();
						MenuScreen.drawQueueB.removeAllElements();
						MenuScreen.drawQueueC.removeAllElements();
						MenuScreen.drawQueueA.removeAllElements();
						byte tc = pk.reader().readByte();
						int i;
						for (i = 0; i < tc; i++) {
							String key = new StringBuilder(String.valueOf(pk.reader().readShort())).toString();
							int len = pk.reader().readInt();
							// The length comes off the wire and is checked against the bytes still
							// unread before allocating, so a negative or oversized length throws
							// instead of allocating a huge array.
							if (len < 0 || len > pk.reader().available()) {
								throw new IllegalArgumentException("tile image length " + len);
							}
							byte[] b = new byte[len];
							pk.reader().read(b);
							Bitmap b2 = decodeBitmap(b);
							TileMap.tileImages.put(key, b2);
						}
                        int j = pk.reader().readUnsignedByte();
						for (i = 0; i < j; i++) {
							int k = pk.reader().readUnsignedByte();
							Tile w = new Tile(pk.reader().readUnsignedByte(), pk.reader()
									.readUnsignedByte());
							w.spriteId = k;
							MenuScreen.drawQueueB.addElement(w);
						}
						int m = pk.reader().readUnsignedByte();
						for (i = 0; i < m; i++) {
							int k = pk.reader().readUnsignedByte();
							Tile w = new Tile(pk.reader().readUnsignedByte(), pk.reader()
									.readUnsignedByte());
							w.spriteId = k;
							MenuScreen.drawQueueC.addElement(w);
						}
						int x = pk.reader().readUnsignedByte();
						for (i = 0; i < x; i++) {
							int k = pk.reader().readUnsignedByte();
							Tile t = new Tile(pk.reader().readUnsignedByte(), pk.reader()
									.readUnsignedByte());
							t.spriteId = k;
							MenuScreen.drawQueueA.addElement(t);
						}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			// falls through: a chat line is read next, as for -21
			case -21: {
					String sender = pk.reader().readUTF();
					String text = pk.reader().readUTF();
					ChatManager.getInstance().addMessage(Texts.worldChannel[0], sender, text);
					if (!ChatManager.visible) {
						MessageBanner.show(sender + ": " + text, 80, Font.primary);
					}
				}
				break;
			case 79: {
				int uid = pk.reader().readInt();
				Assets.showConfirm(pk.reader().readUTF() + " " + Texts.requestSuffix, 8887, new Integer(uid), 8888, new Integer(uid));
				break;
			}
			case 91:
				((GameObject) MenuScreen.npcList.elementAt(pk.reader().readUnsignedByte())).active = pk
						.reader().readBoolean();
				break;
			case 90: {
					int idx = pk.reader().readUnsignedByte();
					GameObject obj = (GameObject) MenuScreen.npcList.elementAt(idx);
					obj.shown = pk.reader().readBoolean();
					if (!obj.shown) {
						AnimatedEffect.spawn(77, obj.posX, obj.posY - 9, 1);
					}
				}
				break;
			case 119: {
				byte answer = pk.reader().readByte();
				if (answer == -1) {
					MenuScreen.isItemUpdated = true;
					MenuScreen.gold = pk.reader().readInt();
					// The gold value is compared with a fixed threshold; at or below it the
					// current player position is stored as the marker.
					if (MenuScreen.gold > 360) {
						MenuScreen.isStatusUpdated = true;
					} else {
						MenuScreen.isStatusUpdated = false;
						MenuScreen.markerX = Unit.current().posX;
						MenuScreen.markerY = Unit.current().posY;
					}
				} else if (answer == 0) {
					Unit bc = MenuScreen.findShipById(
							pk.reader().readInt());
					if (bc != null) {
						AnimatedEffect.spawn(141, bc.posX, bc.posY, 2);
						bc.guildRank = pk.reader().readShort();
						bc.guildPoints = pk.reader().readShort();
						AnimatedEffect.spawn(141, bc.posX, bc.posY, 2);
					}
				} else {
					MenuScreen.isItemUpdated = false;
					MenuScreen.autoPlayTimer = 0;
				}
			}
				break;
			default:
			}
			// The packet is closed on every path: below after a normal or Exception exit, and in
			// the Throwable handler before rethrowing.
			if (pk == null) {
				return;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			if (pk == null) {
				return;
			}
		} catch (Throwable th) {
			if (pk != null) {
				pk.close();
			}
			throw th;
		}
		pk.close();
	}

	public void loadWorld(Packet pk) {
		MoveEffect be;
		GameObject npc;
		int j;
		try {
			// The same short sets posX and two other fields, as does the next read for posY.
			Unit.current().posX = Unit.current().chatLines = Unit.current().partyCount = pk.reader()
					.readShort();
			Unit.current().posY = Unit.current().chatScroll = Unit.current().guildId = pk.reader()
					.readShort();
			byte kc = pk.reader().readByte();
			for (int i = 0; i < kc; i++) {
				// Regions, NPCs, labels, monsters and buttons are appended; nothing in this method
				// clears those lists.
				TileMap.regions.addElement(new ShortRect(pk.reader().readShort(), pk
						.reader().readShort(), pk.reader().readShort(), pk
						.reader().readShort()));
			}
			byte npcCount = pk.reader().readByte();
			// The count is a signed byte, so a negative count adds no NPCs, and the index byte
			// covers at most 127 entries.
			for (byte i = 0; i < npcCount; i++) {
				npc = new GameObject(i, pk.reader().readBoolean(), pk.reader()
						.readBoolean(), pk.reader().readBoolean(), pk.reader()
						.readBoolean(), pk.reader().readBoolean(), pk.reader()
						.readUnsignedByte(), pk.reader().readByte(), pk
						.reader().readInt(), pk.reader().readByte(), pk
						.reader().readInt(), pk.reader().readShort(), pk
						.reader().readShort(), pk.reader().readByte(), pk
						.reader().readByte(), pk.reader().readBoolean());
				if (GameObject.templates[npc.templateId].moveType != 0) {
					int k = i % 3;
					if (k == 0) {
						npc.facing = -1;
					} else {
						npc.facing = 1;
					}
					// Moving NPCs are spread sideways by 10 - i % 20, from +10 down to -9; for
					// example i = 15 shifts by -5. Every third index faces -1.
					npc.posX += 10 - i % 20;
				}
				MenuScreen.npcList.addElement(npc);
			}

			byte labelCount = pk.reader().readByte();
			for (j = 0; j < labelCount; j++) {
				MenuScreen.labelList.addElement(new ScreenLabel(pk.reader().readUTF(), pk
						.reader().readShort(), pk.reader().readShort()));
			}
			byte monsterCount = pk.reader().readByte();
			for (j = 0; j < monsterCount; j++) {
				MenuScreen.monsterList.addElement(new MonsterSprite(j, pk.reader()
						.readByte(), pk.reader().readShort(), pk.reader()
						.readShort(), pk.reader().readByte()));
			}
			byte beCount = pk.reader().readByte();
			for (j = 0; j < beCount; j++) {
				be = new MoveEffect(pk.reader().readShort(), pk.reader()
						.readShort(), pk.reader().readShort(), pk.reader()
						.readShort());
				boolean found = false;
				// A button whose itemId is already listed is skipped, so repeats are dropped.
				for (int i = 0; i < MenuScreen.buttonList.size(); i++) {
					if (((MoveEffect) MenuScreen.buttonList.elementAt(i)).itemId == be.itemId) {
						found = true;
						break;
					}
				}
				if (!found) {
					MenuScreen.buttonList.addElement(be);
				}
			}
			MenuScreen.layoutScreen(false);
			try {
				// If the title read fails, mapTitle stays null and displayTitle keeps its old
				// value.
				TileMap.mapTitle = null;
				TileMap.mapTitle = pk.reader().readUTF();
				TileMap.displayTitle = TileMap.mapTitle;
			} catch (Exception ex) {
			}
			try {
				TileMap.locations.clear();
				String nm = "";
				int tc = pk.reader().readUnsignedByte();
				for (int i = 0; i < tc; i++) {
					// The key is x + y * columns, cast to short; for example x = 3, y = 2, with 50
					// columns, gives "103".
					nm = new StringBuilder(String.valueOf((short) (pk.reader()
							.readUnsignedByte() + (pk.reader()
							.readUnsignedByte() * TileMap.columns)))).toString();
					TileMap.locations.put(nm, "location");
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			TileMap.loadMap(TileMap.mapId);
			Unit.current().doneFlag = 0;
			Unit.current().kind = 4;
			MenuScreen.getInstance().resetMenu();
			Assets.prepareMap(TileMap.mapType);
			Unit.restartRequested = false;
			Unit.playerDead = false;
			Assets.resetView();
			Assets.resetInput();
            MenuScreen.getInstance().show();
			Popup.hide();
			Popup.display(TileMap.displayTitle,
					new StringBuilder(String.valueOf(Texts.zonePrefix)).append(" ").append(TileMap.zoneName).toString(), 30);
			Task.relinkAll();
			Assets.closeDialog();
			Assets.isLoading = false;
		} catch (Exception ex) {
		}
	}

}
