package app.ui;
import game.core.Button;
import game.core.AnimationState;
import game.core.ItemData;
import game.core.CountdownTimer;
import game.core.Layout;
import game.core.TextRecord;
import app.bubble.Point;
import app.bubble.Rope;
import app.style.GameSender;

import java.util.Vector;

public class Unit
{

    public static boolean debugView = false;
    public static int frameTick = 0;
    public static int frameTick2 = 0;
    public static int baseX = 20;
    public static int baseY = 20;
    public static int defaultRange = 70;

    public static boolean hasPendingTarget = false;

    public byte team;

    public int posX = 24;

    public int posY = 24;

    public int facing;

    public int dashDistance;

    public int attackRange;

    public long expireTime;

    public short mountId = -1;

    public boolean attacking = false;

    public boolean isAttacking;

    public int state;

    private int actionState = 0;

    public AnimationState[] buffs2;

    public Layout chatBox;

    public TextRecord stats;

    public Unit targetUnit;

    public CountdownTimer controller;

    public GameObject nearestItem;

    public GameObject[] fieldSprites;

    public Unit[] fieldUnits;

    public int mapX;

    public boolean isLocal;

    public boolean dead;

    public ItemData[] bank;

    private int comboTimer = 0;

    public int kind = 5;

    public int facing3 = 1;

    public ItemData[] slots = new ItemData[5];

    public boolean active2 = true;

    public boolean blockedSide = false;

    public static boolean cheatsEnabled = false;

    public int hp = -9999;

    public int lastY = -9999;

    public static boolean bossDefeated = false;

    public static boolean isSilent = false;

