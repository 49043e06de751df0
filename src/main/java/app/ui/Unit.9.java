package app.ui;
import game.core.Button;
import game.core.CountdownTimer;
import game.core.Layout;

import game.core.InventoryEntry;
import game.core.ItemData;
import game.core.MonsterSprite;
import game.core.MoveEffect;
import game.core.SpriteTracker;
import game.core.TextRecord;
import angel.chip.njonline.Assets;

import java.util.Vector;

/**
 * A unit on the map. The controlled one is reached through Unit.current(). selectTarget() sets one
 * of nearestItem, targetNpc, targetUnit or owner and clears the others, though targetNpc is
 * cleared only on a local unit.
 */
public class Unit {
    private static Unit instance;

    public static boolean cheatsEnabled;

    public static final int[][][] animFrames;

    public static final int[] colorIndices;

    public static byte[] rawData;

    // Set when selectTarget() picked something on screen
    public static boolean hasPendingTarget;

    public int facing;

    public int facing2;

    public int state;

    public int heightTiles;
    private int actionState = 0;

    public int bonusHp;

    public int mode;

    public boolean isLocal;
    public int attackRange;
    public int attackPower3;

    public TextRecord stats;

    public ItemData[] bank;

    public boolean dead;

    public byte team;

    public GameObject nearestItem;

    public MonsterSprite targetNpc;

    public Unit targetUnit;

    public MoveEffect owner;

    public Layout chatBox;

    public int stepCount;

    private int tickCount;

    public int posX = 24;

    public int posY = 24;

    public int kind = 5;

    public boolean active2 = true;

    public boolean attacking = false;

    public Vector candidates = new Vector();

    public long lastActionTime2 = 0;
    public SpriteTracker dialog = null;

