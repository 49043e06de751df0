package app.style;
import angel.chip.njonline.Prefs;

import angel.chip.njonline.AngelChip;
import angel.chip.njonline.Assets;

import app.bubble.AnimatedEffect;

import app.io.ConnectionListener;
import app.io.Packet;

import app.ui.LoadingQueue;
import app.ui.MenuScreen;
import app.ui.Popup;
import app.ui.ScreenManager;
import app.ui.Tile;
import app.ui.Unit;

import game.core.Button;
import game.core.CountdownTimer;
import game.core.Effect;
import game.core.InventoryEntry;
import game.core.ItemData;
import game.core.ItemRegistry;
import game.core.ItemRegistry2;
import game.core.ItemTemplate;
import game.core.ItemTemplate3;
import game.core.MonsterSprite;
import game.core.NamedTag;
import game.core.SoundManager;
import game.core.Task;
import game.core.Texts;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

// Dispatches the server's packets by their leading command byte.
public class PacketHandler implements ConnectionListener {

	int counter = 0;

	public void handleSms(Packet aSmsPacket) {
		try
		{
			switch (aSmsPacket.reader().readByte()) {
				case (byte) 0x84:
				{
					System.out.println("SEND SMS");
					
					String smsNumber = aSmsPacket.reader().readUTF();
					String smsMessage = aSmsPacket.reader().readUTF();
					System.out.println("SMS CONTENT: " + smsMessage);
					
					AngelChip.sendSms(smsMessage, "sms://" + smsNumber, new Button("", Assets.getInstance(), 88825, null) , new Button("", Assets.getInstance(), 88826, null));
					
					ScreenManager.getInstance().closeAll();
					Assets.closeDialog();
					
					break;
				}
				case 2:
				{
					Prefs.clear();
					break;
				}
				default:
					break;
			}
		} catch (Exception e)
		{
			return;
		}
		finally {
			if(null != aSmsPacket)
			{
				aSmsPacket.close();
			}
		}
	}
	
