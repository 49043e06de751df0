package app.style;
import angel.chip.njonline.Prefs;

import android.graphics.Bitmap;

import app.io.ConnectionListener;
import app.io.Packet;

import app.ui.GameObject;
import app.ui.LoadingQueue;
import app.ui.MenuScreen;
import app.ui.MessageBanner;
import app.ui.SaveSlotMenu;
import app.ui.SelectState;
import app.ui.TileMap;
import app.ui.Unit;

import game.core.Button;
import game.core.EffectInfo;
import game.core.EventDefinition;
import game.core.ItemData;
import game.core.ItemRegistry2;
import game.core.MeshData;
import game.core.Painter;
import game.core.SparkEffect;
import game.core.StatBlock;
import game.core.Texts;

import angel.chip.njonline.Assets;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class PacketHandler implements ConnectionListener {
	public Packet packet;

	public void handlePacket2(Packet pk) {
		try {
			int i;
			switch (pk.reader().readByte()) {
			case -112:
				MenuScreen.entries.removeAllElements();
				i = pk.reader().readShort();
				for (int j = 0; j < i; j++) {
					MenuScreen.entries.addElement(new EffectInfo(
							pk.reader().readByte(), pk.reader().readByte(), pk
									.reader().readByte(), pk.reader().readUTF(),
							pk.reader().readInt(), pk.reader().readBoolean()));
				}
				// Priorities are optional: stop reading at the first failure
				try {
					for (int k = 0; k < i; k++)
						((EffectInfo) MenuScreen.entries.elementAt(k)).priority = pk
								.reader().readInt();
				} catch (Exception _ex) {
				}
				MenuScreen.getInstance().sortEntries();
				break;

			case -108:
				int mobId = pk.reader().readUnsignedByte();
				byte frameCount = pk.reader().readByte();
				GameObject.monsters[mobId].frames = new Bitmap[frameCount];
				int idx = 0;
				if (mobId == 98 || mobId == 99) {
					// These two share one image across three frames
					GameObject.monsters[mobId].frames = new Bitmap[3];
					Bitmap img = decodeBitmap(AppUtils.readBytes(pk));
					for (int f = 0; f < GameObject.monsters[mobId].frames.length; f++) {
						GameObject.monsters[mobId].frames[f] = img;
					}
				} else {
					for (int f = 0; f < GameObject.monsters[mobId].frames.length; f++) {
						GameObject.monsters[mobId].frames[f] = decodeBitmap(AppUtils
								.readBytes(pk));
					}
				}
				if (pk.reader().readBoolean()) {
					idx = pk.reader().readByte();
					GameObject.monsters[mobId].soundIds = new byte[idx];
					for (int sx = 0; sx < idx; sx++) {
						GameObject.monsters[mobId].soundIds[sx] = pk.reader()
								.readByte();
					}
					idx = pk.reader().readByte();
					GameObject.monsters[mobId].hitFrames = new byte[idx][];
					for (int hx = 0; hx < idx; hx++) {
						GameObject.monsters[mobId].hitFrames[hx] = new byte[pk
								.reader().readByte()];
						for (int hy = 0; hy < GameObject.monsters[mobId].hitFrames[hx].length; hy++) {
							GameObject.monsters[mobId].hitFrames[hx][hy] = pk
									.reader().readByte();
						}
					}
				}
				if (pk.reader().readInt() > 0) {
					GameObject.monsters[mobId].frameSets = new StatBlock[pk
							.reader().readByte()];
					for (int fs = 0; fs < GameObject.monsters[mobId].frameSets.length; fs++) {
						GameObject.monsters[mobId].frameSets[fs] = new StatBlock();
						GameObject.monsters[mobId].frameSets[fs].left = pk
								.reader().readByte();
						GameObject.monsters[mobId].frameSets[fs].top = pk
								.reader().readUnsignedByte();
						GameObject.monsters[mobId].frameSets[fs].width = pk
								.reader().readUnsignedByte();
						GameObject.monsters[mobId].frameSets[fs].height = pk
								.reader().readUnsignedByte();
						GameObject.monsters[mobId].frameSets[fs].flags = pk
								.reader().readUnsignedByte();
					}
					GameObject.monsters[mobId].animations = new MeshData[pk
							.reader().readShort()];
					for (int anim = 0; anim < GameObject.monsters[mobId].animations.length; anim++) {
						GameObject.monsters[mobId].animations[anim] = new MeshData();
						int partCount = pk.reader().readByte();
						GameObject.monsters[mobId].animations[anim].indexes = new short[partCount];
						GameObject.monsters[mobId].animations[anim].positions = new short[partCount];
						GameObject.monsters[mobId].animations[anim].flags = new byte[partCount];
						for (int part = 0; part < partCount; part++) {
							GameObject.monsters[mobId].animations[anim].indexes[part] = pk
									.reader().readShort();
							GameObject.monsters[mobId].animations[anim].positions[part] = pk
									.reader().readShort();
							GameObject.monsters[mobId].animations[anim].flags[part] = pk
									.reader().readByte();
						}
					}
					// Trailing values are read and discarded
					idx = pk.reader().readShort();
					for (int skip = 0; skip < idx; skip++) {
						pk.reader().readShort();
					}
				}
				break;

			case -99:
				Assets.dialog.show(Texts.dialogTitle, Texts.dialogText);
				String name2 = pk.reader().readUTF();
				Button b1 = new Button(Texts.confirmLabel, Assets.listener,
						8882, null);
				Button b2 = new Button(Texts.cancelLabel, Assets.listener,
						88816, null);
				Assets.dialog.show(name2, b1, b2, 0, 1);
				break;

			case -98:
				Unit.current().refreshStatus();
				break;

			case -97:
				Assets.loading = false;
				Assets.closeDialog();
				Integer i3 = new Integer(new Integer(pk.reader().readInt())
						.intValue());
				Button b3 = new Button(Texts.okLabel, Assets.listener, 88829, i3);
				Assets.messageBox.show(Texts.messageTitle, b3, 0);
				break;

			case -96:
				Unit.current().title = pk.reader().readUTF();
				Unit.current().direction = 4;
				Unit.current().manaRegen = pk.reader().readInt();
				Unit.current().selectSecondary(21);
				break;

			case -95:
				if (Unit.mapData != null) {
					Unit.mapData.summary = pk.reader().readUTF();
				}
				break;

			case -93:
				int shipId = pk.reader().readInt();
				if (shipId == Unit.current().dashDistance) {
					MenuScreen.entries.removeAllElements();
					Unit.current().title = "";
					Unit.current().direction = -1;
					Unit.mapData = null;
				} else {
					MenuScreen.entries.removeAllElements();
					Unit s = MenuScreen.findShipById(shipId);
					s.title = "";
					s.direction = -1;
				}
				break;

			case -90:
				Unit.current().animStep = pk.reader().readInt();
				MenuScreen.getInstance().resetAll();
				break;

			case -88:
				MenuScreen.getInstance().resetAll();
				ItemData i2 = Unit.current().bag[pk.reader()
						.readByte()];
				i2.clearExpiry();
				i2.active = true;
				i2.level = pk.reader().readByte();
				ItemData i2_a = Unit.current().bag[pk.reader()
						.readByte()];
				i2_a.clearExpiry();
				i2_a.active = true;
				i2_a.level = pk.reader().readByte();
				MessageBanner.show(Texts.bagUpdatedText,
						20, Font.Small);
				break;

			case -86:
				Assets.closeDialog();
				MenuScreen.getInstance().resetAll();
				LoadingQueue.addMessageWithIcon(pk.reader().readUTF(), 20,
						Font.ImageRenderer);
				break;

			case -84:
				Unit.frameTick2 = pk.reader().readShort();
				break;

			case -83:
				short goldLabel = pk.reader().readShort();
				short def1 = pk.reader().readShort();
				byte def3 = pk.reader().readByte();
				short def2 = pk.reader().readShort();
				if (goldLabel == 0) {
					MenuScreen.getInstance().showMessage(Texts.statusTitle,
							"          " + Texts.noDataText, false);
				} else {
					String leftText = Texts.amountLabel + ": " + goldLabel
							+ "\n\n";
					if (def1 == 0)
						leftText = leftText + Texts.noneLabel + "\n\n";
					else
						leftText = leftText + Texts.ownerLabel + ": "
								+ AppUtils.formatDuration(def1) + "\n\n";
					leftText = leftText + Texts.ownedLabel + ": " + def3
							+ "\n\n";
					leftText = leftText + Texts.goldLabel + ": " + def2 + " "
							+ Texts.currencyUnit + "\n\n";
					MenuScreen.getInstance().showMessage(Texts.statusTitle,
							leftText, false);
					if (def2 > 0)
						MenuScreen.getInstance().dialogButton = new Button(
								Texts.goldLabel, 1000);
				}
				break;

			case -81:
				Unit.pendingTotal = pk.reader().readShort();
				break;

			case -80:
				MenuScreen.getInstance().showMessage(Texts.noticeTitle,
						pk.reader().readUTF(), false);
				if (pk.reader().readBoolean()) {
					MenuScreen.getInstance().dialogButton = new Button(
							Texts.goldLabel, 2000);
				}
				break;

			case -77:
				TileMap.mode = pk.reader().readByte();
				Assets.applySetting(TileMap.mode);
				break;

			case -72:
				MenuScreen.getInstance().labels = new String[9];
				MenuScreen.bonusCodes = new short[9];
				if (MenuScreen.selectedIndex < 0
						|| MenuScreen.selectedIndex > 8) {
					MenuScreen.pendingIndex = 0;
					MenuScreen.selectedIndex = 0;
				}
				for (int l = 0; l < 9; l++) {
					MenuScreen.bonusCodes[l] = pk.reader().readShort();
					MenuScreen.getInstance().labels[l] = MenuScreen
							.getInstance().labelPool[AppUtils
							.randomInt(9)];
				}
				MenuScreen.getInstance().dialogButton = new Button(
						Texts.closeLabel, null, 1506, null);
				MenuScreen.getInstance().lastClickTime = System
						.currentTimeMillis();
				MenuScreen.getInstance().amount--;
				Assets.closeDialog();
				break;

			case -70:
				String s3 = pk.reader().readUTF();
				Assets.showConfirm(AppUtils.replaceAll(Texts.promptTemplate, "#", s3),
						new Button(Texts.yesLabel, Assets.listener, 88842,
								null),
						new Button(Texts.noLabel, Assets.listener, 8882,
								null));
				break;

			case -67:
				GameObject obj = null;
				try {
					obj = (GameObject) MenuScreen.npcList.elementAt(pk.reader()
							.readByte());
				} catch (Exception _ex) {
				}
				if (obj != null) {
					int id11 = pk.reader().readInt();
					if (id11 == Unit.current().dashDistance) {
						MenuScreen.cartItems.addElement(new SparkEffect(
								obj.tileX, obj.tileY, Unit.current()));
					} else {
						Unit gPlayer = MenuScreen.findShipById(id11);
						if (gPlayer != null) {
							MenuScreen.cartItems.addElement(new SparkEffect(
									obj.tileX, obj.tileY, gPlayer));
						}
					}
				}
				break;

			case -66:
				int id10 = pk.reader().readInt();
				if (Unit.current().dashDistance == id10) {
					MenuScreen.cartItems.addElement(new SparkEffect(
							Unit.current().posX, Unit.current().posY));
					break;
				}
				Unit gPlayer = MenuScreen.findShipById(id10);
				if (gPlayer != null) {
					MenuScreen.cartItems.addElement(new SparkEffect(
							gPlayer.posX, gPlayer.posY));
				}
				break;

			case -62:
				Unit.mapData.defense = pk.reader().readByte();
				break;

			case -126:
				System.out.println("SELECT PLAYER");
				byte slotCount = pk.reader().readByte();
				SelectState.visible = false;
				SaveSlotMenu.getInstance().initSlots();
				for (byte iter = 0; iter < slotCount; iter = (byte) (iter + 1)) {
					SaveSlotMenu.getInstance().fallbackIds[iter] = pk.reader()
							.readByte();
					SaveSlotMenu.getInstance().slotNames[iter] = pk.reader()
							.readUTF();
					SaveSlotMenu.getInstance().slotDetails[iter] = pk.reader()
							.readUTF();
					SaveSlotMenu.getInstance().slotLevels[iter] = pk.reader()
							.readUnsignedByte();
					SaveSlotMenu.getInstance().slotIconA[iter] = pk.reader()
							.readShort();
					SaveSlotMenu.getInstance().slotIconD[iter] = pk.reader()
							.readShort();
					SaveSlotMenu.getInstance().slotIconC[iter] = pk.reader()
							.readShort();
					SaveSlotMenu.getInstance().slotIconB[iter] = pk.reader()
							.readShort();
					// -1 means "not set": fall back to defaults
					if (SaveSlotMenu.getInstance().slotIconD[iter] == -1)
						SaveSlotMenu.getInstance().slotIconD[iter] = 15;
					if (SaveSlotMenu.getInstance().slotIconC[iter] == -1) {
						if (SaveSlotMenu.getInstance().fallbackIds[iter] == 0)
							SaveSlotMenu.getInstance().slotIconC[iter] = 10;
						else
							SaveSlotMenu.getInstance().slotIconC[iter] = 1;
					}
					if (SaveSlotMenu.getInstance().slotIconB[iter] == -1) {
						if (SaveSlotMenu.getInstance().fallbackIds[iter] == 0)
							SaveSlotMenu.getInstance().slotIconB[iter] = 9;
						else
							SaveSlotMenu.getInstance().slotIconB[iter] = 0;
					}
				}
				SaveSlotMenu.getInstance().show();
				Assets.closeDialog();
				break;
			case -123:
				// Compare server resource versions with the cached ones and
				// request whatever is outdated or fails to load
				MenuScreen.serverDataVersion = pk.reader().readByte();
				MenuScreen.serverMapVersion = pk.reader().readByte();
				MenuScreen.serverSkillVersion = pk.reader().readByte();
				MenuScreen.serverItemVersion = pk.reader().readByte();
				System.out.println("****** DATA VERSION: Server "
						+ MenuScreen.serverDataVersion + " Client " + MenuScreen.dataVersion);
				System.out.println("****** MAP VERSION: Server "
						+ MenuScreen.serverMapVersion + " Client " + MenuScreen.mapVersion);
				System.out.println("****** SKILL VERSION: Server "
						+ MenuScreen.serverSkillVersion + " Client " + MenuScreen.skillVersion);
				System.out.println("****** ITEM VERSION: Server "
						+ MenuScreen.serverItemVersion + " Client " + MenuScreen.itemVersion);
				if (MenuScreen.serverDataVersion != MenuScreen.dataVersion)
					GameSender.getInstance().requestDataUpdate();
				else
					try {
						readResourceIndex(new DataInputStream(
								new ByteArrayInputStream(Prefs.load("data"))));
					} catch (Exception ex) {
						MenuScreen.dataVersion = -1;
						GameSender.getInstance().requestDataUpdate();
					}
				if (MenuScreen.serverMapVersion != MenuScreen.mapVersion)
					GameSender.getInstance().requestMapUpdate();
				else
					try {
						readGameTables(new DataInputStream(
								new ByteArrayInputStream(Prefs.load("map"))));
					} catch (Exception ex) {
						MenuScreen.mapVersion = -1;
						GameSender.getInstance().requestMapUpdate();
					}
				if (MenuScreen.serverSkillVersion != MenuScreen.skillVersion)
					GameSender.getInstance().requestSkillUpdate();
				else
					try {
						readSkillData(new DataInputStream(
								new ByteArrayInputStream(Prefs.load("skill"))));
					} catch (Exception e) {
						MenuScreen.skillVersion = -1;
						GameSender.getInstance().requestSkillUpdate();
					}
				if (MenuScreen.serverItemVersion != MenuScreen.itemVersion)
					GameSender.getInstance().requestItemUpdate();
				else
					try {
						readCharacterClasses(new DataInputStream(
								new ByteArrayInputStream(Prefs.load("item"))));
					} catch (Exception ex) {
						MenuScreen.itemVersion = -1;
						GameSender.getInstance().requestItemUpdate();
					}
				if (MenuScreen.serverDataVersion == MenuScreen.dataVersion
						&& MenuScreen.serverMapVersion == MenuScreen.mapVersion
						&& MenuScreen.serverSkillVersion == MenuScreen.skillVersion
						&& MenuScreen.serverItemVersion == MenuScreen.itemVersion) {
					MenuScreen.getInstance().loadEffects();
					MenuScreen.getInstance().loadArrows();
					MenuScreen.getInstance().loadSkills();
					GameSender.getInstance().notifyResourcesReady();
				}
				break;
			case -122:
				System.out.println("GET UPDATE_DATA "
						+ pk.reader().available() / 1024 + " KB");
				pk.reader().mark(100000);
				readResourceIndex(pk.reader());
				pk.reader().reset();
				byte[] dataBytes = new byte[pk.reader().available()];
				pk.reader().readFully(dataBytes);
				Prefs.save("data", dataBytes);
				Prefs.save("dataVersion", new byte[] { MenuScreen.dataVersion });
				if (MenuScreen.serverDataVersion == MenuScreen.dataVersion
						&& MenuScreen.serverMapVersion == MenuScreen.mapVersion
						&& MenuScreen.serverSkillVersion == MenuScreen.skillVersion
						&& MenuScreen.serverItemVersion == MenuScreen.itemVersion) {
					MenuScreen.getInstance().loadEffects();
					MenuScreen.getInstance().loadArrows();
					MenuScreen.getInstance().loadSkills();
					GameSender.getInstance().notifyResourcesReady();
				}
				break;
			case -121:
				System.out.println("GET UPDATE_MAP "
						+ pk.reader().available() / 1024 + " KB");
				pk.reader().mark(100000);
				readGameTables(pk.reader());
				pk.reader().reset();
				byte[] mapBytes = new byte[pk.reader().available()];
				pk.reader().readFully(mapBytes);
				Prefs.save("map", mapBytes);
				Prefs.save("mapVersion", new byte[] { MenuScreen.mapVersion });
				if (MenuScreen.serverDataVersion == MenuScreen.dataVersion
						&& MenuScreen.serverMapVersion == MenuScreen.mapVersion
						&& MenuScreen.serverSkillVersion == MenuScreen.skillVersion
						&& MenuScreen.serverItemVersion == MenuScreen.itemVersion) {
					MenuScreen.getInstance().loadEffects();
					MenuScreen.getInstance().loadArrows();
					MenuScreen.getInstance().loadSkills();
					GameSender.getInstance().notifyResourcesReady();
				}
				break;
			case -120:
				System.out.println("GET UPDATE_SKILL "
						+ pk.reader().available() / 1024 + " KB");
				pk.reader().mark(100000);
				readSkillData(pk.reader());
				pk.reader().reset();
				byte[] skillBytes = new byte[pk.reader().available()];
				pk.reader().readFully(skillBytes);
				if (Unit.current().isDead())
					Prefs.save("skill", skillBytes);
				else
					Prefs.save("skillnhanban", skillBytes);
				Prefs.save("skillVersion", new byte[] { MenuScreen.skillVersion });
				if (MenuScreen.serverDataVersion == MenuScreen.dataVersion
						&& MenuScreen.serverMapVersion == MenuScreen.mapVersion
						&& MenuScreen.serverSkillVersion == MenuScreen.skillVersion
						&& MenuScreen.serverItemVersion == MenuScreen.itemVersion) {
					MenuScreen.getInstance().loadEffects();
					MenuScreen.getInstance().loadArrows();
					MenuScreen.getInstance().loadSkills();
					GameSender.getInstance().notifyResourcesReady();
				}
				break;
			case -119:
				System.out.println("GET UPDATE_ITEM "
						+ pk.reader().available() / 1024 + " KB");
				pk.reader().mark(100000);
				readCharacterClasses(pk.reader());
				pk.reader().reset();
				byte[] itemBytes = new byte[pk.reader().available()];
				pk.reader().readFully(itemBytes);
				Prefs.save("item", itemBytes);
				Prefs.save("itemVersion", new byte[] { MenuScreen.itemVersion });
				if (MenuScreen.serverDataVersion == MenuScreen.dataVersion
						&& MenuScreen.serverMapVersion == MenuScreen.mapVersion
						&& MenuScreen.serverSkillVersion == MenuScreen.skillVersion
						&& MenuScreen.serverItemVersion == MenuScreen.itemVersion) {
					MenuScreen.getInstance().loadEffects();
					MenuScreen.getInstance().loadArrows();
					MenuScreen.getInstance().loadSkills();
					GameSender.getInstance().notifyResourcesReady();
				}
				break;
			case -117:
				Unit.current().partyRole = pk.reader().readByte();
				MessageBanner.show(Texts.partyLabel + " "
						+ Unit.current().partyRole, 15, Font.ImageRenderer);
				Unit.current().selectSecondary(21);
				break;
			case -116:
				Unit.current().animStep = pk.reader().readInt();
				Unit.mapData.mana = pk.reader().readInt();
				break;
			case -115:
				Painter.storeImage(new Integer(pk.reader().readInt()).intValue(),
						AppUtils.readBytes(pk));
				break;
			case -114:
				if (Unit.mapData == null) {
					Unit.mapData = new EventDefinition();
				}
				Unit.mapData.parseEntries(pk.reader().readUTF());
				break;
			case -113:
				if (Unit.mapData == null) {
					Unit.mapData = new EventDefinition();
				}
				Unit.mapData.name = pk.reader().readUTF();
				Unit.mapData.icon = pk.reader().readUTF();
				Unit.mapData.description = pk.reader().readUTF();
				Unit.mapData.gold = pk.reader().readShort();
				Unit.mapData.speed = pk.reader().readByte();
				Unit.mapData.attack = pk.reader().readByte();
				Unit.mapData.hitPoints = pk.reader().readInt();
				Unit.mapData.maxHitPoints = pk.reader().readInt();
				Unit.mapData.mana = pk.reader().readInt();
				Unit.mapData.maxMana = pk.reader().readInt();
				Unit.mapData.experience = pk.reader().readInt();
				Unit.mapData.cost = pk.reader().readUTF();
				Unit.mapData.summary = pk.reader().readUTF();
				Unit.mapData.turn = pk.reader().readInt();
				Unit.mapData.defense = pk.reader().readByte();
				break;
			case -111:
				Unit.mapData.spells = new ItemData[30];
				byte spellCount = pk.reader().readByte();
				for (byte b = 0; b < spellCount; b = (byte) (b + 1)) {
					Unit.mapData.spells[b] = new ItemData();
					Unit.mapData.spells[b].kind = 39;
					Unit.mapData.spells[b].cooldown = b;
					Unit.mapData.spells[b].requiredLevel = pk.reader().readShort();
					Unit.mapData.spells[b].info = ItemRegistry2.get(pk.reader()
							.readShort());
				}
				break;
			case -109:
				try {
					Assets.loading = true;
					TileMap.tiles = null;
					TileMap.tileFlags = null;
					TileMap.width = pk.reader().readByte();
					TileMap.height = pk.reader().readByte();
					TileMap.tiles = new char[TileMap.width * TileMap.height];
					int y = 0;
					while (y < TileMap.tiles.length) {
						// Tile bytes are unsigned
						int px = pk.reader().readByte();
						if (px < 0) {
							px += 256;
						}
						TileMap.tiles[y] = (char) px;
						y++;
					}
					TileMap.tileFlags = new int[TileMap.tiles.length];
					pk = packet;
					loadWorld(pk);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				pk.close();
				packet.close();
				packet = null;
				pk = null;
				break;
			case -106:
				MenuScreen.typeActive = pk.reader().readByte();
				System.out.println("GameScr.typeActive:" + (int) MenuScreen.typeActive);
				break;
			}
		} catch (Exception e) {
		} finally {
			if (pk != null) {
				pk.close();
			}
		}
	}

	int counter = 0;
}
