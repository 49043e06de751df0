package app.ui;
import game.core.CountdownTimer;

import angel.chip.njonline.Assets;
import angel.chip.njonline.Graphics;
import game.core.Button;
import game.core.Camera;
import game.core.CommandHandler;
import game.core.ItemData;
import game.core.MonsterSprite;
import game.core.Painter;
import game.core.ShopEntry;
import game.core.Task;
import game.TaskEntry;
import game.core.Texts;
import java.util.Vector;
import app.style.Font;

// Draws the tab panels and sets up the side commands.
public class MenuScreen extends MenuItem implements CommandHandler, ScreenListener {

    public static Vector entries = new Vector();
    public static Vector bookmarks = new Vector();
    public static ItemData[] itemsF;
    public static ItemData[] itemsG;
    public static ItemData[] equipSlots;
    public static int itemCount;
    public static ShopEntry[] effects;
    /**
     * The selection cursor is drawn only when mode is 1.
     */
    public static int mode = 0;
    /**
     * -1 means no row is selected, and no cursor is drawn then.
     */
    public static int selectedRow = -1; //Hang dang duoc chon
    
    public static int originX; //Toa do goc x
    public static int originY; //Toa do goc y
    public static int textX; //Toa do x cua text
    public static int textY; //Toa do y cua text
    public static int textWidth;
    public static int tabIndex = 0; //tab hien tai
    public static Camera scrollBar = new Camera();
    public static boolean buffActive = false; //Bang duoc mo khong
    public static boolean debuffActive = false;
    private Button hintSprite;
    int cursorY = 0; //Toa do y cua con tro
    public static int panelWidth2;
    public static int panelHeight2;
    public int hiddenQuestStage;