    // Collects the units and actors hit by the current skill and links them with a rope effect
    public void collectTargets()
    {
        // step marker printed when an exception is caught
        int dmg;
        Vector step2 = null;
        dmg = 5;

        try{
	        	if(isLocal)
	            {
	            	dmg = 1;

	                // An icon of type 2 ends the call before any targets are collected.
	                if(controller.icon.type == 2)
	                	return;

	                // CountdownTimer 42 with an idle timer marks the unit as attacking and stamps the
	                // current time.
	                if(controller.icon.id == 42 && !controller.isRunning())
	                {
	                    isAttacking = true;
	                    expireTime = System.currentTimeMillis();
	                }

	                if(chatBox != null && (nearestItem != null || targetUnit != null && canTarget(targetUnit)))
	                {
	                    int range2;
	                    int temp2;
	                    if(canUseSkill())
	                    {
	                        range2 = controller.scoreValue;
	                        temp2 = controller.rank;
	                    } else
	                    {
	                        range2 = controller.scoreValue;
	                        temp2 = controller.rank;
	                    }

	                    Vector step1 = new Vector();
	                    Vector step4 = new Vector();
	                    if(targetUnit != null)
	                    {
	                        step4.addElement(targetUnit);
	                        // The cap counts the primary target too. With controller.bonus at 3
	                        // and a target unit, at most 2 more entries are added. Units are
	                        // scanned before actors here, so nearby units fill the cap first.
	                        for(int ux = 0; ux < GameScene.units.size() && step1.size() + step4.size() < controller.bonus; ux++)
	                        {
	                            Unit tx = (Unit)GameScene.units.elementAt(ux);
	                            // Kinds 14, 5 and 15 are never chained. A unit must sit inside a
	                            // box around targetUnit and on the side this unit faces: x <= posX
	                            // for facing3 -1, x >= posX for facing3 1. With the target at
	                            // (100,50), range2 40 and temp2 20, the box is x 60..140, y
	                            // 30..70.
	                            if(tx.kind != 14 && tx.kind != 5 && tx.kind != 15 && 
	                                    (!tx.dead && !tx.equals(targetUnit)) && (
	                                     canTarget(tx) && targetUnit.posX - range2 <= tx.posX && tx.posX <= targetUnit.posX + range2 && targetUnit.posY - temp2 <= tx.posY && tx.posY <= targetUnit.posY + temp2) && (
	                                     facing3 == -1 && tx.posX <= posX || facing3 == 1 && tx.posX >= posX))
	                                step4.addElement(tx);
	                        }

	                        for(int ux = 0; ux < GameScene.actors.size() && step1.size() + step4.size() < controller.bonus; ux++)
	                        {
	                            GameObject sx = (GameObject)GameScene.actors.elementAt(ux);
	                            if(sx.status != 1 && sx.status != 0 && targetUnit.posX - range2 <= sx.x && sx.x <= targetUnit.posX + range2 && targetUnit.posY - temp2 <= sx.y && sx.y <= targetUnit.posY + temp2 && (facing3 == -1 && sx.x <= posX || facing3 == 1 && sx.x >= posX))
	                                step1.addElement(sx);
	                        }

	                    } else
	                    if(nearestItem != null && nearestItem.status != 1 && nearestItem.status != 0)
	                    {
	                        step1.addElement(nearestItem);
	                        // Around an item, actors are scanned before units, so actors fill the
	                        // cap first.
	                        for(int ux = 0; ux < GameScene.actors.size() && step1.size() + step4.size() < controller.bonus; ux++)
	                        {
	                            GameObject sx = (GameObject)GameScene.actors.elementAt(ux);
	                            // Actors near an item use a fixed box of ±100 by ±50 with no
	                            // facing check, unlike the unit scan below, which uses range2,
	                            // temp2 and facing.
	                            if(sx.status != 1 && sx.status != 0 && !sx.equals(nearestItem) && nearestItem.x - 100 <= sx.x && sx.x <= nearestItem.x + 100 && nearestItem.y - 50 <= sx.y && sx.y <= nearestItem.y + 50)
	                                step1.addElement(sx);
	                        }

	                        for(int ux = 0; ux < GameScene.units.size() && step1.size() + step4.size() < controller.bonus; ux++)
	                        {
	                            Unit tx = (Unit)GameScene.units.elementAt(ux);
	                            // The team test passes for 4 against 5, for either side being 3,
	                            // or for both being 1. It also passes when hp or lastY equals the
	                            // other unit's dashDistance. Their default of -9999 fails the >= 0
	                            // check, so those two matches stay off until a value is set.
	                            if(tx.kind != 14 && tx.kind != 5 && tx.kind != 15 && 
	                                    (!tx.dead && (team == 4 && tx.team == 5 || team == 5 && tx.team == 4 || tx.team == 3 || team == 3 || tx.team == 1 && team == 1 || hp >= 0 && hp == tx.dashDistance || lastY >= 0 && lastY == tx.dashDistance)) && nearestItem.x - range2 <= tx.posX && tx.posX <= nearestItem.x + range2 && nearestItem.y - temp2 <= tx.posY && tx.posY <= nearestItem.y + temp2 && (facing3 == -1 && tx.posX <= posX || facing3 == 1 && tx.posX >= posX))
	                                step4.addElement(tx);
	                        }

	                    }
	                    // Actors come first, then units. Index 0 becomes the rope's anchor point,
	                    // so this order decides where the rope starts.
	                    buffs2 = new AnimationState[step1.size() + step4.size()];
	                    for(int ux = 0; ux < step1.size(); ux++)
	                    {
	                        buffs2[ux] = new AnimationState();
	                        // chatBox.height must be at least 1 and no larger than the animations
	                        // array, or this index is out of range.
	                        buffs2[ux].animation = GameScene.animations[chatBox.height - 1];
	                        buffs2[ux].item = (GameObject)step1.elementAt(ux);
	                    }

	                    for(int ux = 0; ux < step4.size(); ux++)
	                    {
	                        buffs2[step1.size() + ux] = new AnimationState();
	                        buffs2[step1.size() + ux].animation = GameScene.animations[chatBox.height - 1];
	                        buffs2[step1.size() + ux].owner = (Unit)step4.elementAt(ux);
	                    }

	                    if(buffs2.length > 1)
	                    {
	                        Point p = new Point();
	                        if(buffs2[0].item != null)
	                            p = new Point(buffs2[0].item.x, buffs2[0].item.y);
	                        else
	                        if(buffs2[0].owner != null)
	                            p = new Point(buffs2[0].owner.posX, buffs2[0].owner.posY);
	                        Vector pts = new Vector();
	                        for(int ux = 1; ux < buffs2.length; ux++)
	                        {
	                            if(buffs2[ux].item != null)
	                                pts.addElement(new Point(buffs2[ux].item.x, buffs2[ux].item.y));
	                            else
	                            if(buffs2[ux].owner != null)
	                                pts.addElement(new Point(buffs2[ux].owner.posX, buffs2[ux].owner.posY));
	                            // Endpoints come from indices 1 through 6, so a rope has at most
	                            // six ends however many targets were collected.
	                            if(ux > 5)
	                                break;
	                        }

	                        Rope.spawn(pts, p, true, getTeamColor());
	                    }
	                    // When both are set, nearestItem takes precedence over targetUnit for the
	                    // reported type.
	                    int targetType = 0;
	                    if(nearestItem != null)
	                        targetType = 1;
	                    else
	                    if(targetUnit != null)
	                        targetType = 2;
	                    if(isLocal)
	                        GameSender.getInstance().sendLists(step1, step4, targetType);
	                    return;
	                }

	                return;
	                
	            }

	            // The remote path builds the effect from fieldSprites and fieldUnits, which were
	            // filled from outside this method.
	            if(chatBox == null || nearestItem == null && targetUnit == null)
	                return;

	            if(fieldSprites != null && fieldUnits != null)
	            {

	                dmg = 3;

	                buffs2 = new AnimationState[fieldSprites.length + fieldUnits.length];
	                for(int s = 0; s < fieldSprites.length; s++)
	                {
	                    buffs2[s] = new AnimationState();
	                    buffs2[s].animation = GameScene.animations[chatBox.height - 1];
	                    buffs2[s].item = fieldSprites[s];
	                }

	                for(int u = 0; u < fieldUnits.length; u++)
	                {
	                    buffs2[fieldSprites.length + u] = new AnimationState();
	                    buffs2[fieldSprites.length + u].animation = GameScene.animations[chatBox.height - 1];
	                    buffs2[fieldSprites.length + u].owner = fieldUnits[u];
	                }

	                // Clearing both lists means the same delivered targets never drive a second
	                // effect on a later call.
	                fieldSprites = null;
	                fieldUnits = null;

	            } else if(fieldSprites != null)
	            {

	                dmg = 4;

	                buffs2 = new AnimationState[fieldSprites.length];
	                for(int s = 0; s < fieldSprites.length; s++)
	                {
	                    buffs2[s] = new AnimationState();
	                    buffs2[s].animation = GameScene.animations[chatBox.height - 1];
	                    buffs2[s].item = fieldSprites[s];
	                }

	                fieldSprites = null;

	            } else
	            if(fieldUnits != null)
	            {

	                dmg = 5;

	                buffs2 = new AnimationState[fieldUnits.length];
	                for(int u = 0; u < fieldUnits.length; u++)
	                {
	                    buffs2[u] = new AnimationState();
	                    buffs2[u].animation = GameScene.animations[chatBox.height - 1];
	                    buffs2[u].owner = fieldUnits[u];
	                }

	                fieldUnits = null;
	            }

	            dmg = 6;

	            // If neither list was present, buffs2 keeps whatever it held before. A null buffs2
	            // throws here and is reported with marker 6.
	            if(buffs2.length > 1 && buffs2[0] != null)
	            {
	            	dmg = 7;

	                Point p = new Point();
	                if(buffs2[0].item != null)
	                    p = new Point(buffs2[0].item.x, buffs2[0].item.y);
	                else
	                if(buffs2[0].owner != null)
	                    p = new Point(buffs2[0].owner.posX, buffs2[0].owner.posY);

	                dmg = 8;

	                step2 = new Vector();
	                for(int t = 1; t < buffs2.length; t++)
	                {
	                    if(buffs2[t].item != null)
	                        step2.addElement(new Point(buffs2[t].item.x, buffs2[t].item.y));
	                    else
	                    if(buffs2[t].owner != null)
	                        step2.addElement(new Point(buffs2[t].owner.posX, buffs2[t].owner.posY));
	                    if(t > 5)
	                        break;
	                }

	                dmg = 9;

	                Rope.spawn(step2, p, true, getTeamColor());
	            }
	    	
        }catch(Exception e){
        	// The printed marker shows the last step reached before the exception.
        	System.out.println((new StringBuilder("lineeeeeeeeee: ")).append(dmg).toString());
        	e.printStackTrace();
        }
        
        return;
    }