    // Moves the selection to the next entity visible on screen
    public void selectTarget() {
        // A dead target is dropped first, so it cannot act as the anchor that the cycling below
        // steps past.
        if (targetUnit != null && targetUnit.isDead())
            targetUnit = null;
        // No retargeting happens while the controlled unit has a chat box or dialog open. The
        // previous selection is kept, except a dead targetUnit.
        if (Unit.current().chatBox != null || Unit.current().dialog != null)
            return;
        if (stats.id == 0 || stats.id == 1) {
        } else if (stats.id == 3) {
        } else if (stats.id == 5) {
        }

        int left, right, top, bottom, selected;

        candidates.removeAllElements();

        // The visible window in map coordinates is inset by 10 from the left, right and top. The
        // bottom edge uses areaHeight with no inset. All bounds are inclusive.
        left = MenuScreen.cameraX + 10;

        right = (MenuScreen.cameraX + Assets.screenWidth) - 10;

        top = MenuScreen.cameraY + 10;

        bottom = MenuScreen.cameraY + MenuScreen.areaHeight;

        // Outside zone type 3 and map 111, the cycle order is buttons, objects, monsters, then
        // units. Otherwise units come first.
        if (TileMap.zoneType != 3 && TileMap.mapId != 111) {
            selected = 0;
            GameObject gameobject;
            for (int n = 0; n < MenuScreen.buttonList.size(); n++) {
                MoveEffect Button = (MoveEffect) MenuScreen.buttonList.elementAt(n);
                if (left <= Button.x && Button.x <= right && top <= Button.posY && Button.posY <= bottom) {
                    candidates.addElement(Button);
                    // size() is read after the add, so selected becomes the index just past the
                    // current selection. For example, if the current target lands at index 2,
                    // selected is 3 and the next candidate is picked. If nothing matches, selected
                    // stays 0 and the first candidate wins.
                    if (owner != null && Button.equals(owner))
                        selected = candidates.size();
                }

            }

            for (int n = 0; n < MenuScreen.npcList.size(); n++) {
                gameobject = (GameObject) MenuScreen.npcList.elementAt(n);

                // These type ids are hidden from team 4 or team 5. Type 202 is hidden while its
                // status is 8 and it is inactive.
                if (gameobject.typeId == 97 && Unit.current().team == 4
                        || gameobject.typeId == 96 && Unit.current().team == 5
                        || gameobject.typeId == 98 && Unit.current().team == 4
                        || gameobject.typeId == 167 && Unit.current().team == 4
                        || gameobject.typeId == 99 && Unit.current().team == 5
                        || gameobject.typeId == 166 && Unit.current().team == 5
                        || gameobject.typeId == 202 && gameobject.status == 8 && !gameobject.isActive())
                    continue;
                // Objects with status 0 or 1 are never offered.
                if (gameobject.status == 1 || gameobject.status == 0)
                    continue;
                if (left <= gameobject.posX && gameobject.posX <= right && top <= gameobject.posY
                        && gameobject.posY <= bottom) {
                    candidates.addElement(gameobject);
                    if (nearestItem != null && gameobject.equals(nearestItem))
                        selected = candidates.size();
                }
            }

            MonsterSprite gameobject1;
            for (int n = 0; n < MenuScreen.monsterList.size(); n++) {
                gameobject1 = (MonsterSprite) MenuScreen.monsterList.elementAt(n);
                // Kind 15 is never offered, for monsters and for units alike.
                if (gameobject1.kind == 15)
                    continue;
                if (left <= gameobject1.posX && gameobject1.posX <= right && top <= gameobject1.posY
                        && gameobject1.posY <= bottom) {
                    candidates.addElement(gameobject1);
                    if (targetNpc != null && gameobject1.equals(targetNpc))
                        selected = candidates.size();
                }
            }

            for (int n = 0; n < MenuScreen.monsters.size(); n++) {
                Unit player = (Unit) MenuScreen.monsters.elementAt(n);
                if (player.isDead())
                    continue;
                if (player.kind == 15)
                    continue;

                // The dead field is tested on top of isDead() above, and either one excludes the
                // unit.
                if (player.dead != true && left <= player.posX && player.posX <= right && top <= player.posY
                        && player.posY <= bottom) {
                    candidates.addElement(player);
                    if (targetUnit != null && player.equals(targetUnit))
                        selected = candidates.size();
                }
            }

            if (candidates.size() > 0) {
                // This wraps to the first candidate when the current selection was last. For
                // example, with 4 candidates and the current one at index 3, selected becomes 4
                // and is reset to 0.
                if (selected >= candidates.size())
                    selected = 0;

                // The order of the instanceof tests decides which field is set. This branch tests
                // GameObject first, while the other branch tests Unit first.
                if (candidates.elementAt(selected) instanceof GameObject) {
                    nearestItem = (GameObject) candidates.elementAt(selected);
                    // On a non-local unit clearTarget() does nothing, so targetNpc survives
                    // picking an object, unit or button.
                    clearTarget();
                    targetUnit = null;
                    owner = null;
                    hasPendingTarget = true;
                    return;
                }
                if (candidates.elementAt(selected) instanceof MonsterSprite) {
                    nearestItem = null;
                    clearTarget();

                    // clearTarget() runs before this assignment so that the previous monster's
                    // linkedObject is released, not the new one's.
                    targetNpc = (MonsterSprite) candidates.elementAt(selected);
                    targetUnit = null;
                    owner = null;
                    hasPendingTarget = true;
                    return;
                }
                if (candidates.elementAt(selected) instanceof Unit) {
                    nearestItem = null;
                    clearTarget();

                    targetUnit = (Unit) candidates.elementAt(selected);
                    owner = null;
                    hasPendingTarget = true;
                    return;
                }
                if (candidates.elementAt(selected) instanceof MoveEffect) {
                    nearestItem = null;
                    clearTarget();
                    targetUnit = null;
                    owner = (MoveEffect) candidates.elementAt(selected);
                    hasPendingTarget = true;
                    return;
                }
            } else {
                // With nothing on screen, every selection is cleared and the pending flag is
                // reset.
                nearestItem = null;
                clearTarget();
                targetUnit = null;
                owner = null;
                hasPendingTarget = false;
                return;
            }
        } else {
            selected = 0;
            GameObject gameobject;

            // Maps 98 and 104 offer every live unit regardless of team.
            if (TileMap.mapId == 98 || TileMap.mapId == 104) {
                for (int n = 0; n < MenuScreen.monsters.size(); n++) {
                    Unit player = (Unit) MenuScreen.monsters.elementAt(n);
                    if (player.isDead())
                        continue;
                    if (player.kind == 15)
                        continue;
                    if (player.dead != true && left <= player.posX && player.posX <= right && top <= player.posY
                            && player.posY <= bottom) {
                        candidates.addElement(player);
                        if (targetUnit != null && player.equals(targetUnit))
                            selected = candidates.size();
                    }
                }
            } else {
                for (int n = 0; n < MenuScreen.monsters.size(); n++) {
                    Unit player = (Unit) MenuScreen.monsters.elementAt(n);
                    if (player.isDead())
                        continue;
                    if (player.kind == 15)
                        continue;
                    if (player.dead != true && left <= player.posX && player.posX <= right && top <= player.posY
                            && player.posY <= bottom) {
                        // On other maps here, only units of a different team are offered, and
                        // kinds 14 and 5 are skipped.
                        if (TileMap.mapId != 111) {
                            if (player.team != Unit.current().team) {
                                if (player.kind == 14 || player.kind == 5)
                                    continue;
                                candidates.addElement(player);
                                if (targetUnit != null && player.equals(targetUnit))
                                    selected = candidates.size();
                            }

                        } else {
                            // On map 111 the team is read from instance, not from current(). Team
                            // 0 is offered every live unit.
                            if (instance.team == 0) {
                                candidates.addElement(player);
                                if (targetUnit != null && player.equals(targetUnit))
                                    selected = candidates.size();

                            } else if (instance.stats.id == 6) {
                                // With stats id 6, same-team units are offered only when they are
                                // kind 14 or 5, which is the reverse of the rule for opponents.
                                if (instance.team == player.team) {
                                    if (player.kind == 14 || player.kind == 5) {
                                        candidates.addElement(player);
                                        if (targetUnit != null && player.equals(targetUnit))
                                            selected = candidates.size();

                                    }

                                } else {
                                    // Teams 4 and 5 target only each other. Any other team pairing
                                    // with 4 or 5 is skipped, as are opponents of kind 14 or 5.
                                    if (instance.team == 4 && player.team != 5 || instance.team == 5 && player.team != 4) {
                                        continue;
                                    } else {
                                        if (player.kind == 14 || player.kind == 5)
                                            continue;
                                        candidates.addElement(player);
                                        if (targetUnit != null && player.equals(targetUnit))
                                            selected = candidates.size();

                                    }
                                }

                            } else {
                                if (instance.team == 4 && player.team != 5 || instance.team == 5 && player.team != 4) {
                                    continue;
                                } else {
                                    if (player.kind == 14 || player.kind == 5)
                                        continue;
                                    candidates.addElement(player);
                                    if (targetUnit != null && player.equals(targetUnit))
                                        selected = candidates.size();

                                }
                            }
                        }
                    }
                }
            }

            for (int n = 0; n < MenuScreen.buttonList.size(); n++) {
                MoveEffect Button = (MoveEffect) MenuScreen.buttonList.elementAt(n);
                if (left <= Button.x && Button.x <= right && top <= Button.posY && Button.posY <= bottom) {
                    candidates.addElement(Button);
                    if (owner != null && Button.equals(owner))
                        selected = candidates.size();
                }
            }

            for (int n = 0; n < MenuScreen.npcList.size(); n++) {
                gameobject = (GameObject) MenuScreen.npcList.elementAt(n);

                if (gameobject.typeId == 97 && Unit.current().team == 4
                        || gameobject.typeId == 96 && Unit.current().team == 5
                        || gameobject.typeId == 98 && Unit.current().team == 4
                        || gameobject.typeId == 167 && Unit.current().team == 4
                        || gameobject.typeId == 99 && Unit.current().team == 5
                        || gameobject.typeId == 166 && Unit.current().team == 5
                        || gameobject.typeId == 202 && gameobject.status == 8 && !gameobject.isActive())
                    continue;
                if (gameobject.status == 1 || gameobject.status == 0)
                    continue;
                if (left <= gameobject.posX && gameobject.posX <= right && top <= gameobject.posY
                        && gameobject.posY <= bottom) {
                    candidates.addElement(gameobject);
                    if (nearestItem != null && gameobject.equals(nearestItem))
                        selected = candidates.size();
                }
            }

            for (int n = 0; n < MenuScreen.monsterList.size(); n++) {
                MonsterSprite gameobject1 = (MonsterSprite) MenuScreen.monsterList.elementAt(n);
                if (gameobject1.kind == 15)
                    continue;
                if (left <= gameobject1.posX && gameobject1.posX <= right && top <= gameobject1.posY
                        && gameobject1.posY <= bottom) {
                    candidates.addElement(gameobject1);
                    if (targetNpc != null && gameobject1.equals(targetNpc))
                        selected = candidates.size();

                }
            }

            if (candidates.size() > 0) {
                if (selected >= candidates.size())
                    selected = 0;

                // This branch does not return after a match, but nothing follows it, so the result
                // is the same.
                if (candidates.elementAt(selected) instanceof Unit) {
                    nearestItem = null;
                    clearTarget();
                    targetUnit = (Unit) candidates.elementAt(selected);
                    owner = null;
                    hasPendingTarget = true;
                } else if (candidates.elementAt(selected) instanceof MonsterSprite) {
                    nearestItem = null;
                    clearTarget();
                    targetNpc = (MonsterSprite) candidates.elementAt(selected);
                    targetUnit = null;
                    owner = null;
                    hasPendingTarget = true;
                } else if (candidates.elementAt(selected) instanceof GameObject) {
                    nearestItem = (GameObject) candidates.elementAt(selected);
                    clearTarget();
                    targetUnit = null;
                    owner = null;
                    hasPendingTarget = true;
                } else if (candidates.elementAt(selected) instanceof MoveEffect) {
                    nearestItem = null;
                    clearTarget();
                    targetUnit = null;
                    owner = (MoveEffect) candidates.elementAt(selected);
                    hasPendingTarget = true;
                }
            } else {
                nearestItem = null;
                clearTarget();
                targetUnit = null;
                owner = null;
                hasPendingTarget = false;
                return;
            }
        }

    }