    /**
     * Draws nothing unless buffActive. Tab 0 shows the current quest, or a hint when there is
     * none. Tab 1 lists the pending tasks and the hidden quest. itemCount is rebuilt on every
     * call.
     */
    public void drawTabContent(Graphics g) {
        if (buffActive) {
            itemCount = 0; //Tong item
            centerView(g);
            Assets.panels.draw(originX, originY, panelWidth2, panelHeight2, g); //Vẽ bảng nhiệm vụ
            drawLabelBox(g, Texts.tabTitles[tabIndex], false);

            //Ve danh sach nhiem vu
            textX = originX + 10; //Toa do x cua text
            textY = originY + 32; //Toa do y cua text
            if (tabIndex == 0)
            {
                // This first setup uses the row count from before drawing, which is 0 on this
                // path. The real count is applied after drawing at the end of this branch.
                scrollBar.setup(itemCount, 12, originX, originY + 32, panelWidth2, panelHeight2 - 40, true, 1); //Set up scrollbar 
                scrollBar.translateGraphics(g); //Di chuyen tu giay den vi tri scrollbar
                if (Unit.current().animation != null) {
                    //Ten task
                    for (int i = 0; i < Unit.current().animation.titleLines.length; ++i) {
                        Font.TitleRenderer.drawString(
                                g,
                                Unit.current().animation.titleLines[i],
                                textX,
                                cursorY = textY,
                                0);
                        itemCount++;
                    }

                    // Chi buoc chua xong dau tien dung font noi bat
                    boolean b = false;
                    int dem = 0; //Bo dem
                    for (int j = 0; j < Unit.current().animation.stepNames.length; ++j) {
                        if (Unit.current().animation.stepNames[j] != null) {
                            String s = "- " + Unit.current().animation.stepNames[j];
                            if (Unit.current().animation.stepGoals[j] != -1) {
                                if (Unit.current().animation.currentStep == j) {
                                    s += " " + Unit.current().animation.stepProgress + "/" + Unit.current().animation.stepGoals[j];

                                    // A current step whose progress has reached its goal is drawn
                                    // in the plain font and does not set b, so the highlight
                                    // passes to the next unfinished step.
                                    if (Unit.current().animation.stepProgress == Unit.current().animation.stepGoals[j]) {
                                        Font.TextRenderer.drawString(
                                                g,
                                                s,
                                                textX + 5,
                                                (cursorY += 12),
                                                0);
                                    } else {
                                        (b
                                                ? Font.TextDraw
                                                : Font.ImageRenderer).drawString(
                                                g,
                                                s,
                                                textX + 5,
                                                (cursorY += 12),
                                                0);

                                        // Once b is set, every later unfinished step uses
                                        // TextDraw, so only the first unfinished step gets
                                        // ImageRenderer.
                                        b = true;
                                    }
                                } else if (Unit.current().animation.currentStep > j) {
                                    // Steps before the current one always show a full count, for
                                    // example goal 5 gives "5/5".
                                    s += " " + Unit.current().animation.stepGoals[j] + "/" + Unit.current().animation.stepGoals[j];
                                    Font.TextRenderer.drawString(
                                            g,
                                            s,
                                            textX + 5,
                                            (cursorY += 12),
                                            0);
                                } else {
                                    // Steps after the current one always show zero progress, for
                                    // example "0/5".
                                    s += " 0/" + Unit.current().animation.stepGoals[j];

                                    (b
                                            ? Font.TextDraw
                                            : Font.ImageRenderer).drawString(
                                            g,
                                            s,
                                            textX + 5,
                                            (cursorY += 12),
                                            0);
                                    b = true;
                                }
                            } else if (Unit.current().animation.currentStep > j) {
                                Font.TextRenderer.drawString(
                                        g,
                                        s,
                                        textX + 5,
                                        (cursorY += 12),
                                        0);
                            } else {
                                (b
                                        ? Font.TextDraw
                                        : Font.ImageRenderer).drawString(
                                        g,
                                        s,
                                        textX + 5,
                                        (cursorY += 12),
                                        0);
                                b = true;
                            }
                            itemCount++;
                            // Remembers the last non-null step so that a following null slot can
                            // repeat its name.
                            dem = j;
                        } else if (Unit.current().animation.currentStep <= j) {
                            String stepLine = "- " + Unit.current().animation.stepNames[dem];

                            (b
                                    ? Font.TextDraw
                                    : Font.ImageRenderer).drawString(
                                    g,
                                    stepLine,
                                    textX + 5,
                                    cursorY,
                                    0);
                            b = true;
                        }
                    }
                    // Leaves a 5 px gap between the step list and the description.
                    cursorY += 5;

                    //Mo ta task
                    for (int i = 0; i < Unit.current().animation.descriptionLines.length; ++i) {
                        Font.TextRenderer.drawString(
                                g,
                                Unit.current().animation.descriptionLines[i],
                                textX,
                                (cursorY += 12),
                                0);
                        itemCount++;
                    }
                } else {
                    String s = "";
                    byte actionCode = resolveAction();
                    byte stepCode = computeStepCode();
                    // A code of -3 from either lookup selects the fixed hint text instead of
                    // building one.
                    if (actionCode == -3 || stepCode == -3) {
                        s = Texts.questHintParts[3];
                    } else if (Unit.current().animation == null && Unit.current().knockback == 9 && Unit.current().stats.state == 0) {
                        s = Texts.questIdleText;
                    } else {
                        if (stepCode < 0 || actionCode < 0) {
                            // Returning here skips the selection cursor and the final scrollbar
                            // setup, so the scrollbar keeps the setup made above with itemCount
                            // still 0.
                            return;
                        }
                        // Both codes are known to be non-negative here. stepCode indexes
                        // MonsterSprite.templates and actionCode indexes TileMap.labels.
                        s = Texts.questHintParts[0] + MonsterSprite.templates[stepCode].name + Texts.questHintParts[1] + TileMap.labels[actionCode] + Texts.questHintParts[2];
                    }
                    String line = "";

                    // The hint is wrapped to 150 px. The first line sits at textY and each later
                    // line goes 12 px lower.
                    String lines[] = Font.TextRenderer.wrapText(s, 150);
                    for (int j = 0; j < lines.length; j++) {
                        line = lines[j];
                        if (j == 0) {
                            Font.TextRenderer.drawString(
                                    g,
                                    line,
                                    textX + 5,
                                    cursorY = textY,
                                    0);
                        } else {
                            Font.TextRenderer.drawString(
                                    g,
                                    line,
                                    textX + 5,
                                    (cursorY += 12),
                                    0);
                        }
                        itemCount++;
                    }
                }
                // The cursor is drawn only in mode 1 with a selected row. Rows are 12 px apart, so
                // selectedRow 3 puts the icon at textY + 38, 8 px left of the text.
                if (mode == 1 && selectedRow >= 0 && itemCount > 0) {
                    int cursorX = textX - 8;
                    int baseY = textY + 2;
                    Painter.drawImage(
                            g,
                            942,
                            cursorX,
                            selectedRow * 12 + baseY,
                            0,
                            Palette.anchor);
                }
                // Sets the scrollbar again with the final itemCount, now that every title, step
                // and description row has been counted.
                scrollBar.setup(itemCount, 12, originX, originY + 32, panelWidth2, panelHeight2 - 44, true, 1);
            } else if (tabIndex == 1)
            {
                // Starts one row above textY so that the first "cursorY += 12" puts the first
                // title exactly at textY.
                cursorY = textY - 12;
                // Here the first setup uses the task count. It is replaced after drawing by the
                // counted rows.
                scrollBar.setup(Unit.current().pending.size(), 12, originX, originY + 32, panelWidth2, panelHeight2 - 44, true, 1); //Set up scrollbar 
                scrollBar.translateGraphics(g); //Di chuyen tu giay den vi tri scrollbar

                itemCount = 0;
                for (int i = 0; i < Unit.current().pending.size(); ++i) {
                    TaskEntry task = (TaskEntry) Unit.current().pending.elementAt(i);
                    Font.TitleRenderer.drawString(
                            g,
                            task.title,
                            textX + 5,
                            (
                            cursorY += 12),
                            0);
                    String taskReq = ""; //Yeu cau nhiem vu
                    // Kinds 0 and 3 share one prefix. Kinds 0, 1, 3, 4 and 5 take a name from
                    // GameObject.registry by targetIndex. Kinds 2 and 6 use fixed text, and any other
                    // kind leaves taskReq empty.
                    if (task.kind == 0
                            || task.kind == 3)
                    {
                        taskReq = Texts.taskPrefixKind0 + " " + GameObject.registry[task.targetIndex].name;
                    } else if (task.kind == 1)
                    {
                        taskReq = Texts.taskPrefixKind1 + " " + GameObject.registry[task.targetIndex].name;
                    } else if (task.kind == 2)
                    {
                        taskReq = Texts.taskTextKind2;
                    } else if (task.kind == 4)
                    {
                        taskReq = Texts.taskPrefixKind4 + " " + GameObject.registry[task.targetIndex].name;
                    } else if (task.kind == 5)
                    {
                        taskReq = Texts.taskPrefixKind5 + " " + GameObject.registry[task.targetIndex].name;
                    } else if (task.kind == 6)
                    {
                        taskReq = Texts.taskTextKind6;
                    }
                    // Kind 6 shows no count. Every other kind appends "count/required", for
                    // example "3/10".
                    if (task.kind == 6) {
                        if (task.count == task.required) {
                            Font.TextRenderer.drawString(
                                    g,
                                    taskReq,
                                    textX + 5,
                                    (cursorY += 12),
                                    0);
                        } else {
                            Font.ImageRenderer.drawString(
                                    g,
                                    taskReq,
                                    textX + 5,
                                    (cursorY += 12),
                                    0);
                        }
                    } else if (task.count == task.required) {
                        Font.TextRenderer.drawString(
                                g,
                                taskReq + " " + task.count + "/" + task.required,
                                textX + 5,
                                (cursorY += 12),
                                0);
                    } else {
                        Font.ImageRenderer.drawString(
                                g,
                                taskReq + " " + task.count + "/" + task.required,
                                textX + 5,
                                (cursorY += 12),
                                0);
                    }
                    // Each task adds 3 to the row count used by the scrollbar and the selection
                    // cursor, while cursorY moves 48 px per task (title, requirement, description
                    // and the extra 12 below).
                    itemCount += 3;

                    //Mo ta nhiem vu
                    textWidth = panelWidth2 - 25;
                    drawWrappedText(
                            g,
                            Font.TextRenderer,
                            task.description,
                            textX + 5,
                            (cursorY += 12),
                            0);
                    cursorY += 12;
                }
                //Nhiem vu bi an
                if (hiddenQuestStage > 0) {
                    Font.TextRenderer.drawString(
                            g,
                            "Nhiệm vụ bí ẩn",
                            textX + 5,
                            (cursorY += 12),
                            0);
                    // Only stages 1 to 8 add a line. Any other positive stage shows the heading
                    // alone.
                    switch (hiddenQuestStage) {
                        case 1: //Nhiem vu 1
                            Font.TextRenderer.drawString(g, "- Nâng hiếu chiến lên 1.", textX + 5, cursorY += 12, 0);
                            break;
                        case 2: //Nhiem vu 2
                            Font.TextRenderer.drawString(g, "- Hoàn thành hang động 1 lần.", textX + 5, cursorY += 12, 0);
                            break;
                        case 3: //Nhiem vu 3
                            Font.TextRenderer.drawString(g, "- Hoàn thành tà thú 1 lần.", textX + 5, cursorY += 12, 0);
                            break;
                        case 4: //Nhiem vu 4
                            Font.TextRenderer.drawString(g, "- Hoàn thành 1 lần nâng cấp.", textX + 5, cursorY += 12, 0);
                            break;
                        case 5: //Nhiem vu 5
                            Font.TextRenderer.drawString(g, "- Hoàn thành 10 nhiệm vụ hàng ngày.", textX + 5, cursorY += 12, 0);
                            break;
                        case 6: //Nhiem vu 6
                            Font.TextRenderer.drawString(g, "- Lấy 1000 điểm chiến trường.", textX + 5, cursorY += 12, 0);
                            break;
                        case 7: //Nhiem vu 7
                            Font.TextRenderer.drawString(g, "- Hoàn thành 1 lần thất thú ải.", textX + 5, cursorY += 12, 0);
                            break;
                        case 8: //Nhiem vu 8
                            Font.TextRenderer.drawString(g, "- Hoàn thành 3 lần quay số.", textX + 5, cursorY += 12, 0);
                            break;
                    }
                }

                if (mode == 1 && selectedRow >= 0 && itemCount > 0) {
                    int cursorX = textX - 8;
                    int baseY = textY + 2;
                    Painter.drawImage(
                            g,
                            942,
                            cursorX,
                            selectedRow * 12 + baseY,
                            0,
                            Palette.anchor);
                }
                // One extra row is always counted here, whether or not the hidden quest block was
                // drawn.
                itemCount++;
                scrollBar.setup(itemCount, 12, originX, originY + 32, panelWidth2, panelHeight2 - 44, true, 1); //Set up scrollbar 
            }
        }
    }

    /**
     * Acts only while debuffActive. It clears both commands and resets the selection to row 0
     * before choosing the left command.
     */
    public void updateButtons() {
        if (debuffActive)
        {
            centerAction = null;
            leftAction = null;

            selectedRow = 0;
            // With no bookmarks, only the empty-list command is offered.
            if (bookmarks.size() == 0)
            {
                centerAction = null;
                leftAction = new Button(Texts.emptyListCommandText, 11047);
            } else {
                Task task = (Task) bookmarks.firstElement();
                // Only the first bookmark is checked. When its playerId equals the current unit's
                // dashDistance, the command carries that task along.
                if (task.playerId == Unit.current().dashDistance)
                {
                    leftAction = new Button(Texts.matchingEntryCommandText, 11070, task);
                } else
                {
                    leftAction = new Button(Texts.otherEntryCommandText, 11071);
                }
            }
        }
    }
}
