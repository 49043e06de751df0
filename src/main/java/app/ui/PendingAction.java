/*
 * Task that stores a MenuScreen, a Cell and two integers, code and argument, all fixed at
 * construction, and adds no methods of its own.
 */
package app.ui;
import game.core.Button;
import game.core.CountdownTimer;

import game.core.Cell;

class PendingAction extends Task {
    private final Cell handler;
    private final int code;
    private final int argument;
    final MenuScreen owner;


    PendingAction(final MenuScreen menuScreen, Cell cell, int code, int argument) {
        owner = menuScreen;
        this.handler = cell;
        this.code = code;
        this.argument = argument;
    }


}
