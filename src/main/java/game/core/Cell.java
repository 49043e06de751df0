/*
 * Mutable record of an icon with frame and state values, a size, a position that both constructors
 * set, and a tick starting at zero.
 */
package game.core;

import app.ui.BlankScreen;

public class Cell {
    public BlankScreen icon;

    public int frame;
    public int state;

    public int width;
    public int height;

    public int posX;
    public int posY;

    public int tick = 0;

    public Cell() {
        this.posX = 0;
        this.posY = 0;
    }

    public Cell(int x, int y) {
        this.posX = x;
        this.posY = y;
    }
}
