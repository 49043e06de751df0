package game;
import app.ui.Unit;
import game.core.Button;

import angel.chip.njonline.Assets;
import game.core.Camera;
import game.core.CommandHandler;
import game.core.ShopEntry;
import game.core.Texts;
import java.util.Vector;

/**
 * All navigation state is static, so every instance shares one selection, one mode and one set of
 * flags.
 */
public class ItemMenuScreen
    extends MenuItem
    implements CommandHandler, ScreenListener {

    public static int itemCount;
    public static boolean buyEnabled;
    public static boolean fireArmed;
    public static ShopEntry[] effects;


    public static Vector entries = new Vector();

    public static Vector bookmarks = new Vector();

    public static int mode = 0;
    public static int selectedIndex = 0;
    /**
     * -1 means no row is selected yet. The first Down press lands on row 0.
     */
    public static int selectedRow = -1;
    public static int tabIndex = 0;
    public static int pendingIndex = -1;

    private static Camera camera = new Camera();

    public static Camera scrollBar = new Camera();

    public static boolean inventoryOpen = false;
    public static boolean gridMode = false;
    public static boolean paneSwitchMode = false;
    public static boolean awaitingReply = false;
    public static boolean dropEnabled = false;
    public static boolean batchEnabled = false;
    public static boolean canSubmit = false;
    public static boolean buildMode = false;
    public static boolean confirmPending = false;
    public static boolean healApplied = false;
    public static boolean closeMode = false;

    public static int columnCount;
    private static final int LEFT = 4;
    private static final int RIGHT = 6;
    private static final int UP = 2;
    private static final int DOWN = 8;

    public void update2() {
        // Navigation runs only while no other menu is active and input is being accepted. Mode 0
        // is the top area, and modes 1 and 2 are the rows or panes below it.
        if (Assets.activeDialog == null) {
            if (isBusyWithInput()) {



                if (mode == 0) {

                    computeWarning();
                }


                else if (mode >= 1) {

                    if (awaitingReply)

                    {
                        if (Assets.keyPressed[2]) {
                            selectedRow--;

                            if (selectedRow < 0) {
                                // Up and Down wrap over rows 0 to itemCount - 1, and the camera
                                // keeps the selected row in view. Literal keys 2 and 8 are the
                                // same indices as UP and DOWN.
                                selectedRow = itemCount - 1;
                            }
                            camera.centerOn(selectedRow * camera.tileSize);
                        } else if (Assets.keyPressed[8]) {
                            selectedRow++;

                            if (selectedRow >= itemCount) {
                                selectedRow = 0;
                            }
                            camera.centerOn(selectedRow * camera.tileSize);
                        }
                    }
                    else {
                        if (closeMode) {
                            if (Assets.keyPressed[UP]) {

                                selectedRow--;

                                if (selectedRow < 0) {
                                    // In this mode the list holds itemCount + 1 rows (0 to
                                    // itemCount), one more than in the reply list above. Wrapping
                                    // therefore goes to itemCount, not itemCount - 1.
                                    selectedRow = itemCount;
                                }
                                scrollBar.centerOn(selectedRow * scrollBar.tileSize);
                            }

                            else if (Assets.keyPressed[LEFT]) {

                                if (selectedRow == 0) {
                                    // valueA and valueB move in steps of 10 and stay within 10 to
                                    // 90.
                                    Unit.valueA -= 10;
                                    if (Unit.valueA < 10) Unit.valueA = 10;
                                } else if (selectedRow == 1) {
                                    Unit.valueB -= 10;
                                    if (Unit.valueB < 10) Unit.valueB = 10;
                                } else if (selectedRow == 2) {
                                    Unit.valueC -= 10;
                                    // Going down from 10 gives 0, which is raised to 1, so valueC
                                    // never reaches zero.
                                    if (Unit.valueC <= 0) Unit.valueC = 1;
                                }
                            } else if (Assets.keyPressed[RIGHT]) {
                                if (selectedRow == 0) {
                                    Unit.valueA += 10;
                                    if (Unit.valueA > 90) Unit.valueA = 90;
                                } else if (selectedRow == 1) {
                                    Unit.valueB += 10;
                                    if (Unit.valueB > 90) Unit.valueB = 90;
                                } else if (selectedRow == 2) {
                                    // valueC runs 1, 10, 20 and so on up to 70. From 1, the first
                                    // step jumps straight to 10 rather than to 11.
                                    if (Unit.valueC == 1) Unit.valueC = 10;
                                    else {
                                        Unit.valueC += 10;
                                        if (Unit.valueC > 70) Unit.valueC = 70;
                                    }
                                }
                            } else if (Assets.keyPressed[DOWN]) {

                                selectedRow++;

                                if (selectedRow > itemCount) {
                                    selectedRow = 0;
                                }
                                scrollBar.centerOn(selectedRow * scrollBar.tileSize);
                            }

                            if (!Assets.keepInput) {
                                Assets.clearKeyPressed();
                                Assets.clearKeyHold();
                            }

                        } else if(buildMode&&tabIndex==0) {
                            if (mode == 1) {
                                if (Assets.keyPressed[LEFT]) {

                                    // In pane 1, Left never crosses into pane 2. From cell 0 it
                                    // wraps to 11, the last cell of this pane.
                                    selectedIndex--;

                                    if (selectedIndex < 0) {
                                        selectedIndex = 11;
                                    }
                                    // The previous cell's actions are dropped before the command
                                    // buttons are refreshed for the new selection.
                                    centerAction = null;
                                    leftAction = null;
                                    refreshCommandButtons();
                                } else if (Assets.keyPressed[RIGHT]) {

                                    // The right column of pane 1 (cells 2, 5, 8, 11) continues
                                    // into the left column of the same row in pane 2 (cells 0, 3,
                                    // 6, 9). Other cells step by one, so Right reads the two panes
                                    // as one six-wide row.
                                    if(selectedIndex==2){
                                        mode = 2;
                                        selectedIndex = 0;
                                    }
                                    else if(selectedIndex==5){
                                        mode = 2;
                                        selectedIndex = 3;
                                    }
                                    else if(selectedIndex==8){
                                        mode = 2;
                                        selectedIndex = 6;
                                    }
                                    else if(selectedIndex==11){
                                        mode = 2;
                                        selectedIndex = 9;
                                    }
                                    else if(selectedIndex==14){
                                        mode = 2;
                                        selectedIndex = 12;
                                    }
                                    else{
                                        selectedIndex++;
                                        if (selectedIndex >= 12) {
                                            selectedIndex = 0;
                                        }
                                    }
                                    centerAction = null;
                                    leftAction = null;
                                    refreshCommandButtons();
                                } else if (Assets.keyPressed[DOWN]) {

                                    // Each pane is a 12-cell grid with 3 columns (0 to 11). Down
                                    // moves a full row and stays put on the bottom row.
                                    if (selectedIndex + 3 <= 11) {
                                        selectedIndex += 3;
                                    }
                                    centerAction = null;
                                    leftAction = null;
                                    refreshCommandButtons();
                                } else if (Assets.keyPressed[UP]) {

                                    // Up from the top row of either pane leaves the build grid for
                                    // the top area (mode 0).
                                    if (selectedIndex >= 0 && selectedIndex < 3) {
                                        mode = 0;
                                        selectedIndex = 0;
                                    } else {
                                        if (selectedIndex - 3 >= 0) {
                                            selectedIndex -= 3;
                                        }
                                    }
                                    centerAction = null;
                                    leftAction = null;
                                    refreshCommandButtons();

                                }
                            } else if (mode == 2) {
                                if (Assets.keyPressed[LEFT]) {

                                    // This mirrors the Right handling of pane 1. The left column
                                    // of pane 2 returns to the right column of the same row in
                                    // pane 1, and every other cell steps back by one.
                                    if(selectedIndex==0){
                                        mode = 1;
                                        selectedIndex = 2;
                                    }
                                    else if(selectedIndex==3){
                                        mode = 1;
                                        selectedIndex = 5;
                                    }
                                    else if(selectedIndex==6){
                                        mode = 1;
                                        selectedIndex = 8;
                                    }
                                    else if(selectedIndex==9){
                                        mode = 1;
                                        selectedIndex = 11;
                                    }
                                    else if(selectedIndex==12){
                                        mode = 1;
                                        selectedIndex = 14;
                                    }

                                    else {
                                        selectedIndex--;
                                        if (selectedIndex < 0) {
                                            selectedIndex = 11;
                                        }
                                    }
                                    centerAction = null;
                                    leftAction = null;
                                    refreshCommandButtons();
                                } else if (Assets.keyPressed[RIGHT]) {

                                    // In pane 2, Right does not cross back. From 11 it wraps to
                                    // cell 0 of the same pane.
                                    selectedIndex++;
                                    if (selectedIndex >= 12) {
                                        selectedIndex = 0;
                                    }
                                    centerAction = null;
                                    leftAction = null;
                                    refreshCommandButtons();
                                } else if (Assets.keyPressed[DOWN]) {

                                    if (selectedIndex + 3 <= 11) {
                                        selectedIndex += 3;
                                    }
                                    centerAction = null;
                                    leftAction = null;
                                    refreshCommandButtons();
                                } else if (Assets.keyPressed[UP]) {

                                    if (selectedIndex >= 0 && selectedIndex < 3) {
                                        mode = 0;
                                        selectedIndex = 0;
                                    } else {
                                        if (selectedIndex - 3 >= 0) {
                                            selectedIndex -= 3;
                                        }
                                    }
                                    centerAction = null;
                                    leftAction = null;
                                    refreshCommandButtons();
                                }
                            }

                            if (!Assets.keepInput) {
                                Assets.clearKeyPressed();
                                Assets.clearKeyHold();
                            }
                        }
                        else if (gridMode) {
                        if (Assets.keyPressed[LEFT]) {

                            selectedIndex--;

                            if (selectedIndex < 0) {
                                selectedIndex = 8;
                            }
                        } else if (Assets.keyPressed[RIGHT]) {

                            selectedIndex++;
                            if (selectedIndex > 8) {
                                selectedIndex = 0;
                            }
                        } else if (Assets.keyPressed[DOWN]) {

                            // The 3x3 grid (0 to 8) wraps on Left and Right across the whole grid.
                            // Up and Down move by a row only while the target stays inside it.
                            if (selectedIndex + 3 < 9) {
                                selectedIndex += 3;
                            }

                        } else if (Assets.keyPressed[UP]) {

                            if (selectedIndex - 3 >= 0) {
                                selectedIndex -= 3;
                            }

                        }

                        if (!Assets.keepInput) {
                            Assets.clearKeyPressed();
                            Assets.clearKeyHold();
                        }

                    }

                    else if(inventoryOpen){
                        if (Assets.keyPressed[LEFT] || Assets.keyPressed[UP]) {

                            selectedIndex--;

                            // Every arrow key steps through the list one entry at a time, wrapping
                            // at both ends.
                            if (selectedIndex < 0) {
                                selectedIndex = Texts.listItems.length - 1;
                            }
                        } else if (Assets.keyPressed[RIGHT] || Assets.keyPressed[DOWN]) {

                            selectedIndex++;
                            if (selectedIndex > Texts.listItems.length - 1) {
                                selectedIndex = 0;
                            }
                        }

                        refreshCommandButtons();

                        if (!Assets.keepInput) {
                            Assets.clearKeyPressed();
                            Assets.clearKeyHold();
                        }
                    }

                    else if(paneSwitchMode&&tabIndex==0) {
                        // Up and Down move between the three areas (mode 0 to 2) and stop at the
                        // ends without wrapping. This branch does not clear input itself.
                        if (Assets.keyPressed[UP]) {
                            mode--;
                            if (mode < 0) {
                                mode = 0;
                            }
                        } else if (Assets.keyPressed[DOWN]) {
                            mode++;
                            if (mode > 2) {
                                mode = 2;
                            }
                        }
                        refreshCommandButtons();

                    }

                    else if (healApplied)

                    {


                        if (Assets.keyPressed[LEFT]) {
                            if (effects != null) {
                                // Left and Right jump five entries at a time. Going past either
                                // end wraps to the last entry or to entry 0, not by the remainder.
                                selectedIndex -= 5;

                                if (selectedIndex < 0) {
                                    selectedIndex = effects.length - 1;
                                }
                                scrollBar.centerOn(selectedIndex * scrollBar.tileSize);
                                refreshCommandButtons();
                            }
                        } else if (Assets.keyPressed[RIGHT]) {

                            if (effects != null) {
                                selectedIndex += 5;
                                if (selectedIndex >= effects.length) {
                                    selectedIndex = 0;
                                }
                                scrollBar.centerOn(selectedIndex * scrollBar.tileSize);
                                refreshCommandButtons();
                            }
                        } else if (Assets.keyPressed[DOWN]) {

                            if (effects != null) {
                                selectedIndex++;
                                if (selectedIndex >= effects.length) {
                                    selectedIndex = 0;
                                }
                                scrollBar.centerOn(selectedIndex * scrollBar.tileSize);
                                refreshCommandButtons();
                            }
                        } else if (Assets.keyPressed[UP]) {
                            // Moving Up from entry 0 hands focus back to the top area (mode 0).
                            if (effects != null) {
                                selectedIndex--;

                                if (selectedIndex < 0) {
                                    mode = 0;
                                }
                                scrollBar.centerOn(selectedIndex * scrollBar.tileSize);
                                refreshCommandButtons();
                            }

                        }
                        // Unlike the other branches, this one clears input even when keepInput is
                        // set.
                        Assets.clearKeyPressed();
                        Assets.clearKeyHold();
                    }


                    // Mode 1 on tab 0 with drop or batch enabled shows two options, 0 and 1. Left
                    // and Right toggle between them, Down enters the item grid at its first item,
                    // and Up returns to the top.
                    if ((dropEnabled || batchEnabled) && mode == 1 && tabIndex == 0) {
                        // Two options side by side in the first row
                        if (Assets.keyPressed[LEFT]) {
                            selectedIndex--;

                            if (selectedIndex < 0) {
                                selectedIndex = 1;
                            }
                            centerAction = null;
                            leftAction = null;
                            refreshCommandButtons();
                        } else if (Assets.keyPressed[RIGHT]) {
                            selectedIndex++;
                            if (selectedIndex > 1) {
                                selectedIndex = 0;
                            }
                            centerAction = null;
                            leftAction = null;
                            refreshCommandButtons();
                        } else if (Assets.keyPressed[DOWN]) {
                            mode = 2;
                            selectedIndex = 0;
                            centerAction = null;
                            leftAction = null;
                            refreshCommandButtons();
                        } else if (Assets.keyPressed[UP]) {
                            mode = 0;
                            selectedIndex = 0;
                            centerAction = null;
                            leftAction = null;
                            refreshCommandButtons();
                        }

                        if (!Assets.keepInput) {
                            Assets.clearKeyPressed();
                            Assets.clearKeyHold();
                        }


                    } else if (((canSubmit || buyEnabled || fireArmed) && mode == 1
                                && tabIndex == 0)) {
                        // These first-row states offer no horizontal choice, so only Up and Down
                        // leave the row.
                        if (Assets.keyPressed[DOWN]) {
                            mode = 2;
                            selectedIndex = 0;
                            centerAction = null;
                            leftAction = null;
                            refreshCommandButtons();
                        } else if (Assets.keyPressed[UP]) {
                            mode = 0;
                            selectedIndex = 0;
                            centerAction = null;
                            leftAction = null;
                            refreshCommandButtons();
                        }

                        Assets.clearKeyPressed();
                        Assets.clearKeyHold();
                    }

                    // Item grid laid out in rows of columnCount entries
                    int total = countItems();
                    if (Assets.keyPressed[LEFT]) {
                        selectedIndex--;
                        if (selectedIndex < 0) {
                            selectedIndex = total - 1;
                        }
                        centerAction = null;
                        leftAction = null;
                        refreshCommandButtons();
                        // Scrolling goes by row, not by item. With columnCount 4, index 9 is in
                        // row 9 / 4 = 2, so the bar centres on 2 * tileSize. columnCount must be
                        // non-zero, or the integer division throws ArithmeticException.
                        scrollBar.centerOn(selectedIndex / columnCount * scrollBar.tileSize);
                    } else if (Assets.keyPressed[RIGHT]) {
                        selectedIndex++;
                        if (selectedIndex >= total) {
                            selectedIndex = 0;
                        }
                        centerAction = null;
                        leftAction = null;
                        refreshCommandButtons();
                        scrollBar.centerOn(selectedIndex / columnCount * scrollBar.tileSize);
                    } else if (Assets.keyPressed[DOWN]) {
                        // Down moves only if a whole row below exists. With total 10 and
                        // columnCount 4, index 5 goes to 9, but index 6 stays because 10 is past
                        // the last item.
                        if (selectedIndex + columnCount <= total - 1) {
                            selectedIndex += columnCount;
                        }
                        centerAction = null;
                        leftAction = null;
                        refreshCommandButtons();
                        scrollBar.centerOn(selectedIndex / columnCount * scrollBar.tileSize);
                    } else if (Assets.keyPressed[UP]) {
                        // Up from the first grid row leaves the grid. It returns to the option row
                        // (mode 1) when any first-row option is enabled on tab 0, and otherwise to
                        // the top (mode 0). Either way the selection resets to 0.
                        if (selectedIndex >= 0 && selectedIndex < columnCount) {
                            mode = 0;
                            selectedIndex = 0;
                            if ((dropEnabled || canSubmit || buyEnabled || fireArmed || batchEnabled) && tabIndex == 0) {
                                mode = 1;
                            }
                        } else if (selectedIndex - columnCount >= 0) {
                            selectedIndex -= columnCount;
                        }
                        centerAction = null;
                        leftAction = null;
                        refreshCommandButtons();
                        scrollBar.centerOn(selectedIndex / columnCount * scrollBar.tileSize);
                    }
                    }
                }

            // With keepInput set, the input skipped the clears in the branches above. It is
            // handled by handleMainInput2 here and then cleared unconditionally.
            if (Assets.keepInput) {
                handleMainInput2();
            }

            Assets.clearKeyPressed();
            Assets.clearKeyHold();
        }
    }
    }




/**
 * The hint label depends on whether the selected bag slot holds more than one unit. selectedIndex
 * must be a valid index into the bag when this is called.
 */
public void prepareHint() {
        if (Unit.getInstance().bag[selectedIndex].quantity > 1) {
            leftAction = new Button(Texts.labelTexts, 11072);
        } else {
            leftAction = new Button(Texts.labelTexts, 11073);
        }



    }

}
