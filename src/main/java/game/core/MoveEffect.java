package game.core;

import angel.chip.njonline.Graphics;

import app.ui.MenuScreen;
import app.ui.Unit;

public class MoveEffect {
    public int itemId;
    public int x;
    public int targetX;
    public int posY;
    public int targetY;
    public ItemTemplate3 info;
    public byte state;//2移动中
    public int stepX;
    public int stepY;
    public boolean done;
    public int duration = 24;

    public MoveEffect(short id, short infoId, int tx, int ty) {
        this.itemId = id;
        this.info = ItemRegistry2.get(infoId);
        this.targetX = tx;
        this.x = tx;
        this.targetY = ty;
        this.posY = ty;
        this.state = 1;
        this.done = false;
    }

    public MoveEffect(short id, short infoId, int fx, int fy, int tx, int ty) {
        this.itemId = id;
        this.info = ItemRegistry2.get(infoId);
        this.posY = fy;
        this.x = fx;
        this.targetX = tx;
        this.targetY = ty;
        this.done = false;
        this.stepX = (tx - fx) >> 2;
        this.stepY = 5;
    }

    public void update() {
        if (this.state == 2 && this.x == this.targetX && this.posY == this.targetY) {
            MenuScreen.buttonList.removeElement(this);
            if (Unit.current().owner != null && Unit.current().owner.equals(this)) {
                Unit.current().owner = null;
            }
        } else if (this.state > 0) {
            if (this.stepX == 0) {
                this.x = this.targetX;
            }
            if (this.stepY == 0) {
                this.posY = this.targetY;
            }
            if (this.x != this.targetX) {
                this.x += this.stepX;
                if ((this.stepX > 0 && this.x > this.targetX) || (this.stepX < 0 && this.x < this.targetX)) {
                    this.x = this.targetX;
                }
            }
            if (this.posY != this.targetY) {
                this.posY += this.stepY;
                if ((this.stepY > 0 && this.posY > this.targetY) || (this.stepY < 0 && this.posY < this.targetY)) {
                    this.posY = this.targetY;
                }
            }
        } else {
            this.state = (byte) (this.state - 4);
            if (this.state < -12) {
                this.posY -= 12;
                this.state = 1;
            }
        }
    }

    public void moveTo(int x, int y) {
        this.targetX = x;
        this.targetY = y;
        this.stepX = (x - this.x) >> 2;
        this.stepY = (y - this.posY) >> 2;
        this.state = 2;
    }

    public void draw(Graphics g) {
        if (this.state <= 0) {
            Painter.drawSprite(g, this.info.iconId, this.x, this.posY + this.state, 0, Graphics.HCENTER | Graphics.BOTTOM);
        } else {
            Painter.drawSprite(g, this.info.iconId, this.x, this.posY, 0, Graphics.HCENTER | Graphics.BOTTOM);
        }
        if (Unit.current().owner != null && Unit.current().owner.equals(this) && this.state != 2) {
            Painter.drawSprite(g, 988, this.x, this.posY - 20, 0, Graphics.HCENTER | Graphics.VCENTER);
        }
    }
}
