package app.ui;
import game.core.Button;
import game.core.CountdownTimer;

import angel.chip.njonline.Assets;
import game.core.EventDefinition;
import game.core.ItemData;
import game.core.MonsterSprite;
import game.core.MoveEffect;
import game.core.TextRecord;

public class Unit
{

    /**
     * Chooses one target among four kinds near current(): an item from npcList, a monster from
     * monsterList, a unit from monsters and an effect from buttonList. If a held target of some
     * kind is still in range, that kind is confirmed through clearTarget and the method returns.
     * Otherwise the nearest candidate overall wins.
     */
    public void chooseTarget()
    {
        // A frozen unit is never kept as a target.
        if(targetUnit != null && targetUnit.frozen)
            targetUnit = null;
        // While a target is pending, a held unit of kind 15 or a dead one is dropped before the
        // visibility check.
        if(Unit.hasPendingTarget && targetUnit != null && (targetUnit.kind == 15 || targetUnit.dead))
            targetUnit = null;
        // The scan runs only when tickCount is odd. On even ticks every target is left untouched.
        // A negative odd count gives -1 here and still runs.
        if(Assets.frameCount % 2 != 0)
        {
            // If the current unit target still passes canTarget, nothing is rescanned.
            boolean flag = canTarget(targetUnit);
            if(!flag)
            {
                byte byte0 = 0;
                // byte0 lifts the top of the item box by 40 for stats ids 0, 1, 3 and 5, except
                // when autoPlayTimer is 1.
                if(stats.id == 0 || stats.id == 1 || stats.id == 3 || stats.id == 5)
                    if(MenuScreen.autoPlayTimer != 1)
                        byte0 = 40;
                // Closest distance per target kind: 0 item, 1 npc, 2 unit, 3 effect; -1 when none
                int ai[] = {
                    -1, -1, -1, -1
                };
                int i = MenuScreen.cameraX - 10;
                // With cameraX 100 and screenWidth 240, the box spans 90 to 350.
                int j = (MenuScreen.cameraX + Assets.screenWidth) - 0 + 10;
                int k = MenuScreen.cameraY;
                // The top edge has no margin and the bottom loses hudMargin. With cameraY 50,
                // screenHeight 320 and hudMargin 40, the box spans 50 to 340.
                int l = (MenuScreen.cameraY + Assets.screenHeight) - MenuScreen.hudMargin + 10;
                // While a target is pending, all four slots stay as they are if any one of them is
                // still inside the screen box. This path returns without calling clearTarget. Only
                // when none is visible is the flag dropped and the scan run.
                if(Unit.hasPendingTarget)
                {
                    if(nearestItem != null && nearestItem.state != 1 && nearestItem.state != 8 && nearestItem.state != 0 && i <= nearestItem.posX && nearestItem.posX <= j && k <= nearestItem.posY && nearestItem.posY <= l || targetNpc != null && i <= targetNpc.posX && targetNpc.posX <= j && k <= targetNpc.posY && targetNpc.posY <= l || targetUnit != null && i <= targetUnit.posX && targetUnit.posX <= j && k <= targetUnit.posY && targetUnit.posY <= l || owner != null && i <= owner.x && owner.x <= j && k <= owner.posY && owner.posY <= l)
                        return;
                    Unit.hasPendingTarget = false;
                }
                if(owner == null)
                {
                    for(int i1 = 0; i1 < MenuScreen.buttonList.size(); i1++)
                    {
                        MoveEffect roleinfo = (MoveEffect)MenuScreen.buttonList.elementAt(i1);
                        // Distance is the larger axis gap. With dx 30 and dy 12 it is 30.
                        int j1 = Math.abs(current().posX - roleinfo.x);
                        int i2 = Math.abs(current().posY - roleinfo.posY);
                        int k2;
                        if(j1 > i2)
                            k2 = j1;
                        else
                            k2 = i2;
                        // ai[3] starts at -1, so the owner == null test lets the first effect in.
                        // Later ones must be strictly closer. Effects beyond 48 on either axis are
                        // ignored here, whatever the screen box says.
                        if((j1 <= 48 && i2 <= 48) && ( owner == null || k2 < ai[3] ))
                            if(MenuScreen.getInstance().autoPlayTimer != 0 && MenuScreen.getInstance().allSlotsFilled())
                            {
                                if(roleinfo.info.typeId == 19)
                                {
                                    if(MenuScreen.isItemUpdated)
                                        owner = null;
                                    else
                                        owner = roleinfo;
                                    ai[3] = k2;
                                }
                            } else if(!Unit.targetModeA && !Unit.targetModeB && !Unit.spawnLocked && !Unit.fleeing) {
								if(MenuScreen.autoPlayTimer == 1 && MenuScreen.isItemUpdated)
									owner = null;
								else
									owner = roleinfo;
								ai[3] = k2;
							} else if(Unit.targetModeA && roleinfo.info.typeId == 19 || Unit.spawnLocked && ( roleinfo.info.typeId == 19 || roleinfo.info.typeId == 16 || roleinfo.info.typeId == 17 ) || Unit.targetModeB && ( roleinfo.info.typeId == 19 || roleinfo.info.typeId == 16 || roleinfo.info.typeId == 17 || roleinfo.info.typeId == 26 )) {
								if(MenuScreen.autoPlayTimer == 1 && MenuScreen.isItemUpdated)
									owner = null;
								else
									owner = roleinfo;
								ai[3] = k2;
							}
                    }

                } else {
					// A kept effect still on screen ends the whole scan, so items, monsters and
					// units are not looked at.
					if(i <= owner.x && owner.x <= j && k <= owner.posY && owner.posY <= l)
					{
						clearTarget(3);
						return;
					}
					owner = null;
					for(int i1 = 0; i1 < MenuScreen.buttonList.size(); i1++)
					{
						MoveEffect roleinfo1 = (MoveEffect)MenuScreen.buttonList.elementAt(i1);
						int j2 = Math.abs(current().posX - roleinfo1.x);
						int l2 = Math.abs(current().posY - roleinfo1.posY);
						int i3 = j2 <= l2 ? l2 : j2;
						// Once an effect has been held, the rescan uses the screen box instead of
						// the 48-pixel reach.
						if(i <= roleinfo1.x && roleinfo1.x <= j && k <= roleinfo1.posY && roleinfo1.posY <= l && ( owner == null || i3 < ai[3] ))
							if(MenuScreen.getInstance().autoPlayTimer != 0 && MenuScreen.getInstance().allSlotsFilled())
							{
								if(roleinfo1.info.typeId == 19)
								{
									if(MenuScreen.isItemUpdated)
										owner = null;
									else
										owner = roleinfo1;
									ai[3] = i3;
								}
							} else if(!Unit.targetModeA && !Unit.targetModeB && !Unit.spawnLocked && !Unit.fleeing) {
								if(MenuScreen.isItemUpdated)
									owner = null;
								else
									owner = roleinfo1;
								ai[3] = i3;
							} else if(Unit.targetModeA && roleinfo1.info.typeId == 19 || Unit.spawnLocked && ( roleinfo1.info.typeId == 19 || roleinfo1.info.typeId == 16 || roleinfo1.info.typeId == 17 ) || Unit.targetModeB && ( roleinfo1.info.typeId == 19 || roleinfo1.info.typeId == 16 || roleinfo1.info.typeId == 17 || roleinfo1.info.typeId == 26 )) {
								if(MenuScreen.isItemUpdated)
									owner = null;
								else
									owner = roleinfo1;
								ai[3] = i3;
							}
					}

				}
                // This branch has a 10-pixel wider item box and no team check on units. It also
                // skips monsters when difficulty is 1 and may sort targets. Difficulty 3 and game
                // type 111 use the else branch instead.
                if( TileMap.difficulty != 3 && TileMap.gameType != 111 )
                {
                    // Horizontal reach comes from getMotionHeight and vertical reach from
                    // getMotionWidth, plus 10 on each side. With posX 200 and getMotionHeight 30,
                    // items from 160 to 240 are accepted.
                    int k1 = (current().posX - current().getMotionHeight()) - 10;
                    int j3 = current().posX + current().getMotionHeight() + 10;
                    int k3 = ( current().posY - current().getMotionWidth() ) - byte0;
                    int l3 = current().posY + current().getMotionWidth();
                    // The box never reaches more than 30 below current().
                    if(l3 > current().posY + 30)
                        l3 = current().posY + 30;
                    if(nearestItem == null)
                    {
                        for(int i4 = 0; i4 < MenuScreen.npcList.size(); i4++)
                        {
                            GameObject playerobj = (GameObject)MenuScreen.npcList.elementAt(i4);
                            int j4 = Math.abs(current().posX - playerobj.posX);
                            int j5 = Math.abs(current().posY - playerobj.posY);
                            int j6;
                            if(j4 > j5)
                                j6 = j4;
                            else
                                j6 = j5;
                            // Kinds 97, 98 and 167 are skipped for team 4, and 96, 99 and 166 for
                            // team 5. Kind 202 is skipped in state 8 unless hidden. Items in state
                            // 0 or 1 are never taken.
                            if((playerobj.kindId != 97 || current().team != 4) && (playerobj.kindId != 96 || current().team != 5) && (playerobj.kindId != 98 || current().team != 4) && (playerobj.kindId != 167 || current().team != 4) && (playerobj.kindId != 99 || current().team != 5) && (playerobj.kindId != 166 || current().team != 5) && (playerobj.kindId != 202 || playerobj.state != 8 || playerobj.isHidden()) && k1 <= playerobj.posX && playerobj.posX <= j3 && k3 <= playerobj.posY && playerobj.posY <= l3 && (playerobj.state != 0 && playerobj.state != 1) && (nearestItem == null || j6 < ai[0]))
                            {
                                nearestItem = playerobj;
                                ai[0] = j6;
                            }
                        }

                    } else {

						if(nearestItem.state != 1 && nearestItem.state != 0 && k1 <= nearestItem.posX && nearestItem.posX <= j3 && k3 <= nearestItem.posY && nearestItem.posY <= l3)
						{
							clearTarget(0);
							return;
						}
						nearestItem = null;
						for(int k4 = 0; k4 < MenuScreen.npcList.size(); k4++)
						{
							GameObject playerobj1 = (GameObject)MenuScreen.npcList.elementAt(k4);
							int k5 = Math.abs(current().posX - playerobj1.posX);
							int k6 = Math.abs(current().posY - playerobj1.posY);
							int l6 = k5 <= k6 ? k6 : k5;
							if((playerobj1.kindId != 97 || current().team != 4) && (playerobj1.kindId != 96 || current().team != 5) && (playerobj1.kindId != 98 || current().team != 4) && (playerobj1.kindId != 167 || current().team != 4) && (playerobj1.kindId != 99 || current().team != 5) && (playerobj1.kindId != 166 || current().team != 5) && (playerobj1.kindId != 202 || playerobj1.state != 8 || playerobj1.isHidden()) && k1 <= playerobj1.posX && playerobj1.posX <= j3 && k3 <= playerobj1.posY && playerobj1.posY <= l3 && (playerobj1.state != 0 && playerobj1.state != 1) && (nearestItem == null || l6 < ai[0]))
							{
								nearestItem = playerobj1;
								ai[0] = l6;
							}
						}

					}
                    // Monsters are searched within 80 horizontally and 30 vertically. Template 13
                    // uses 20 by 10.
                    k1 = current().posX - 80;
                    j3 = current().posX + 80;
                    k3 = current().posY - 30;
                    l3 = current().posY + 30;
                    // The held monster's own template decides the box used for its retention
                    // check.
                    if( targetNpc != null && targetNpc.template.id == 13 )
                    {
                        k1 = current().posX - 20;
                        j3 = current().posX + 20;
                        k3 = current().posY - 10;
                        l3 = current().posY + 10;
                    }
                    if(targetNpc == null)
                    {
                        for(int l4 = 0; l4 < MenuScreen.monsterList.size(); l4++)
						{
							MonsterSprite basemonsterobj = (MonsterSprite)MenuScreen.monsterList.elementAt(l4);
							if(basemonsterobj.kind == 15 || TileMap.difficulty == 1)
								continue;
							int l5 = Math.abs(current().posX - basemonsterobj.posX);
							int l6 = Math.abs(current().posY - basemonsterobj.posY);
							int j7 = l5 <= l6 ? l6 : l5;
							// The box is rebuilt for each monster because a template 13 monster
							// narrows it. After this loop k1..l3 keep the last monster's box, and
							// the unit scan below reuses them unchanged. So if the last monster
							// checked had template 13, units are only looked for within 20 by 10.
							k1 = current().posX - 80;
							j3 = current().posX + 80;
							k3 = current().posY - 30;
							l3 = current().posY + 30;
							if(basemonsterobj.template.id == 13)
							{
								k1 = current().posX - 20;
								j3 = current().posX + 20;
								k3 = current().posY - 10;
								l3 = current().posY + 10;
							}
							if(k1 <= basemonsterobj.posX && basemonsterobj.posX <= j3 && k3 <= basemonsterobj.posY && basemonsterobj.posY <= l3 && (targetNpc == null || j7 < ai[1]))
							{
								// The break comes before the assignment. In this mode the first
								// in-range monster ends the scan and none is picked.
								if(MenuScreen.isItemUpdated && MenuScreen.autoPlayTimer == 1)
									break;
								targetNpc = basemonsterobj;
								ai[1] = j7;
							}
						}

					} else {

						if(k1 <= targetNpc.posX && targetNpc.posX <= j3 && k3 <= targetNpc.posY && targetNpc.posY <= l3)
						{
							clearTarget(1);
							return;
						}
						// The held monster is released before the rescan, so a failed rescan
						// leaves no monster target.
						releaseTargetNpc();
						for(int i5 = 0; i5 < MenuScreen.monsterList.size(); i5++)
						{
							MonsterSprite basemonsterobj1 = (MonsterSprite)MenuScreen.monsterList.elementAt(i5);
							if(basemonsterobj1.kind == 15 || TileMap.difficulty == 1)
								continue;
							int i6 = Math.abs(current().posX - basemonsterobj1.posX);
							int i7 = Math.abs(current().posY - basemonsterobj1.posY);
							int k7 = i6 <= i7 ? i7 : i6;
							k1 = current().posX - 80;
							j3 = current().posX + 80;
							k3 = current().posY - 30;
							l3 = current().posY + 30;
							if(basemonsterobj1.template.id == 13)
							{
								k1 = current().posX - 20;
								j3 = current().posX + 20;
								k3 = current().posY - 10;
								l3 = current().posY + 10;
							}
							if(k1 <= basemonsterobj1.posX && basemonsterobj1.posX <= j3 && k3 <= basemonsterobj1.posY && basemonsterobj1.posY <= l3 && (targetNpc == null || k7 < ai[1]))
							{
								if(MenuScreen.isItemUpdated && MenuScreen.autoPlayTimer == 1)
									break;
								targetNpc = basemonsterobj1;
								ai[1] = k7;
							}
						}

					}
                    if(targetUnit == null)
                    {
                        for(int j5 = 0; j5 < MenuScreen.monsters.size(); j5++)
                        {
                            Unit monsterinfo = (Unit)MenuScreen.monsters.elementAt(j5);
                            // knockbackX and knockbackY belong to this unit, not the candidate.
                            // While this unit is knocked back, no unit becomes a target.
                            if(monsterinfo.isDead2() || monsterinfo.kind == 15 || monsterinfo.dead || monsterinfo.dashDistance >= -1 || knockbackX != 0 || knockbackY != 0 || monsterinfo.kind == 14 || monsterinfo.kind == 5)
                                continue;
                            int j6 = Math.abs(current().posX - monsterinfo.posX);
                            int j7 = Math.abs(current().posY - monsterinfo.posY);
                            int k8;
                            if(j6 > j7)
                                k8 = j6;
                            else
                                k8 = j7;
                            if(k1 <= monsterinfo.posX && monsterinfo.posX <= j3 && k3 <= monsterinfo.posY && monsterinfo.posY <= l3 && (targetUnit == null || k8 < ai[2]))
                            {
                                targetUnit = monsterinfo;
                                ai[2] = k8;
                            }
                        }

                    } else {

						if(k1 <= targetUnit.posX && targetUnit.posX <= j3 && k3 <= targetUnit.posY && targetUnit.posY <= l3 && targetUnit.kind != 15 && !targetUnit.dead)
						{
							clearTarget(2);
							return;
						}
						targetUnit = null;
						for(int k5 = 0; k5 < MenuScreen.monsters.size(); k5++)
						{
							Unit monsterinfo1 = (Unit)MenuScreen.monsters.elementAt(k5);
							if(monsterinfo1.isDead2() || monsterinfo1.kind == 15 || monsterinfo1.dead || monsterinfo1.dashDistance >= 0 || knockbackX != 0 || knockbackY != 0 || monsterinfo1.kind == 14 || monsterinfo1.kind == 5)
								continue;
							int k6 = Math.abs(current().posX - monsterinfo1.posX);
							int k7 = Math.abs(current().posY - monsterinfo1.posY);
							int l8 = k6 <= k7 ? k7 : k6;
							if(k1 <= monsterinfo1.posX && monsterinfo1.posX <= j3 && k3 <= monsterinfo1.posY && monsterinfo1.posY <= l3 && (targetUnit == null || l8 < ai[2]))
							{
								targetUnit = monsterinfo1;
								ai[2] = l8;
							}
						}

					}
                    // Picks the index of the smallest distance that is not -1. Ties keep the lower
                    // index, so the order is item, monster, unit, effect. For example ai = {-1,
                    // 25, 12, -1} gives 2. If all are -1, l9 stays -1 and is still passed to
                    // clearTarget.
                    int l9 = -1;
                    for(int i13 = 0; i13 < ai.length; i13++)
                        if(l9 == -1) {
							if(ai[i13] != -1)
								l9 = i13;
						} else
						if(ai[i13] < ai[l9] && ai[i13] != -1)
							l9 = i13;

                    // The sort runs before clearTarget, and only in this branch.
                    if(MenuScreen.isItemUpdated && MenuScreen.autoPlayTimer == 1 && !MenuScreen.getInstance().autoPlayOn)
                        MenuScreen.sortTargetsByDistance();
                    clearTarget(l9);
                    return;
                } else {
					int k1 = current().posX - current().getMotionHeight();
					int j3 = current().posX + current().getMotionHeight();
					int k3 = ( current().posY - current().getMotionWidth() ) - byte0;
					int l3 = current().posY + current().getMotionWidth();
                    if(l3 > current().posY + 30)
                        l3 = current().posY + 30;
                    if(nearestItem == null)
                    {
                        for(int l5 = 0; l5 < MenuScreen.npcList.size(); l5++)
                        {
                            GameObject playerobj2 = (GameObject)MenuScreen.npcList.elementAt(l5);
                            int l6 = Math.abs(current().posX - playerobj2.posX);
                            int l7 = Math.abs(current().posY - playerobj2.posY);
                            int l8;
                            if(l6 > l7)
                                l8 = l6;
                            else
                                l8 = l7;
                            // While isItemUpdated is set, items in mode 3 are skipped.
                            if((playerobj2.kindId != 97 || current().team != 4) && (playerobj2.kindId != 96 || current().team != 5) && (playerobj2.kindId != 98 || current().team != 4) && (playerobj2.kindId != 167 || current().team != 4) && (playerobj2.kindId != 99 || current().team != 5) && (playerobj2.kindId != 166 || current().team != 5) && (playerobj2.kindId != 202 || playerobj2.state != 8 || playerobj2.isHidden()) && (!MenuScreen.isItemUpdated || playerobj2.mode != 3) && k1 <= playerobj2.posX && playerobj2.posX <= j3 && k3 <= playerobj2.posY && playerobj2.posY <= l3 && (playerobj2.state != 0 && playerobj2.state != 1) && (nearestItem == null || l8 < ai[0]))
                            {
                                nearestItem = playerobj2;
                                ai[0] = l8;
                            }
                        }

                    } else {

						if(nearestItem.state != 1 && nearestItem.state != 0 && k1 <= nearestItem.posX && nearestItem.posX <= j3 && k3 <= nearestItem.posY && nearestItem.posY <= l3)
						{
							clearTarget(0);
							return;
						}
						nearestItem = null;
						for(int i6 = 0; i6 < MenuScreen.npcList.size(); i6++)
						{
							GameObject playerobj3 = (GameObject)MenuScreen.npcList.elementAt(i6);
							int i7 = Math.abs(current().posX - playerobj3.posX);
							int i8 = Math.abs(current().posY - playerobj3.posY);
							int j9 = i7 <= i8 ? i8 : i7;
							if((playerobj3.kindId != 97 || current().team != 4) && (playerobj3.kindId != 96 || current().team != 5) && (playerobj3.kindId != 98 || current().team != 4) && (playerobj3.kindId != 167 || current().team != 4) && (playerobj3.kindId != 99 || current().team != 5) && (playerobj3.kindId != 166 || current().team != 5) && (playerobj3.kindId != 202 || playerobj3.state != 8 || playerobj3.isHidden()) && (!MenuScreen.isItemUpdated || playerobj3.mode != 3) && k1 <= playerobj3.posX && playerobj3.posX <= j3 && k3 <= playerobj3.posY && playerobj3.posY <= l3 && (playerobj3.state != 0 && playerobj3.state != 1) && (nearestItem == null || j9 < ai[0]))
							{
								nearestItem = playerobj3;
								ai[0] = j9;
							}
						}

					}
                    k1 = current().posX - 80;
                    j3 = current().posX + 80;
                    k3 = current().posY - 30;
                    l3 = current().posY + 30;
                    if( targetNpc != null && targetNpc.template.id == 13 )
                    {
                        k1 = current().posX - 20;
                        j3 = current().posX + 20;
                        k3 = current().posY - 10;
                        l3 = current().posY + 10;
                    }
                    if(targetNpc == null)
                    {
                        for(int j6 = 0; j6 < MenuScreen.monsterList.size(); j6++)
                        {
                            MonsterSprite basemonsterobj2 = (MonsterSprite)MenuScreen.monsterList.elementAt(j6);
                            // This branch does not skip monsters on difficulty 1.
                            if(basemonsterobj2.kind == 15)
                                continue;
                            int j7 = Math.abs(current().posX - basemonsterobj2.posX);
                            int j8 = Math.abs(current().posY - basemonsterobj2.posY);
                            int k9 = j7 <= j8 ? j8 : j7;
                            k1 = current().posX - 80;
                            j3 = current().posX + 80;
                            k3 = current().posY - 30;
                            l3 = current().posY + 30;
                            if(basemonsterobj2.template.id == 13)
                            {
                                k1 = current().posX - 20;
                                j3 = current().posX + 20;
                                k3 = current().posY - 10;
                                l3 = current().posY + 10;
                            }
                            if(k1 <= basemonsterobj2.posX && basemonsterobj2.posX <= j3 && k3 <= basemonsterobj2.posY && basemonsterobj2.posY <= l3 && (targetNpc == null || k9 < ai[1]))
                            {
                                if(MenuScreen.isItemUpdated && MenuScreen.autoPlayTimer == 1)
                                    break;
                                targetNpc = basemonsterobj2;
                                ai[1] = k9;
                            }
                        }

                    } else {

						if(k1 <= targetNpc.posX && targetNpc.posX <= j3 && k3 <= targetNpc.posY && targetNpc.posY <= l3)
						{
							clearTarget(1);
							return;
						}
						releaseTargetNpc();
						for(int k6 = 0; k6 < MenuScreen.monsterList.size(); k6++)
						{
							MonsterSprite basemonsterobj3 = (MonsterSprite)MenuScreen.monsterList.elementAt(k6);
							if(basemonsterobj3.kind == 15)
								continue;
							int k7 = Math.abs(current().posX - basemonsterobj3.posX);
							int k8 = Math.abs(current().posY - basemonsterobj3.posY);
							int l9 = k7 <= k8 ? k8 : k7;
							k1 = current().posX - 80;
							j3 = current().posX + 80;
							k3 = current().posY - 30;
							l3 = current().posY + 30;
							if(basemonsterobj3.template.id == 13)
							{
								k1 = current().posX - 20;
								j3 = current().posX + 20;
								k3 = current().posY - 10;
								l3 = current().posY + 10;
							}
							if(k1 <= basemonsterobj3.posX && basemonsterobj3.posX <= j3 && k3 <= basemonsterobj3.posY && basemonsterobj3.posY <= l3 && (targetNpc == null || l9 < ai[1]))
							{
								if(MenuScreen.isItemUpdated && MenuScreen.autoPlayTimer == 1)
									break;
								targetNpc = basemonsterobj3;
								ai[1] = l9;
							}
						}

					}
                    // The unit box is reset to 40 by 30 here, so the monster loop's last box does
                    // not carry over as it does in the other branch.
                    k1 = current().posX - 40;
                    j3 = current().posX + 40;
                    k3 = current().posY - 30;
                    l3 = current().posY + 30;
                    if(targetUnit == null)
                    {
                        for(int l6 = 0; l6 < MenuScreen.monsters.size(); l6++)
							{
								Unit monsterinfo2 = (Unit)MenuScreen.monsters.elementAt(l6);
								if(monsterinfo2.isDead2())
									continue;
								// Team comparisons use the static instance, while distances use
								// current(). In game type 111, instance.stats.id 6 decides whether
								// units of kind 14 or 5 on the other team are skipped.
								if(TileMap.gameType != 111)
								{
									if(monsterinfo2.kind == 15 || monsterinfo2.dead || monsterinfo2.team == instance.team || knockbackX != 0 || knockbackY != 0 || monsterinfo2.kind == 14 || monsterinfo2.kind == 5)
										continue;
								} else
								{
									if(monsterinfo2.kind == 15 || monsterinfo2.dead || knockbackX != 0 || knockbackY != 0)
										continue;
									if(instance.stats.id == 6)
									{
										if(instance.team == monsterinfo2.team)
										{
											if(!(monsterinfo2.kind == 14 && monsterinfo2.kind == 5))
												continue;
										} else
										if(monsterinfo2.kind == 14 || monsterinfo2.kind == 5)
											continue;
									} else
									if(instance.team == monsterinfo2.team || monsterinfo2.kind == 14 || monsterinfo2.kind == 5)
										continue;
								}
								int l7 = Math.abs(current().posX - monsterinfo2.posX);
								int l8 = Math.abs(current().posY - monsterinfo2.posY);
								int i10 = l7 <= l8 ? l8 : l7;
								if(k1 <= monsterinfo2.posX && monsterinfo2.posX <= j3 && k3 <= monsterinfo2.posY && monsterinfo2.posY <= l3 && (targetUnit == null || i10 < ai[2]))
								{
									targetUnit = monsterinfo2;
									ai[2] = i10;
								}
							}

					} else {

						// Unlike the other branch, a held unit of kind 14 or 5 is also dropped
						// here.
						if(k1 <= targetUnit.posX && targetUnit.posX <= j3 && k3 <= targetUnit.posY && targetUnit.posY <= l3 && targetUnit.kind != 15 && !targetUnit.dead && targetUnit.kind != 14 && targetUnit.kind != 5)
						{
							clearTarget(2);
							return;
						}
						targetUnit = null;
						for(int i7 = 0; i7 < MenuScreen.monsters.size(); i7++)
						{
							Unit monsterinfo3 = (Unit)MenuScreen.monsters.elementAt(i7);
							if(monsterinfo3.isDead2())
								continue;
							if(TileMap.gameType != 111) {
								if (monsterinfo3.kind == 15 || monsterinfo3.dead || monsterinfo3.team == instance.team || knockbackX != 0 || knockbackY != 0 || monsterinfo3.kind == 14 || monsterinfo3.kind == 5)
									continue;
							} else {
								if (monsterinfo3.kind == 15 || monsterinfo3.dead || knockbackX != 0 || knockbackY != 0)
									continue;
								if (instance.stats.id == 6) {
									if (instance.team == monsterinfo3.team) {
										if (!(monsterinfo3.kind == 14 && monsterinfo3.kind == 5))
											continue;
									} else if (monsterinfo3.kind == 14 || monsterinfo3.kind == 5)
										continue;
								} else if (instance.team == monsterinfo3.team || monsterinfo3.kind == 14 || monsterinfo3.kind == 5)
									continue;
							}
							int i8 = Math.abs(current().posX - monsterinfo3.posX);
							int i9 = Math.abs(current().posY - monsterinfo3.posY);
							int j10 = i8 <= i9 ? i9 : i8;
							if(k1 <= monsterinfo3.posX && monsterinfo3.posX <= j3 && k3 <= monsterinfo3.posY && monsterinfo3.posY <= l3 && (targetUnit == null || j10 < ai[2]))
							{
								targetUnit = monsterinfo3;
								ai[2] = j10;
							}
						}

					}
                    int l9 = -1;
                    for(int i13 = 0; i13 < ai.length; i13++)
                        if(l9 == -1) {
							if(ai[i13] != -1)
								l9 = i13;
						} else
						if(ai[i13] < ai[l9] && ai[i13] != -1)
							l9 = i13;

                    clearTarget(l9);
                    return;
                }
            }
        }

    }