	public void handleGameMessage(Packet aGameMsg){
		try
        {
            switch (aGameMsg.reader().readByte())
            {
                case -128:
                {
                    Unit unit = MenuScreen.findShipById(aGameMsg.reader().readInt());
                    if (unit == null)
                    {
                        break;
                    }
                    unit.hp = aGameMsg.reader().readInt();
                    unit.maxHp = aGameMsg.reader().readInt();
                    unit.statusLevel = aGameMsg.reader().readUnsignedByte();
                    break;
                }
                case -127:
                {
                    MenuScreen.visibleChars.removeAllElements();
                    MenuScreen.droppedItems.removeAllElements();
                    MenuScreen.clearScene();
                    MenuScreen.cameraTarget = Unit.current();
                    Unit.current().dashDistance = aGameMsg.reader().readInt();
                    Unit.current().title = aGameMsg.reader().readUTF();
                    if (!Unit.current().title.equals(""))
                    {
                        Unit.current().direction = aGameMsg.reader().readByte();
                    }
                    Unit.current().charType = aGameMsg.reader().readByte();
                    Unit.current().gender = aGameMsg.reader().readByte();
                    Unit.current().headId = aGameMsg.reader().readShort();
                    Unit.current().speed = aGameMsg.reader().readByte();
                    Unit.current().displayName = aGameMsg.reader().readUTF();
                    Unit.current().pkType = aGameMsg.reader().readByte();
                    Unit.current().pkPoint = aGameMsg.reader().readByte();
                    Unit.current().maxHp = aGameMsg.reader().readInt();
                    Unit.current().hp = aGameMsg.reader().readInt();
                    Unit.current().maxMp = aGameMsg.reader().readInt();
                    Unit.current().mp = aGameMsg.reader().readInt();
                    Unit.current().exp = aGameMsg.reader().readLong();
                    Unit.current().expDown = aGameMsg.reader().readLong();
                    MenuScreen.updateExp(Unit.current().exp, true);
                    Unit.current().damage = aGameMsg.reader().readShort();
                    Unit.current().defense = aGameMsg.reader().readShort();
                    Unit.current().classTemplate = MenuScreen.classTemplates[aGameMsg.reader().readByte()];
                    Unit.current().potentialPoint = aGameMsg.reader().readShort();
                    Unit.current().potentials[0] = aGameMsg.reader().readShort();
                    Unit.current().potentials[1] = aGameMsg.reader().readShort();
                    Unit.current().potentials[2] = aGameMsg.reader().readInt();
                    Unit.current().potentials[3] = aGameMsg.reader().readInt();
                    Unit.current().skillPoint = aGameMsg.reader().readShort();
                    Unit.current().effects.removeAllElements();
                    Unit.current().usableSkills.removeAllElements();
                    byte skillCount = aGameMsg.reader().readByte();
                    for (byte i = 0; i < skillCount; i++)
                    {
                        CountdownTimer skill = ItemRegistry.get(aGameMsg.reader().readShort());
                        if (Unit.current().currentSkill == null)
                        {
                            Unit.current().currentSkill = skill;
                        }
                        Unit.current().effects.addElement(skill);
                        if ((skill.icon.type == 1 || skill.icon.type == 4
                                || skill.icon.type == 2 || skill.icon.type == 3)
                                && (skill.icon.levelNeed == 0
                                || skill.icon.levelNeed > 0 && skill.level > 0))
                        {
                            if (skill.icon.id == Unit.current().savedSkillId)
                            {
                                GameSender.getInstance().selectSkill(Unit.current().savedSkillId);
                            }
                            Unit.current().usableSkills.addElement(skill);
                        }
                    }
                    MenuScreen.getInstance().refreshSkills();
                    Unit.current().coins = aGameMsg.reader().readInt();
                    Unit.current().gold = aGameMsg.reader().readInt();
                    Unit.current().yen = aGameMsg.reader().readInt();
                    Unit.current().bag = new ItemData[aGameMsg.reader().readUnsignedByte()];
                    MenuScreen.mpPotionCount = 0;
                    MenuScreen.hpPotionCount = 0;
                    for (int i = 0; i < Unit.current().bag.length; i++)
                    {
                        short itemId = aGameMsg.reader().readShort();
                        if (itemId != -1)
                        {
                            Unit.current().bag[i] = new ItemData();
                            Unit.current().bag[i].location = 3;
                            Unit.current().bag[i].index = i;
                            Unit.current().bag[i].info = ItemRegistry2.get(itemId);
                            Unit.current().bag[i].locked = aGameMsg.reader().readBoolean();
                            if (Unit.current().bag[i].isEquipment() || Unit.current().bag[i].isMountItem())
                            {
                                Unit.current().bag[i].upgrade = aGameMsg.reader().readByte();
                            }
                            Unit.current().bag[i].expires = aGameMsg.reader().readBoolean();
                            Unit.current().bag[i].quantity = aGameMsg.reader().readUnsignedShort();
                            if (Unit.current().bag[i].info.type == 16)
                            {
                                MenuScreen.hpPotionCount += Unit.current().bag[i].quantity;
                            }
                            if (Unit.current().bag[i].info.type == 17)
                            {
                                MenuScreen.mpPotionCount += Unit.current().bag[i].quantity;
                            }
                            if (Unit.current().bag[i].info.id == 340)
                            {
                                MenuScreen.getInstance().specialItemCount += Unit.current().bag[i].quantity;
                            }
                        }
                    }
                    Unit.current().slots = new ItemData[16];
                    try
                    {
                        Unit.current().resetSlots();
                        for (int i = 0; i < Unit.current().slots.length; i++)
                        {
                            short itemId = aGameMsg.reader().readShort();
                            if (itemId != -1)
                            {
                                ItemTemplate3 template = ItemRegistry2.get(itemId);
                                byte slot = template.type;
                                Unit.current().slots[slot] = new ItemData();
                                Unit.current().slots[slot].index = slot;
                                Unit.current().slots[slot].location = 5;
                                Unit.current().slots[slot].info = template;
                                Unit.current().slots[slot].locked = true;
                                Unit.current().slots[slot].upgrade = aGameMsg.reader().readByte();
                                Unit.current().slots[slot].system = aGameMsg.reader().readByte();
                                if (slot == 1)
                                {
                                    Unit.current().bodyId = Unit.current().slots[slot].info.partId;
                                }
                                else if (slot == 2)
                                {
                                    Unit.current().legId = Unit.current().slots[slot].info.partId;
                                }
                                else if (slot == 6)
                                {
                                    Unit.current().weaponId = Unit.current().slots[slot].info.partId;
                                }
                            }
                        }
                    } catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                    Unit.current().transformed = aGameMsg.reader().readBoolean();
                    Unit.current().disguised = aGameMsg.reader().readBoolean();
                    short[] partIds = {aGameMsg.reader().readShort(),
                            aGameMsg.reader().readShort(), aGameMsg.reader().readShort(),
                            aGameMsg.reader().readShort()};
                    if (partIds[0] > -1)
                    {
                        Unit.current().headId = partIds[0];
                    }
                    if (partIds[1] > -1)
                    {
                        Unit.current().bodyId = partIds[1];
                    }
                    if (partIds[2] > -1)
                    {
                        Unit.current().legId = partIds[2];
                    }
                    if (partIds[3] > -1)
                    {
                        Unit.current().weaponId = partIds[3];
                    }
                    if (Unit.current().transformed)
                    {
                        MenuScreen.getInstance().applyTransform();
                    }
                    else if (Unit.current().isDisguised())
                    {
                        MenuScreen.getInstance().applyDisguise();
                    }
                    Unit.current().state = 4;
                    MenuScreen.acceptInvites = Prefs.getInt(Unit.current().displayName + "vci") >= 1;
                    if (Unit.current().isSpecialClass())
                    {
                        loadSkills(new DataInputStream(new ByteArrayInputStream(Prefs.getBytes("skill"))));
                    }
                    else
                    {
                        loadSkills(new DataInputStream(new ByteArrayInputStream(Prefs.getBytes("skill"))));
                    }
                    GameSender.getInstance().loadRecord("KSkill");
                    GameSender.getInstance().loadRecord("OSkill");
                    GameSender.getInstance().loadRecord("CSkill");
                    break;
                }
                case -126:
                {
                    Unit.current().logPacket(aGameMsg, "Cmd.ME_LOAD_SKILL");
                    Unit.current().potentials[0] = aGameMsg.reader().readShort();
                    Unit.current().potentials[1] = aGameMsg.reader().readShort();
                    Unit.current().potentials[2] = aGameMsg.reader().readInt();
                    Unit.current().potentials[3] = aGameMsg.reader().readInt();
                    Unit.current().playEffect(61);
                    Unit.current().classTemplate = MenuScreen.classTemplates[aGameMsg.reader().readByte()];
                    Unit.current().skillPoint = aGameMsg.reader().readShort();
                    Unit.current().potentialPoint = aGameMsg.reader().readShort();
                    Unit.current().effects.removeAllElements();
                    Unit.current().usableSkills.removeAllElements();
                    Unit.current().currentSkill = null;
                    break;
                }
                case -125:
                {
                    Unit.current().logPacket(aGameMsg, "Cmd.ME_LOAD_SKILL");
                    if (Unit.current().state != 14 && Unit.current().state != 5)
                    {
                        Unit.current().hp = Unit.current().maxHp;
                        Unit.current().mp = Unit.current().maxMp;
                    }
                    try
                    {
                        Unit.current().skillPoint = aGameMsg.reader().readShort();
                        Unit.current().effects.removeAllElements();
                        Unit.current().usableSkills.removeAllElements();
                        byte skillCount = aGameMsg.reader().readByte();
                        for (byte i = 0; i < skillCount; i++)
                        {
                            CountdownTimer skill = ItemRegistry.get(aGameMsg.reader().readShort());
                            if (Unit.current().currentSkill == null)
                            {
                                Unit.current().currentSkill = skill;
                            }
                            else if (skill.icon.equals(Unit.current().currentSkill.icon))
                            {
                                Unit.current().currentSkill = skill;
                            }
                            Unit.current().effects.addElement(skill);
                            if ((skill.icon.type == 1 || skill.icon.type == 4
                                    || skill.icon.type == 2 || skill.icon.type == 3)
                                    && (skill.icon.levelNeed == 0
                                    || skill.icon.levelNeed > 0 && skill.level > 0))
                            {
                                if (skill.icon.id == Unit.current().savedSkillId)
                                {
                                    GameSender.getInstance().selectSkill(Unit.current().savedSkillId);
                                }
                                Unit.current().usableSkills.addElement(skill);
                            }
                        }
                        MenuScreen.getInstance().refreshSkills();
                        if (MenuScreen.menuOpen)
                        {
                            MenuScreen.selectedRow = -1;
                            MenuScreen.getInstance().refreshMenu();
                        }
                        System.out.println("LOAD XONG ME LOAD SKILL "
                                + Unit.current().effects.size());
                    } catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                    break;
                }
                case -124:
                {
                    Unit.current().logPacket(aGameMsg, "Cmd.ME_LOAD_SKILL");
                    Unit.current().exp = aGameMsg.reader().readLong();
                    MenuScreen.updateExp(Unit.current().exp, true);
                    Unit.current().skillPoint = aGameMsg.reader().readShort();
                    Unit.current().potentialPoint = aGameMsg.reader().readShort();
                    Unit.current().potentials[0] = aGameMsg.reader().readShort();
                    Unit.current().potentials[1] = aGameMsg.reader().readShort();
                    Unit.current().potentials[2] = aGameMsg.reader().readInt();
                    Unit.current().potentials[3] = aGameMsg.reader().readInt();
                    break;
                }
                case -123:
                {
                    Unit.current().coins = aGameMsg.reader().readInt();
                    Unit.current().gold = aGameMsg.reader().readInt();
                    Unit.current().yen = aGameMsg.reader().readInt();
                    Unit.current().hp = aGameMsg.reader().readInt();
                    Unit.current().mp = aGameMsg.reader().readInt();
                    break;
                }
                case -122:
                {
                    Unit.current().hp = aGameMsg.reader().readInt();
                    break;
                }
                case -121:
                {
                    Unit.current().mp = aGameMsg.reader().readInt();
                    break;
                }
                case -120:
                {
                    Unit unit = MenuScreen.findShipById(aGameMsg.reader().readInt());
                    if (unit != null)
                    {
                        readCharInfo(unit, aGameMsg);
                    }
                }
                // falls through: another character's hp follows
                case -119:
                {
                    Unit unit = MenuScreen.findShipById(aGameMsg.reader().readInt());
                    if (unit == null)
                    {
                        break;
                    }
                    unit.hp = aGameMsg.reader().readInt();
                    unit.maxHp = aGameMsg.reader().readInt();
                    break;
                }
                case -117:
                {
                    Unit unit = MenuScreen.findShipById(aGameMsg.reader().readInt());
                    if (unit == null)
                    {
                        break;
                    }
                    unit.hp = aGameMsg.reader().readInt();
                    unit.maxHp = aGameMsg.reader().readInt();
                    unit.damage = aGameMsg.reader().readShort();
                    unit.defense = aGameMsg.reader().readShort();
                    unit.bodyId = aGameMsg.reader().readShort();
                    if (unit.bodyId == -1)
                    {
                        unit.resetBody();
                    }
                    break;
                }
                case -116:
                {
                    Unit unit = MenuScreen.findShipById(aGameMsg.reader().readInt());
                    if (unit == null)
                    {
                        break;
                    }
                    unit.hp = aGameMsg.reader().readInt();
                    unit.maxHp = aGameMsg.reader().readInt();
                    unit.damage = aGameMsg.reader().readShort();
                    unit.defense = aGameMsg.reader().readShort();
                    unit.legId = aGameMsg.reader().readShort();
                    if (unit.legId == -1)
                    {
                        unit.resetLeg();
                    }
                    break;
                }
                case -113:
                {
                    Unit unit = MenuScreen.findShipById(aGameMsg.reader().readInt());
                    if (unit == null)
                    {
                        break;
                    }
                    unit.hp = aGameMsg.reader().readInt();
                    unit.maxHp = aGameMsg.reader().readInt();
                    unit.damage = aGameMsg.reader().readShort();
                    unit.defense = aGameMsg.reader().readShort();
                    unit.weaponId = aGameMsg.reader().readShort();
                    if (unit.weaponId == -1)
                    {
                        unit.resetWeapon();
                    }
                    break;
                }
                case -112:
                {
                    Unit unit = MenuScreen.findShipById(aGameMsg.reader().readInt());
                    if (unit == null)
                    {
                        break;
                    }
                    unit.hp = aGameMsg.reader().readInt();
                    unit.maxHp = aGameMsg.reader().readInt();
                    unit.damage = aGameMsg.reader().readShort();
                    unit.defense = aGameMsg.reader().readShort();
                    break;
                }
                case -111:
                {
                    Unit unit = MenuScreen.findShipById(aGameMsg.reader().readInt());
                    if (unit == null)
                    {
                        break;
                    }
                    unit.hp = aGameMsg.reader().readInt();
                    break;
                }
                case -110:
                {
                    Unit unit = MenuScreen.findShipById(aGameMsg.reader().readInt());
                    if (unit == null)
                    {
                        break;
                    }
                    unit.hp = aGameMsg.reader().readInt();
                    unit.maxHp = aGameMsg.reader().readInt();
                    unit.mapX = unit.targetX = aGameMsg.reader().readShort();
                    unit.mapY = unit.targetY = aGameMsg.reader().readShort();
                    unit.state = 1;
                    AnimatedEffect.spawnOn(20, unit, 2);
                    break;
                }
                case -109:
                {
                    Unit.current().logPacket(aGameMsg, "Cmd.ME_LOAD_SKILL");
                    if (Unit.current().state != 14 && Unit.current().state != 5)
                    {
                        Unit.current().hp = Unit.current().maxHp;
                        Unit.current().mp = Unit.current().maxMp;
                    }
                    Unit.current().potentialPoint = aGameMsg.reader().readShort();
                    Unit.current().potentials[0] = aGameMsg.reader().readShort();
                    Unit.current().potentials[1] = aGameMsg.reader().readShort();
                    Unit.current().potentials[2] = aGameMsg.reader().readInt();
                    Unit.current().potentials[3] = aGameMsg.reader().readInt();
                    break;
                }
                case -107:
                {
                    Unit.current().startRecovery();
                    break;
                }
                case -106:
                {
                    Unit.current().stopRecovery();
                    break;
                }
                case -105:
                {
                    int amount = aGameMsg.reader().readInt();
                    Unit.current().coins -= amount;
                    Unit me = Unit.current();
                    me.lockedCoins = amount + me.lockedCoins;
                    break;
                }
                case -104:
                {
                    int amount = aGameMsg.reader().readInt();
                    Unit.current().lockedCoins -= amount;
                    Unit me = Unit.current();
                    me.coins = amount + me.coins;
                    break;
                }
                case -102:
                {
                    Unit.current().bag[aGameMsg.reader().readByte()] = null;
                    CountdownTimer skill = ItemRegistry.get(aGameMsg.reader().readShort());
                    Unit.current().effects.addElement(skill);
                    if ((skill.icon.type == 1 || skill.icon.type == 4
                            || skill.icon.type == 2 || skill.icon.type == 3)
                            && (skill.icon.levelNeed == 0
                            || skill.icon.levelNeed > 0 && skill.level > 0))
                    {
                        if (skill.icon.id == Unit.current().savedSkillId)
                        {
                            GameSender.getInstance().selectSkill(Unit.current().savedSkillId);
                        }
                        Unit.current().usableSkills.addElement(skill);
                    }
                    MenuScreen.getInstance().refreshSkills();
                    MenuScreen.getInstance().addSkillShortcut(skill);
                    MenuScreen menu = MenuScreen.getInstance();
                    MenuScreen.getInstance().skillPopup = null;
                    menu.skillInfo = null;
                    MenuScreen.getInstance().refreshMenu();
                    LoadingQueue.addMessage(Texts.learnedSkill + " " + skill.icon.name);
                    break;
                }
                case -101:
                {
                    Effect buff = new Effect(aGameMsg.reader().readByte(),
                            (int) (System.currentTimeMillis() / 1000L) - aGameMsg.reader().readInt(),
                            aGameMsg.reader().readInt(), aGameMsg.reader().readShort());
                    System.out.println("ebuff: " + (int) buff.template.type
                            + ", id: " + (int) buff.template.id);
                    Unit.current().buffs.addElement(buff);
                    if (buff.template.type == 17 && buff.template.id == 21 && SoundManager.enabled)
                    {
                        SoundManager.play(18, 1.0F);
                    }
                    if (buff.template.type == 7)
                    {
                        Unit me = Unit.current();
                        short bonus = me.buffBonus;
                        me.buffBonus = (short) (buff.value + bonus);
                        break;
                    }
                    if (buff.template.type == 12 || buff.template.type == 11)
                    {
                        Unit.current().shielded = true;
                        if (Unit.current().mountSlots[4] == null)
                        {
                            AnimatedEffect.spawn(60, Unit.current().mapX, Unit.current().mapY, 1);
                        }
                        break;
                    }
                    if (buff.template.type == 14)
                    {
                        Assets.closeMenu();
                        Assets.hideChat();
                        Unit.current().mapX = aGameMsg.reader().readShort();
                        Unit.current().mapY = aGameMsg.reader().readShort();
                        Unit.current().state = 1;
                        Unit.current().frozen = true;
                        AnimatedEffect.spawnTimedOn(76, Unit.current(), buff.duration);
                        break;
                    }
                    if (buff.template.type == 1)
                    {
                        AnimatedEffect.spawnTimedOn(48, Unit.current(), buff.duration);
                        break;
                    }
                    if (buff.template.type == 2)
                    {
                        Assets.closeMenu();
                        Assets.hideChat();
                        Unit.current().mapX = aGameMsg.reader().readShort();
                        Unit.current().mapY = aGameMsg.reader().readShort();
                        Unit.current().state = 1;
                        Unit.current().frozen = true;
                        Unit.current().stunned = true;
                        break;
                    }
                    if (buff.template.type == 3)
                    {
                        Assets.closeMenu();
                        Assets.hideChat();
                        Unit.current().mapX = aGameMsg.reader().readShort();
                        Unit.current().mapY = aGameMsg.reader().readShort();
                        Unit.current().state = 1;
                        Unit.blinded = true;
                        AnimatedEffect.spawnTimedOn(43, Unit.current(), buff.duration);
                    }
                    break;
                }
                case -100:
                {
                    ItemTemplate template = Effect.templates[aGameMsg.reader().readByte()];
                    for (int i = 0; i < Unit.current().buffs.size(); i++)
                    {
                        Effect buff = (Effect) Unit.current().buffs.elementAt(i);
                        if (buff.template.type != template.type)
                        {
                            continue;
                        }
                        if (buff.template.type == 7)
                        {
                            Unit.current().buffBonus -= buff.value;
                        }
                        buff.template = template;
                        buff.startTime = (int) (System.currentTimeMillis() / 1000L) - aGameMsg.reader().readInt();
                        buff.duration = aGameMsg.reader().readInt() / 1000;
                        buff.value = aGameMsg.reader().readShort();
                        if (buff.template.type == 7)
                        {
                            Unit me = Unit.current();
                            short bonus = me.buffBonus;
                            me.buffBonus = (short) (buff.value + bonus);
                        }
                        break;
                    }
                    if (!MenuScreen.menuOpen)
                    {
                        MenuScreen.getInstance().refreshStatus();
                    }
                    break;
                }
                case -99:
                {
                    byte buffId = aGameMsg.reader().readByte();
                    // without a match the last buff looked at is used below
                    Effect buff = null;
                    for (int i = 0; i < Unit.current().buffs.size(); i++)
                    {
                        buff = (Effect) Unit.current().buffs.elementAt(i);
                        if (buff.template.id != buffId)
                        {
                            continue;
                        }
                        if (buff.template.type == 7)
                        {
                            Unit.current().buffBonus -= buff.value;
                        }
                        Unit.current().buffs.removeElementAt(i);
                        break;
                    }
                    if (buff.template.type == 0 || buff.template.type == 12)
                    {
                        Unit.current().hp = aGameMsg.reader().readInt();
                        Unit.current().mp = aGameMsg.reader().readInt();
                        if (buff.template.type == 0)
                        {
                            LoadingQueue.addMessage(Texts.effectExpired);
                        }
                        else if (buff.template.type == 12)
                        {
                            Unit.current().shielded = false;
                            if (Unit.current().mountSlots[4] == null)
                            {
                                AnimatedEffect.spawn(60, Unit.current().mapX, Unit.current().mapY, 1);
                            }
                        }
                    }
                    else if (buff.template.type == 4 || buff.template.type == 13
                            || buff.template.type == 17)
                    {
                        Unit.current().hp = aGameMsg.reader().readInt();
                    }
                    else if (buff.template.type == 23)
                    {
                        Unit.current().hp = aGameMsg.reader().readInt();
                        Unit.current().maxHp = aGameMsg.reader().readInt();
                    }
                    else if (buff.template.type == 11)
                    {
                        Unit.current().shielded = false;
                        if (Unit.current().mountSlots[4] == null)
                        {
                            AnimatedEffect.spawn(60, Unit.current().mapX, Unit.current().mapY, 1);
                        }
                    }
                    else if (buff.template.type == 14)
                    {
                        Unit.current().frozen = false;
                    }
                    else if (buff.template.type == 2)
                    {
                        Unit.current().frozen = false;
                        Unit.current().stunned = false;
                        AnimatedEffect.spawn(77, Unit.current().mapX, Unit.current().mapY - 9, 1);
                    }
                    else if (buff.template.type == 3)
                    {
                        Unit.blinded = false;
                    }
                    break;
                }
                case -98:
                {
                    Unit unit = MenuScreen.findShipById(aGameMsg.reader().readInt());
                    if (unit == null)
                    {
                        break;
                    }
                    Effect buff = new Effect(aGameMsg.reader().readByte(),
                            (int) (System.currentTimeMillis() / 1000L) - aGameMsg.reader().readInt(),
                            aGameMsg.reader().readInt(), aGameMsg.reader().readShort());
                    unit.buffs.addElement(buff);
                    if (buff.template.type == 12 || buff.template.type == 11)
                    {
                        unit.shielded = true;
                        AnimatedEffect.spawn(60, unit.mapX, unit.mapY, 1);
                        break;
                    }
                    if (buff.template.type == 14)
                    {
                        unit.mapX = unit.targetX = aGameMsg.reader().readShort();
                        unit.mapY = unit.targetY = aGameMsg.reader().readShort();
                        unit.state = 1;
                        AnimatedEffect.spawnTimedOn(76, unit, buff.duration);
                        break;
                    }
                    if (buff.template.type == 1)
                    {
                        AnimatedEffect.spawnTimedOn(48, unit, buff.duration);
                        break;
                    }
                    if (buff.template.type == 2)
                    {
                        unit.mapX = unit.targetX = aGameMsg.reader().readShort();
                        unit.mapY = unit.targetY = aGameMsg.reader().readShort();
                        unit.state = 1;
                        unit.stunned = true;
                        break;
                    }
                    if (buff.template.type == 3)
                    {
                        unit.mapX = unit.targetX = aGameMsg.reader().readShort();
                        unit.mapY = unit.targetY = aGameMsg.reader().readShort();
                        unit.state = 1;
                        AnimatedEffect.spawnTimedOn(43, unit, buff.duration);
                    }
                    break;
                }
                case -97:
                {
                    Unit unit = MenuScreen.findShipById(aGameMsg.reader().readInt());
                    if (unit == null)
                    {
                        break;
                    }
                    ItemTemplate template = Effect.templates[aGameMsg.reader().readByte()];
                    for (int i = 0; i < unit.buffs.size(); i++)
                    {
                        Effect buff = (Effect) unit.buffs.elementAt(i);
                        if (buff.template.type == template.type)
                        {
                            buff.template = template;
                            buff.startTime = (int) (System.currentTimeMillis() / 1000L) - aGameMsg.reader().readInt();
                            buff.duration = aGameMsg.reader().readInt() / 1000;
                            buff.value = aGameMsg.reader().readShort();
                            break;
                        }
                    }
                    break;
                }
                case -96:
                {
                    Unit unit = MenuScreen.findShipById(aGameMsg.reader().readInt());
                    if (unit == null)
                    {
                        break;
                    }
                    byte buffId = aGameMsg.reader().readByte();
                    // without a match the last buff looked at is used below
                    Effect buff = null;
                    for (int i = 0; i < unit.buffs.size(); i++)
                    {
                        buff = (Effect) unit.buffs.elementAt(i);
                        if (buff.template.id != buffId)
                        {
                            continue;
                        }
                        unit.buffs.removeElementAt(i);
                        break;
                    }
                    if (buff != null)
                    {
                        if (buff.template.type == 0)
                        {
                            unit.hp = aGameMsg.reader().readInt();
                            unit.mp = aGameMsg.reader().readInt();
                        }
                        else if (buff.template.type == 11)
                        {
                            unit.mapX = unit.targetX = aGameMsg.reader().readUnsignedShort();
                            unit.mapY = unit.targetY = aGameMsg.reader().readUnsignedShort();
                            unit.shielded = false;
                            AnimatedEffect.spawn(60, unit.mapX, unit.mapY, 1);
                        }
                        else if (buff.template.type == 12)
                        {
                            unit.hp = aGameMsg.reader().readInt();
                            unit.mp = aGameMsg.reader().readInt();
                            unit.shielded = false;
                            AnimatedEffect.spawn(60, unit.mapX, unit.mapY, 1);
                        }
                        else if (buff.template.type != 4 && buff.template.type != 13
                                && buff.template.type != 17)
                        {
                            if (buff.template.type == 23)
                            {
                                unit.hp = aGameMsg.reader().readInt();
                                unit.maxHp = aGameMsg.reader().readInt();
                            }
                            else if (buff.template.type == 2)
                            {
                                unit.stunned = false;
                                AnimatedEffect.spawn(77, unit.mapX, unit.mapY - 9, 1);
                            }
                        }
                        else
                        {
                            unit.hp = aGameMsg.reader().readInt();
                        }
                    }
                    break;
                }
                case -95:
                {
                    MenuScreen.getInstance().countdownSeconds = aGameMsg.reader().readInt();
                    MenuScreen.getInstance().countdownStart = (int) (System.currentTimeMillis() / 1000L);
                    break;
                }
                case -94:
                {
                    byte monsterIndex = aGameMsg.reader().readByte();
                    MonsterSprite sprite = (MonsterSprite) MenuScreen.monsterList.elementAt(monsterIndex);
                    sprite.lastTargetIndex = aGameMsg.reader().readByte();
                    if (sprite.template.kind == 31 && sprite.lastTargetIndex == 15)
                    {
                        MenuScreen.addPoint(sprite.lastX, sprite.lastY);
                    }
                    break;
                }
                case -92:
                {
                    int id = aGameMsg.reader().readInt();
                    Unit unit;
                    if (id == Unit.current().dashDistance)
                    {
                        unit = Unit.current();
                    }
                    else
                    {
                        unit = MenuScreen.findShipById(id);
                    }
                    if (unit != null)
                    {
                        unit.pkPoint = aGameMsg.reader().readByte();
                    }
                    break;
                }
                case -91:
                {
                    ItemData[] itemsA = new ItemData[aGameMsg.reader().readUnsignedByte()];
                    for (int i = 0; i < Unit.current().bag.length; i++)
                    {
                        itemsA[i] = Unit.current().bag[i];
                    }
                    Unit.current().bag = itemsA;
                    Unit.current().bag[aGameMsg.reader().readUnsignedByte()] = null;
                    LoadingQueue.addMessage(Texts.bagExpandedPrefix + " " + Unit.current().bag.length + " " + Texts.bagExpandedSuffix);
                    break;
                }
                case -90:
                {
                    for (int i = 0; i < MenuScreen.monsterList.size(); i++)
                    {
                        MonsterSprite sprite = (MonsterSprite) MenuScreen.monsterList.elementAt(i);
                        if (sprite.lastTargetIndex != 15)
                        {
                            continue;
                        }
                        sprite.lastTargetIndex = 1;
                        break;
                    }
                    byte result = aGameMsg.reader().readByte();
                    if (result == 1)
                    {
                        LoadingQueue.addMessage(Texts.monsterFreedMessage, 20, Font.normal);
                    }
                    else if (result == 2)
                    {
                        LoadingQueue.addMessage(Texts.monsterEscapedMessage, 20, Font.normal);
                    }
                    break;
                }
                case -89:
                {
                    Assets.busy = false;
                    try
                    {
                        String banner = aGameMsg.reader().readUTF();
                        LoadingQueue.addMessage(banner, 20, Font.normal);
                    } catch (Exception ex_)
                    {
                    }
                    Popup.hide();
                    Assets.closeDialog();
                    break;
                }
                case -87:
                {
                    byte memberIndex = aGameMsg.reader().readByte();
                    Task leader = (Task) MenuScreen.partyMembers.elementAt(memberIndex);
                    MenuScreen.partyMembers.setElementAt(MenuScreen.partyMembers.elementAt(0), memberIndex);
                    MenuScreen.partyMembers.setElementAt(leader, 0);
                    MenuScreen.getInstance().refreshParty();
                    LoadingQueue.addMessage(leader.name + Texts.becameLeader, 20, Font.normal);
                    break;
                }
                case -86:
                {
                    MenuScreen.partyMembers.removeAllElements();
                    MenuScreen.getInstance().refreshParty();
                    LoadingQueue.addMessage(Texts.partyDisbanded, 20, Font.normal);
                    break;
                }
                case -85:
                {
                    MenuScreen.buyList.removeAllElements();
                    int i = 0;
                    try
                    {
                        // the list runs to the end of the packet
                        while (true)
                        {
                            NamedTag nam = new NamedTag(aGameMsg.reader().readUTF(), aGameMsg.reader().readByte());
                            MenuScreen.buyList.addElement(nam);
                        }
                    } catch (Exception ex)
                    {
                        while (i < MenuScreen.pendingInvites.size())
                        {
                            MenuScreen.buyList.addElement(MenuScreen.pendingInvites.elementAt(i));
                            i++;
                        }
                        MenuScreen.getInstance().showList(0);
                    }
                    break;
                }
                case -84:
                {
                    MenuScreen.sellList.removeAllElements();
                    try
                    {
                        // the list runs to the end of the packet
                        while (true)
                        {
                            MenuScreen.sellList.addElement(new NamedTag(aGameMsg.reader().readUTF(), aGameMsg.reader().readByte()));
                        }
                    } catch (Exception ex)
                    {
                        MenuScreen.getInstance().showList(1);
                    }
                    break;
                }
                case -83:
                {
                    String storedItem = aGameMsg.reader().readUTF();
                    for (int i = 0; i < MenuScreen.buyList.size(); i++)
                    {
                        NamedTag storedName = (NamedTag) MenuScreen.buyList.elementAt(i);
                        if (storedName.name.equals(storedItem))
                        {
                            MenuScreen.selectedRow = 0;
                            MenuScreen.buyList.removeElementAt(i);
                            MenuScreen.getInstance().removeEntry(storedItem);
                            break;
                        }
                    }
                    if (MenuScreen.buyMode)
                    {
                        MenuScreen.getInstance().showList(0);
                        MenuScreen.selectedRow = 0;
                        MenuScreen.scrollBar.reset();
                    }
                    break;
                }
                case -82:
                {
                    String storedItem = aGameMsg.reader().readUTF();
                    for (int i = 0; i < MenuScreen.sellList.size(); i++)
                    {
                        NamedTag storedName = (NamedTag) MenuScreen.sellList.elementAt(i);
                        if (storedName.name.equals(storedItem))
                        {
                            MenuScreen.selectedRow = 0;
                            MenuScreen.sellList.removeElementAt(i);
                            break;
                        }
                    }
                    MenuScreen.getInstance().showList(1);
                    break;
                }
                case -81:
                {
                    Unit.current().pkType = aGameMsg.reader().readByte();
                    Unit.current().pkTarget = null;
                    break;
                }
                case -80:
                {
                    Unit.current().slots[aGameMsg.reader().readByte()] = null;
                    break;
                }
                case -78:
                {
                    AnimatedEffect.spawn(aGameMsg.reader().readShort(), Unit.current().mapX,
                            Unit.current().mapY, 1);
                    break;
                }
                case -77:
                {
                    try
                    {
                        MenuScreen.partySearch.removeAllElements();
                        // the list runs to the end of the packet
                        while (true)
                        {
                            MenuScreen.partySearch.addElement(new Task(aGameMsg.reader().readByte(),
                                    aGameMsg.reader().readUnsignedByte(),
                                    aGameMsg.reader().readUTF(), aGameMsg.reader().readByte()));
                        }
                    } catch (Exception ex2)
                    {
                        MenuScreen.getInstance().showPartySearch();
                    }
                    break;
                }
                case -76:
                {
                    ((Task) MenuScreen.partyMembers.firstElement()).ready = aGameMsg.reader().readBoolean();
                    break;
                }
                case -75:
                {
                    Unit.current().box[aGameMsg.reader().readByte()] = null;
                    break;
                }
                case -74:
                {
                    Popup.show(aGameMsg.reader().readUTF());
                    break;
                }
                case -73:
                {
                    Tile tile = (Tile) MenuScreen.mapTiles.elementAt(aGameMsg.reader().readByte());
                    AnimatedEffect.spawn(67, tile.x, tile.y, 1);
                    break;
                }
                case -72:
                {
                    Unit.current().yen = aGameMsg.reader().readInt();
                    break;
                }
                case -71:
                {
                    int msgMoney = aGameMsg.reader().readInt();
                    Unit.current().yen += msgMoney;
                    MenuScreen.addMessage("+" + msgMoney, Unit.current().mapX,
                            Unit.current().mapY - Unit.current().headHeight - 10, 0, -2, 6);
                    LoadingQueue.addMessage(Texts.receivedPrefix + " " + msgMoney + " " + Texts.yenUnit, 20, Font.normal);
                    break;
                }
                case -69:
                {
                    int frameCount = aGameMsg.reader().readUnsignedByte();
                    if (frameCount > 0)
                    {
                        short x = (short) Unit.current().mapX;
                        short y = (short) (Unit.current().mapY - 40);
                        Unit.current().indicator = new Tile((byte) -1, false, false,
                                false, false, false, frameCount,
                                1, 0, 0, 0, x, y, (byte) 4, (byte) 0,
                                false);
                        Unit.current().indicator.frameDelay = 5;
                        break;
                    }
                    Unit.current().indicator = null;
                    break;
                }
                case -68:
                {
                    Unit unit = MenuScreen.findShipById(aGameMsg.reader().readInt());
                    if (unit == null)
                    {
                        break;
                    }
                    int frameCount = aGameMsg.reader().readUnsignedByte();
                    if (frameCount > 0)
                    {
                        unit.indicator = new Tile((byte) -1, false, false, false,
                                false, false, frameCount, 1, 0, 0,
                                0, (short) unit.mapX, (short) (unit.mapY - 40),
                                (byte) 4, (byte) 0, false);
                        unit.indicator.frameDelay = 5;
                        break;
                    }
                    unit.indicator = null;
                    break;
                }
                case -65:
                {
                    String recordKey = aGameMsg.reader().readUTF();
                    int recordLength = aGameMsg.reader().readInt();
                    if (recordLength < 0 || recordLength > aGameMsg.reader().available())
                    {
                        break;
                    }
                    byte[] recordData = new byte[recordLength];
                    aGameMsg.reader().read(recordData);
                    if (recordData.length == 0)
                    {
                        recordData = null;
                    }
                    if (recordKey.equals("KSkill"))
                    {
                        MenuScreen.getInstance().applyKSkill(recordData);
                        break;
                    }
                    if (recordKey.equals("OSkill"))
                    {
                        MenuScreen.getInstance().applyOSkill(recordData);
                        break;
                    }
                    if (recordKey.equals("CSkill"))
                    {
                        MenuScreen.getInstance().applyCSkill(recordData);
                    }
                    break;
                }
                case -64:
                {
                    Unit unit = MenuScreen.findShipById(aGameMsg.reader().readInt());
                    if (unit == null)
                    {
                        break;
                    }
                    unit.hp = aGameMsg.reader().readInt();
                    unit.maxHp = aGameMsg.reader().readInt();
                    unit.damage = aGameMsg.reader().readShort();
                    unit.defense = aGameMsg.reader().readShort();
                    unit.headId = aGameMsg.reader().readShort();
                    break;
                }
                case -63:
                {
                    Integer index = new Integer(aGameMsg.reader().readInt());
                    Unit unit = MenuScreen.findShipById(index.intValue());
                    if (unit != null)
                    {
                        Assets.showConfirm(unit.displayName + " "
                                + Texts.format(Texts.inviteWithNamePattern, aGameMsg.reader().readUTF()), 88830,
                                index, 88811, null);
                    }
                    break;
                }
                case -62:
                {
                    int id = aGameMsg.reader().readInt();
                    if (Unit.current().dashDistance == id)
                    {
                        Unit.current().title = aGameMsg.reader().readUTF();
                        Unit.current().direction = aGameMsg.reader().readByte();
                        Unit.current().playEffect(21);
                        break;
                    }
                    Unit unit_ = MenuScreen.findShipById(id);
                    unit_.title = aGameMsg.reader().readUTF();
                    unit_.direction = aGameMsg.reader().readByte();
                    break;
                }
                case -61:
                {
                    if (MenuScreen.acceptInvites)
                    {
                        Integer index = new Integer(aGameMsg.reader().readInt());
                        Unit unit = MenuScreen.findShipById(index.intValue());
                        if (unit != null)
                        {
                            Assets.showConfirm(unit.displayName + " " + Texts.inviteText,
                                    88831, index, 88811, null);
                        }
                    }
                    break;
                }
                case -59:
                {
                    int id = aGameMsg.reader().readInt();
                    Unit unit;
                    if (id == Unit.current().dashDistance)
                    {
                        unit = Unit.current();
                    }
                    else
                    {
                        unit = MenuScreen.findShipById(id);
                    }
                    unit.hp = aGameMsg.reader().readInt();
                    unit.maxHp = aGameMsg.reader().readInt();
                    break;
                }
                case -58:
                {
                    MenuScreen.getInstance().refreshStatus();
                    Assets.flashTime = 70;
                    Assets.flashActive = true;
                    AnimatedEffect.spawn(119, MenuScreen.buttonX + MenuScreen.cameraX, MenuScreen.baseY2 + MenuScreen.cameraY, 1);
                    break;
                }
                case -57:
                {
                    Assets.flashTime = 40;
                    Assets.flashActive = true;
                    break;
                }
                case -56:
                {
                    Unit unit = MenuScreen.findShipById(aGameMsg.reader().readInt());
                    if (unit != null)
                    {
                        unit.hp = aGameMsg.reader().readInt();
                        unit.maxHp = aGameMsg.reader().readInt();
                        unit.cloakId = (short) aGameMsg.reader().readUnsignedShort();
                    }
                    break;
                }
                case -55:
                {
                    Unit unit = MenuScreen.findShipById(aGameMsg.reader().readInt());
                    if (unit != null)
                    {
                        unit.hp = aGameMsg.reader().readInt();
                        unit.maxHp = aGameMsg.reader().readInt();
                        unit.maskId = (short) aGameMsg.reader().readUnsignedShort();
                    }
                    break;
                }
                case -54:
                {
                    int id = aGameMsg.reader().readInt();
                    Unit unit;
                    if (Unit.current().dashDistance == id)
                    {
                        unit = Unit.current();
                    }
                    else
                    {
                        unit = MenuScreen.findShipById(id);
                    }
                    if (unit != null)
                    {
                        unit.mountSlots = new ItemData[5];
                        unit.hasRareMount = false;
                        unit.hasMount = false;
                        unit.hasEventMount = false;
                        for (int i = 0; i < unit.mountSlots.length; i++)
                        {
                            short itemId = aGameMsg.reader().readShort();
                            if (itemId != -1)
                            {
                                unit.mountSlots[i] = new ItemData();
                                unit.mountSlots[i].location = 41;
                                unit.mountSlots[i].index = i;
                                unit.mountSlots[i].info = ItemRegistry2.get(itemId);
                                unit.mountSlots[i].upgrade = aGameMsg.reader().readByte();
                                unit.mountSlots[i].expireTime = aGameMsg.reader().readLong();
                                unit.mountSlots[i].system = aGameMsg.reader().readByte();
                                unit.mountSlots[i].locked = true;
                                if (i == 4)
                                {
                                    if (unit.mountSlots[i].info.id != 485 && unit.mountSlots[i].info.id != 524)
                                    {
                                        if (unit.mountSlots[i].info.id == 443 || unit.mountSlots[i].info.id == 523)
                                        {
                                            unit.hasEventMount = true;
                                        }
                                    }
                                    else
                                    {
                                        unit.hasRareMount = true;
                                    }
                                }
                                byte optionCount = aGameMsg.reader().readByte();
                                unit.mountSlots[i].options = new Vector<>();
                                for (int j = 0; j < optionCount; j++)
                                {
                                    unit.mountSlots[i].options
                                            .addElement(new InventoryEntry(aGameMsg.reader().readByte(),
                                            aGameMsg.reader().readShort()));
                                }
                            }
                        }
                    }
                    break;
                }
                case 115:
                {
                    System.out.println("UPDATE INFO ME");
                    MenuScreen.cameraTarget = Unit.current();
                    Unit.current().cachedInfo = null;
                    Unit.current().dashDistance = aGameMsg.reader().readInt();
                    Unit.current().title = aGameMsg.reader().readUTF();
                    if (!Unit.current().title.equals(""))
                    {
                        Unit.current().direction = aGameMsg.reader().readByte();
                    }
                    Unit.current().charType = aGameMsg.reader().readByte();
                    Unit.current().gender = aGameMsg.reader().readByte();
                    Unit.current().headId = aGameMsg.reader().readShort();
                    Unit.current().speed = aGameMsg.reader().readByte();
                    Unit.current().displayName = aGameMsg.reader().readUTF();
                    Unit.current().pkType = aGameMsg.reader().readByte();
                    Unit.current().pkPoint = aGameMsg.reader().readByte();
                    Unit.current().maxHp = aGameMsg.reader().readInt();
                    Unit.current().hp = aGameMsg.reader().readInt();
                    Unit.current().maxMp = aGameMsg.reader().readInt();
                    Unit.current().mp = aGameMsg.reader().readInt();
                    Unit.current().exp = aGameMsg.reader().readLong();
                    Unit.current().expDown = aGameMsg.reader().readLong();
                    MenuScreen.updateExp(Unit.current().exp, true);
                    Unit.current().damage = aGameMsg.reader().readShort();
                    Unit.current().defense = aGameMsg.reader().readShort();
                    Unit.current().classTemplate = MenuScreen.classTemplates[aGameMsg.reader().readByte()];
                    Unit.current().potentialPoint = aGameMsg.reader().readShort();
                    Unit.current().potentials[0] = aGameMsg.reader().readShort();
                    Unit.current().potentials[1] = aGameMsg.reader().readShort();
                    Unit.current().potentials[2] = aGameMsg.reader().readInt();
                    Unit.current().potentials[3] = aGameMsg.reader().readInt();
                    Unit.current().skillPoint = aGameMsg.reader().readShort();
                    Unit.current().effects.removeAllElements();
                    Unit.current().usableSkills.removeAllElements();
                    byte skillCount = aGameMsg.reader().readByte();
                    for (byte i = 0; i < skillCount; i++)
                    {
                        CountdownTimer skill = ItemRegistry.get(aGameMsg.reader().readShort());
                        if (Unit.current().currentSkill == null)
                        {
                            Unit.current().currentSkill = skill;
                        }
                        Unit.current().effects.addElement(skill);
                        if ((skill.icon.type == 1 || skill.icon.type == 4
                                || skill.icon.type == 2 || skill.icon.type == 3)
                                && (skill.icon.levelNeed == 0
                                || skill.icon.levelNeed > 0 && skill.level > 0))
                        {
                            if (skill.icon.id == Unit.current().savedSkillId)
                            {
                                GameSender.getInstance().selectSkill(Unit.current().savedSkillId);
                            }
                            Unit.current().usableSkills.addElement(skill);
                        }
                    }
                    MenuScreen.getInstance().refreshSkills();
                    Unit.current().coins = aGameMsg.reader().readInt();
                    Unit.current().gold = aGameMsg.reader().readInt();
                    Unit.current().yen = aGameMsg.reader().readInt();
                    Unit.current().bag = new ItemData[aGameMsg.reader().readUnsignedByte()];
                    MenuScreen.mpPotionCount = 0;
                    MenuScreen.hpPotionCount = 0;
                    for (int i = 0; i < Unit.current().bag.length; i++)
                    {
                        short itemId = aGameMsg.reader().readShort();
                        if (itemId != -1)
                        {
                            Unit.current().bag[i] = new ItemData();
                            Unit.current().bag[i].location = 3;
                            Unit.current().bag[i].index = i;
                            Unit.current().bag[i].info = ItemRegistry2.get(itemId);
                            Unit.current().bag[i].locked = aGameMsg.reader().readBoolean();
                            if (Unit.current().bag[i].isEquipment() || Unit.current().bag[i].isMountItem())
                            {
                                Unit.current().bag[i].upgrade = aGameMsg.reader().readByte();
                            }
                            Unit.current().bag[i].expires = aGameMsg.reader().readBoolean();
                            Unit.current().bag[i].quantity = aGameMsg.reader().readUnsignedShort();
                            if (Unit.current().bag[i].info.type == 16)
                            {
                                MenuScreen.hpPotionCount += Unit.current().bag[i].quantity;
                            }
                            if (Unit.current().bag[i].info.type == 17)
                            {
                                MenuScreen.mpPotionCount += Unit.current().bag[i].quantity;
                            }
                            if (Unit.current().bag[i].info.id == 340)
                            {
                                MenuScreen.getInstance().specialItemCount += Unit.current().bag[i].quantity;
                            }
                        }
                    }
                    Unit.current().slots = new ItemData[16];
                    try
                    {
                        Unit.current().resetSlots();
                        for (int i = 0; i < Unit.current().slots.length; i++)
                        {
                            short itemId = aGameMsg.reader().readShort();
                            if (itemId != -1)
                            {
                                ItemTemplate3 template = ItemRegistry2.get(itemId);
                                byte slot = template.type;
                                Unit.current().slots[slot] = new ItemData();
                                Unit.current().slots[slot].index = slot;
                                Unit.current().slots[slot].location = 5;
                                Unit.current().slots[slot].info = template;
                                Unit.current().slots[slot].locked = true;
                                Unit.current().slots[slot].upgrade = aGameMsg.reader().readByte();
                                Unit.current().slots[slot].system = aGameMsg.reader().readByte();
                                if (slot == 1)
                                {
                                    Unit.current().bodyId = Unit.current().slots[slot].info.partId;
                                }
                                else if (slot == 2)
                                {
                                    Unit.current().legId = Unit.current().slots[slot].info.partId;
                                }
                                else if (slot == 6)
                                {
                                    Unit.current().weaponId = Unit.current().slots[slot].info.partId;
                                }
                            }
                        }
                    } catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                    Unit.current().transformed = aGameMsg.reader().readBoolean();
                    Unit.current().disguised = aGameMsg.reader().readBoolean();
                    short[] partIds = {aGameMsg.reader().readShort(),
                            aGameMsg.reader().readShort(), aGameMsg.reader().readShort(),
                            aGameMsg.reader().readShort()};
                    if (partIds[0] > -1)
                    {
                        Unit.current().headId = partIds[0];
                    }
                    if (partIds[1] > -1)
                    {
                        Unit.current().bodyId = partIds[1];
                    }
                    if (partIds[2] > -1)
                    {
                        Unit.current().legId = partIds[2];
                    }
                    if (partIds[3] > -1)
                    {
                        Unit.current().weaponId = partIds[3];
                    }
                    MenuScreen.getInstance().refreshSkills();
                    if (Unit.current().transformed)
                    {
                        MenuScreen.getInstance().applyTransform();
                    }
                    else if (Unit.current().disguised)
                    {
                        MenuScreen.getInstance().applyDisguise();
                    }
                    Unit.current().state = 4;
                    MenuScreen.acceptInvites = Prefs.getInt(Unit.current().displayName + "vci") >= 1;
                    if (Unit.current().isSpecialClass())
                    {
                        loadSkills(new DataInputStream(new ByteArrayInputStream(Prefs.getBytes("skill"))));
                    }
                    else
                    {
                        loadSkills(new DataInputStream(new ByteArrayInputStream(Prefs.getBytes("skill"))));
                    }
                    GameSender.getInstance().loadRecord("KSkill");
                    GameSender.getInstance().loadRecord("OSkill");
                    GameSender.getInstance().loadRecord("CSkill");
                    break;
                }
                default:
                    break;
            }

        } catch (Exception ex)
        {
        } finally
        {
            if (null != aGameMsg)
            {
                aGameMsg.close();
            }
        }
    }
}