    public void clearTarget() {
        // Only a local unit releases its monster target. The monster's linkedObject is unset
        // before the reference is dropped.
        if (isLocal == true && targetNpc != null) {
            if (targetNpc.linkedObject != null) {
                targetNpc.linkedObject = null;
            }

            targetNpc = null;
        }
    }

    // Updates the tile flags around this unit's position
    public void updateTileFlags() {
        // Nothing changes while Assets.skipTileFlags is set.
        if (!Assets.skipTileFlags) {
            // If the tile at posY + 1 carries flag 1024, flag 512 is set there and at posY - 2.
            // One tileSize to the left and right, flag 512 is cleared at both heights, but only
            // when it is present at posY + 1.
            if (TileMap.hasTileFlag(posX, posY + 1, 1024)) {
                TileMap.setTileFlag(posX, posY + 1, 512);
                TileMap.setTileFlag(posX, posY - 2, 512);
            }
            if (TileMap.hasTileFlag(posX - TileMap.tileSize, posY + 1, 512)) {
                TileMap.clearTileFlag(posX - TileMap.tileSize, posY + 1, 512);
                TileMap.clearTileFlag(posX - TileMap.tileSize, posY - 2, 512);
            }
            if (TileMap.hasTileFlag(posX + TileMap.tileSize, posY + 1, 512)) {
                TileMap.clearTileFlag(posX + TileMap.tileSize, posY + 1, 512);
                TileMap.clearTileFlag(posX + TileMap.tileSize, posY - 2, 512);
            }
        }
    }