    private static Unit instance;
    public static EventDefinition mapData;
    public static boolean autoRecover;
    public static boolean autoHeal;
    public static boolean autoAttack;
    private int actionState;
    public static boolean targetModeA;
    public static boolean spawnLocked;
    public static boolean targetModeB;
    public static boolean fleeing;
    public static boolean followingTarget;
    public static int manaThreshold = 20;
    public static final int colorIndices[];
    public int facing;
    public int facing2;
    public int colOffset;
    public int state;
    public int bonusHp;
    public int extraDamage;
    public int attackRange;
    /**
     * While set, chooseTarget keeps every held target as long as one of them is on screen.
     */
    public static boolean hasPendingTarget;
    public int attackPower3;
    public TextRecord stats;
    public ItemData bank[];
    public boolean dead;
    public byte team;
    /**
     * One slot per target kind. The slot index passed to clearTarget is 0 for nearestItem, 1 for
     * targetNpc, 2 for targetUnit and 3 for owner.
     */
    public GameObject nearestItem;
    public MonsterSprite targetNpc;
    public Unit targetUnit;
    public MoveEffect owner;
    public short knockbackX;
    public short knockbackY;
    public boolean blocked;
    public boolean frozen;
    public int dashDistance;
    private int cachedX = 0;
    public int posX = 24;
    public int posY = 24;
    public int animCounter = 11;
    public int kind = 5;
    public boolean active2 = true;
    public boolean attacking = false;
    public long startTime = System.currentTimeMillis();
}
