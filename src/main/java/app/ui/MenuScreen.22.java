package app.ui;
import game.core.CountdownTimer;

import angel.chip.njonline.Assets;
import angel.chip.njonline.Graphics;
import app.style.Font;
import game.core.Button;
import game.core.Camera;
import game.core.CommandHandler;
import game.core.ItemData;
import game.core.PanelRenderer;
import game.core.Painter;
import game.core.ShopEntry;
import game.core.Task;
import game.core.Texts;
import java.util.Vector;

/**
 * Paints two scrolling list panels that share static layout, scroll and selection state, so only
 * one should be open at a time.
 */
public class MenuScreen extends MenuItem implements CommandHandler, ScreenListener {
    public Button defaultState2;
    public static Vector records = new Vector<>();
    public static Vector secondPanelEntries = new Vector<>();
    public static Vector cellSize2 = new Vector<>();
    public static int cellSize = 28;
    public static Camera scrollBar = new Camera();
    public static boolean debuffActive = false;
    public static boolean firstPanelOpen = false;
    public boolean active2;
    protected Button buttonClose;
    int[][] cellGrid;
    public static int panelWidth2;
    public static int panelHeight2;
    public static int selectedRow = -1;
    public static int itemCount;
    public static ItemData[] itemsZ;
    public static ItemData[] tradeSlots;
    public static ItemData[] itemsK;
    public static ItemData[] itemsG;
    public static ShopEntry[] effects;
    public static int originY;
    public static int originX;
    public static int textX;
    public static int textY;

    /**
     * Draws the first panel only while firstPanelOpen is set, as rows of Task entries from
     * cellSize2.
     */
    public void paintFirstPanel(Graphics g) {
        if (firstPanelOpen) {
            Assets.panels.paint(originX, originY, panelWidth2, panelHeight2, g);
            drawLabelBox(g, Texts.firstPanelTitle, false);
            textX = originX + 5;
            // List text starts 40 px below the panel top, under the title box.
            textY = (originY + 30) + 10;
            // An empty list shows only a message, and no scroll area is set up.
            if (cellSize2.size() == 0) {
                Font.normal.drawString(g, Texts.firstPanelEmpty, originX + (panelWidth2 / 2), originY + 30 + 10, 2);
            } else {
                g.setColor(-16770791);
                // The dark backing is five rows tall plus a margin: with cellSize 28 it is 148 px
                // high.
                g.fillRect(textX - 2, textY - 2, panelWidth2 - 6, (cellSize * 5) + 8);
                centerView(g);
                // The scroll bar gets the full row count but a viewport of five rows plus 4 px.
                scrollBar.setup(cellSize2.size(), cellSize, textX, textY, panelWidth2 - 3, (cellSize * 5) + 4, true, 1);
                scrollBar.translateGraphics(g, textX, textY, panelWidth2 - 3, (cellSize * 5) + 6);
                // itemCount and selectedRow are shared by both panels, so they always describe
                // whichever list was painted last.
                itemCount = cellSize2.size();
                for (int i = 0; i < cellSize2.size(); i++) {
                    Task task = (Task) cellSize2.elementAt(i);
                    // The selected row uses the mid frame colour and a white border. Other rows
                    // use the top colour.
                    if (selectedRow == i) {
                        g.setColor(PanelRenderer.colorFrameMid);
                        g.fillRect(textX + 2, textY + (selectedRow * cellSize) + 2, panelWidth2 - 15, cellSize - 4);
                        g.setColor(-1);
                        g.drawRect(textX + 2, textY + (selectedRow * cellSize) + 2, panelWidth2 - 15, cellSize - 4);
                    } else {
                        g.setColor(PanelRenderer.colorFrameTop);
                        g.fillRect(textX + 2, textY + (cellSize * i) + 2, panelWidth2 - 15, cellSize - 4);
                        g.setColor(-2844320);
                        g.drawRect(textX + 2, textY + (cellSize * i) + 2, panelWidth2 - 15, cellSize - 4);
                    }
                    Painter.drawImage(g, 647, textX + 12, textY + (cellSize * i) + (cellSize / 2), 0, (Graphics.HCENTER | Graphics.VCENTER));
                    // Text sits 6 px above the row centre: row 1 with cellSize 28 draws at textY +
                    // 36.
                    Font.normal.drawString(g, task.title + " - " + Texts.ownerLabel + ": " + task.player + " (" + task.spriteSize + ")", textX + 22, (textY + (cellSize * i)) + (cellSize / 2) + -6, 0);
                }
            }
            // The page counter is drawn even when the list is empty.
            paintPageCounter(g);
        }
    }