    // Refreshes the slot groups; category 2 entries of slot 1 follow comboLevel()
    public void updateFrames() {
        // The bank slots are refreshed in three groups: (0, 6, 5), (2, 8, 7) and (4, 3, 9). Each
        // group is given j = filled slots in the group minus one. For example, all three filled
        // gives 2, only the first filled gives 0, and none filled gives -1.
        int i;
        int j;

        if (bank[0] == null)
            j = 1;
        else
            j = 2;

        if (bank[6] == null)
            j--;

        if (bank[5] == null)
            j--;

        markUsableItems(bank[0], j);
        markUsableItems(bank[6], j);
        markUsableItems(bank[5], j);

        if (bank[2] == null)
            j = 1;
        else
            j = 2;

        if (bank[8] == null)
            j--;

        if (bank[7] == null)
            j--;

        markUsableItems(bank[2], j);
        markUsableItems(bank[8], j);
        markUsableItems(bank[7], j);

        if (bank[4] == null)
            j = 1;
        else
            j = 2;

        if (bank[3] == null)
            j--;

        if (bank[9] == null)
            j--;

        // Slot 1 is handled before the third group is marked. Its category 2 entries get
        // templateIndex 1 when its cost equals comboLevel(), and 0 otherwise. A null slots list is
        // skipped.
        if (bank[1] != null) {
            if (bank[1].cost == comboLevel()) {
                if (bank[1].slots != null) {
                    for (i = 0; i < bank[1].slots.size(); i++) {
                        InventoryEntry cgoodsstatic = (InventoryEntry) bank[1].slots.elementAt(i);
                        if (cgoodsstatic.template.category == 2)
                            cgoodsstatic.templateIndex = 1;
                    }
                }
            } else if (bank[1].slots != null)
                for (i = 0; i < bank[1].slots.size(); i++) {
                    InventoryEntry cgoodsstatic1 = (InventoryEntry) bank[1].slots.elementAt(i);
                    if (cgoodsstatic1.template.category == 2)
                        cgoodsstatic1.templateIndex = 0;
                }
        }

        // markUsableItems is called for every slot in the group, including empty ones.
        markUsableItems(bank[4], j);
        markUsableItems(bank[3], j);
        markUsableItems(bank[9], j);
    }

}
