/*
 * Moves a sprite toward its owner's nearestItem, or targetUnit when there is no item, with eased
 * steps, and draws it turned to face that target. Each update recomputes the target and steps x
 * and y with a fixed-point accumulator. It calls reset when the target is gone, when the wait
 * countdown ends, or when the sprite is inside the target's arrival box. reset zeroes the motion,
 * clears owner.dialog and has the owner collect targets again.
 */
package game.core;

import angel.chip.njonline.Graphics;
import app.ui.Trig;
import app.ui.Unit;

public class SpriteTracker {
    public Arrow stage = null;
    public int velocityY;
    public int velocityX;
    
    public int accumX;
    public int accumY;
    public int x;
    public int y;
    public int targetX;
    public int targetY;
    /**
     * Countdown of updates; with wait at 0 the first update resets after one step, so a caller
     * sets it above 0 to let the sprite travel.
     */
    public int wait = 0;
    public Unit owner;

    public SpriteTracker(Unit owner, Arrow stage) {
        this.owner = owner;
        this.stage = stage;
    }

    /**
     * For each direction range, which of stage.spriteIds to draw.
     */
    public static final byte[] tileFlags = new byte[] { 0, 1, 2, 1, 0, 1, 2, 1, 0, 1, 2, 1, 0, 1, 2, 1, 0, 1, 2, 1, 0,
            1, 2, 1, 0 };
    public static final int[] thresholds = new int[] { 0, 15, 37, 52, 75, 105, 127, 142, 165, 195, 217, 232, 255, 285,
            307, 322, 345, 370 };
    /**
     * For each direction range, the fourth Painter.drawSprite argument; it has 16 entries, one for
     * each range indexFor can return.
     */
    public static final int[] frameCounts = new int[] { 0, 0, 0, 7, 6, 6, 6, 2, 2, 3, 3, 4, 5, 5, 5, 1 };

    // Returns the index of the threshold range containing the value, or 0 when none matches.
    public static int indexFor(int value) {
        int result = 0;
        int index = 0;
        outer: while (true) {
            if (index >= thresholds.length - 1)
                break;
            if (value >= thresholds[index] && value <= thresholds[index + 1]) {
                // Range 16 (345 to 370) has no frameCounts entry, so it and any value outside 0 to
                // 370 give 0. Example: 40 lies in 37 to 52, index 2; 15 matches range 0 first
                // since the bounds are shared.
                if (index < 16) {
                    result = index;
                }
                break outer;
            }
            index++;
        }
        return result;
    }

    private void reset() {
        owner.dialog = null;
        this.x = 0;
        this.accumY = 0;
        this.accumX = 0;
        this.velocityY = 0;
        this.velocityX = 0;
        this.targetY = 0;
        this.targetX = 0;
        this.y = 0;
        owner.collectTargets();
        // Only a local owner calls syncMotion.
        if (owner.isLocal) {
            owner.syncMotion();
        }
    }

    public void update() {
        int targetTop = 0;
        int targetBottom = 0;
        int targetLeft;
        int targetRight = targetLeft = targetTop;
        if (owner.nearestItem == null && owner.targetUnit == null) {
            reset();
        } else {
            // Shift applied to the accumulator: 4 when far, lowered below for short distances.
            int scale = 4;
            if (owner.nearestItem != null) {
                targetX = owner.nearestItem.posX;
                targetY = owner.nearestItem.posY - owner.nearestItem.height / 4;
            } else if (owner.targetUnit != null) {
                targetX = owner.targetUnit.posX;
                targetY = owner.targetUnit.posY - owner.targetUnit.headRoom / 4;
            }
            
            int deltaX = targetX - x;
            int deltaY = targetY - y;
            // The sum is signed, so a target up or left gives a negative sum and picks scale 2. A
            // smaller scale is a smaller shift and so a bigger step.
            if (deltaX + deltaY < 30) {
                scale = 2;
            } else if (deltaX + deltaY < 60) {
                scale = 3;
            }
            // Example: a gap of 100 at scale 4 gives velocity 400 and x moves 400>>4 = 25, a
            // quarter of the gap; scale 3 moves half and scale 2 the whole gap. Gaps under 5 snap.
            if (x != targetX) {
                if (deltaX > 0 && deltaX < 5) {
                    x = targetX;
                } else if (deltaX < 0 && deltaX > -5) {
                    x = targetX;
                } else {
                    velocityX = targetX - x << 2;
                    accumX += velocityX;
                    x += accumX >> scale;
                    // Keeps the low 4 bits as a fraction carried into the next tick.
                    accumX &= 0xf;
                }
            }
            if (y != targetY) {
                if (deltaY > 0 && deltaY < 5) {
                    y = targetY;
                } else if (deltaY < 0 && deltaY > -5) {
                    y = targetY;
                } else {
                    velocityY = targetY - y << 2;
                    accumY += velocityY;
                    y += accumY >> scale;
                    accumY &= 0xf;
                }
            }
            // The arrival box spans a quarter of the object's width and height, or the unit's
            // width and headRoom, each side of the target.
            if (owner.nearestItem != null) {
                targetLeft = targetX - owner.nearestItem.width / 4;
                targetRight = targetX + owner.nearestItem.width / 4;
                targetTop = targetY - owner.nearestItem.height / 4;
                targetBottom = targetY + owner.nearestItem.height / 4;
            } else if (owner.targetUnit != null) {
                targetLeft = targetX - owner.targetUnit.width / 4;
                targetRight = targetX + owner.targetUnit.width / 4;
                targetTop = targetY - owner.targetUnit.headRoom / 4;
                targetBottom = targetY + owner.targetUnit.headRoom / 4;
            }
            if (wait > 0) {
                wait--;
            }
            if (wait == 0 || x >= targetLeft && x <= targetRight && y >= targetTop && y <= targetBottom) {
                reset();
            }

        }
    }

    public void draw(Graphics g) {
        // The y gap is negated before Trig.atan2, and the range index of the angle picks both the
        // sprite and the fourth drawSprite argument.
        int index = SpriteTracker.indexFor(Trig.atan2(targetX - x, -(targetY - y)));
        Painter.drawSprite(g, stage.spriteIds[SpriteTracker.tileFlags[index]], x, y,
                SpriteTracker.frameCounts[index], Graphics.LEFT | Graphics.TOP);
    }
}