    public boolean hasSkillA()
    {
        // Only slot 4 is checked. Its info is read without a null check.
        return slots != null && slots[4] != null && (slots[4].info.id == 443 || slots[4].info.id == 523);
    }

    public boolean hasSkillB()
    {
        return slots != null && slots[4] != null && (slots[4].info.id == 485 || slots[4].info.id == 524);
    }

    public boolean isAlive()
    {
        // True while the position lies inside the view rectangle, which is allowed to extend 30
        // units below its bottom edge.
        return posX >= GameScene.viewX && posX <= GameScene.viewX + GameScene.viewWidth && posY >= GameScene.viewY && posY <= GameScene.viewY + GameScene.viewHeight + 30;
    }

    public int[] getSkillFrames()
    {
        // Expects slots[4] to be present whenever attacking is true. The frames need a cost of at
        // least 3.
        return attacking && slots[4].info.id == 485 && slots[4].cost >= 3 ? (new int[] {
            2094, 2095, 2096
        }) : null;
    }

    public int[] getStatusFrames()
    {
        return attacking ? (new int[] {
            2082, 2082, 2083, 2083, 2084, 2084, 2089, 2089, 2082, 2082, 2083, 2083
        }) : null;
    }

    public int[] getHitFrames()
    {
        return blockedSide ? (new int[] {
            2085, 2086, 2087, 2088
        }) : null;
    }

    public int[] getDirFrames()
    {
        short mountItem;
        // A local unit reads its mount from bank[12], while others use mountId. -1 means no mount.
        if(isLocal)
            if(bank[12] != null)
                mountItem = bank[12].info.id;
            else
                mountItem = -1;
        else
            mountItem = mountId;
        if(mountItem != -1)
        {
            if(mountItem == 420)
                return (new int[] {
                    1635, 1636, 1637, 1636
                });
            if(mountItem == 421)
                return (new int[] {
                    1652, 1653, 1654, 1653
                });
            if(mountItem == 422)
                return (new int[] {
                    1655, 1656, 1657, 1656
                });
        }
        // Mount ids not listed here also fall through to null.
        return null;
    }

    /**
     * stats.type values are grouped in pairs to choose the rope colour. Any other type keeps the
     * grey default.
     */
    public int getTeamColor()
    {
        int color = 0x8b8b8b;
        if(stats.type == 1 || stats.type == 2)
            color = 0xff0000;
        else
        if(stats.type == 3 || stats.type == 4)
            color = 33023;
        else
        if(stats.type == 5 || stats.type == 6)
            color = 0x719563;
        return color;
    }
}