    // Closes the other panels and opens the second one
    public void openSecondPanel() {
        resetPanels();
        debuffActive = true;
        active2 = true;
        // Fixed 175 x 200 size; the close button takes focus.
        setPanelSize(175, 200);
        activeButton = buttonClose;
        refreshLayout();
    }

    public void paintSecondPanel(Graphics g) {
        if (debuffActive) {
            Assets.panels.paint(originX, originY, panelWidth2, panelHeight2, g);
            drawLabelBox(g, Texts.secondPanelTitle, false);
            textX = originX + 5;
            textY = (originY + 30) + 10;
            if (secondPanelEntries.size() == 0) {
                Font.normal.drawString(g, Texts.secondPanelEmpty, originX + (panelWidth2 / 2), originY + 30 + 10, 2);
            } else {
                g.setColor(-16770791);
                g.fillRect(textX - 2, textY - 2, panelWidth2 - 6, (cellSize * 5) + 8);
                centerView(g);
                scrollBar.setup(secondPanelEntries.size(), cellSize, textX, textY, panelWidth2 - 3, (cellSize * 5) + 4, true, 1);
                scrollBar.translateGraphics(g, textX, textY, panelWidth2 - 3, (cellSize * 5) + 6);
                itemCount = secondPanelEntries.size();
                for (int i = 0; i < secondPanelEntries.size(); i++) {
                    Task task = (Task) secondPanelEntries.elementAt(i);
                    if (selectedRow == i) {
                        g.setColor(PanelRenderer.colorFrameMid);
                        g.fillRect(textX + 2, textY + (selectedRow * cellSize) + 2, panelWidth2 - 15, cellSize - 4);
                        g.setColor(-1);
                        g.drawRect(textX + 2, textY + (selectedRow * cellSize) + 2, panelWidth2 - 15, cellSize - 4);
                    } else {
                        g.setColor(PanelRenderer.colorFrameTop);
                        g.fillRect(textX + 2, textY + (cellSize * i) + 2, panelWidth2 - 15, cellSize - 4);
                        g.setColor(-2844320);
                        g.drawRect(textX + 2, textY + (cellSize * i) + 2, panelWidth2 - 15, cellSize - 4);
                    }
                    Painter.drawImage(g, task.spriteId, textX + 12, textY + (cellSize * i) + (cellSize / 2), 0, (Graphics.HCENTER | Graphics.VCENTER));
                    // Entries with no owner show only the title in the muted font. The first owned
                    // row uses the accent font.
                    if (task.owner == null) {
                        Font.muted.drawString(g, task.title, textX + 22, (textY + (cellSize * i)) + (cellSize / 2) + -6, 0);
                    } else if (i == 0) {
                        Font.accent.drawString(g, task.title + " - " + Texts.ownerLabel + ": " + task.owner.name, textX + 22, (textY + (cellSize * i)) + (cellSize / 2) + -6, 0);
                    } else {
                        Font.normal.drawString(g, task.title + " - " + Texts.ownerLabel + ": " + task.owner.name, textX + 22, (textY + (cellSize * i)) + (cellSize / 2) + -6, 0);
                    }
                }
            }
            paintPageCounter(g);
        }
    }

}
