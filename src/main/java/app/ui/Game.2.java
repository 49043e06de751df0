package app.ui;
import game.core.Camera;
import game.core.CountdownTimer;
import game.core.Task;
import game.core.Button;
import game.core.Animation;
import game.core.NamedTag;
import game.core.CommandHandler;
import game.core.ItemData;
import game.core.ShopEntry;
import game.core.CameraState;
import game.core.Texts;
import java.util.Vector;

/**
 * Menu panel whose list, tab and shop state is held in static fields, so every instance of this
 * class reads and writes the same selection, tab index and mode flags.
 */
public class MenuScreen extends MenuItem implements CommandHandler, ScreenListener {
    public static ItemData[] gloveItems;
    public static ItemData[] ringItems;
    public static ItemData[] cancelMenuItems;
    public static ItemData[] lockedItems;
    public static ItemData[] lootItems;
    public static ItemData[] necklaceItems;
    public static ItemData[] amuletItems;
    public static ItemData[] bootItems;
    public static ItemData[] potionItems;
    public static ItemData[] foodItems;
    public static ItemData[] equipModeItems;
    public static ItemData[] autoPlayItems;
    public static ItemData[] bookItems;
    public static ItemData[] fashionItems;
    public static ItemData[] gemItems;
    public static ItemData[] equipSlots;
    public static ItemData[] bagItems;
    public static ItemData[] storeSlots;
    public static ItemData[] tradeSlots;
    public static ItemData[] bagSlots;
    public static int itemCount;
    public static ItemData[] extraItems;
    public static byte viewState;
    public static boolean buyMode2;
    public static boolean buyEnabled;
    public static boolean fireArmed;
    public static Unit targetUnit;
    public static ShopEntry[] shopEntries;
    public static ItemData focusedItem;
    public static int buttonX;
    public static int originY;
    public static int originX;
    public static int pointerX;
    public static int pointerY;
    public static Animation[] animations;
    public static ItemData[] healItems;
    public static ItemData[] armedItems;
    public static ItemData[] hatItems;
    public static Vector entries = new Vector<>();
    public static Vector members = new Vector<>();
    public static Vector buyList = new Vector<>();
    public static Vector stockList = new Vector<>();
    public static Vector sellList = new Vector<>();
    public static Vector equipList = new Vector<>();
    public static int cellSize = 28;
    public static int mode = 0;
    public static int selectedIndex = 0;
    public static int selectedRow = -1;
    public static int tabIndex = 0;
    public static int lastSelected = -1;
    private static Camera camera = new Camera();
    public static Camera scrollBar = new Camera();
    public static boolean disabledFlag = false;
    public static boolean inventoryOpen = false;
    public static boolean overlayShown = false;
    public static boolean awaitingReply = false;
    public static boolean isVisible = false;
    public static boolean bagMode = false;
    public static boolean extraMode = false;
    public static boolean healMenuOpen = false;
    public static boolean armed = false;
    public static boolean hatShop = false;
    public static boolean gloveShop = false;
    public static boolean ringShop = false;
    public static boolean cancelMenuOpen = false;
    public static boolean inputLocked = false;
    public static boolean lootThirdMode = false;
    public static boolean necklaceShop = false;
    public static boolean amuletShop = false;
    public static boolean bootShop = false;
    public static boolean potionShop = false;
    public static boolean foodShop = false;
    public static boolean equipMode = false;
    public static boolean autoPlayActive = false;
    public static boolean bookShop = false;
    public static boolean fashionShop = false;
    public static boolean gemShop = false;
    public static boolean dropEnabled = false;
    public static boolean batchEnabled = false;
    public static boolean sortMode = false;
    public static boolean cancelRequested = false;
    public static boolean compactMode = false;
    public static boolean canSubmit = false;
    public static boolean previewMode = false;
    public static boolean buildMode = false;
    public static boolean giftMode = false;
    public static boolean rewardMode = false;
    public static boolean followPending = false;
    public static boolean healApplied = false;
    public static boolean closeMode = false;
    public static byte confirmState = 0;
    public static int panelWidth2;
    public static int columnCount;
    public int[] cellValues;
    public int equippedId = -1;
    public InputField extraButton = null;
    int areaHeight2;

    /**
     * Handles touch input for the tabbed panel. Arrow taps step tabIndex and wrap it around
     * Texts.tabNames. The current tab then tracks its own list selection. Nothing runs while a
     * dialog or the option menu is up.
     */
    private void updateTabInput() {
        if (angel.chip.njonline.Assets.activeDialog == null && !angel.chip.njonline.Assets.menu.active) {
            // Any press inside the panel enters this block, not only a press on an arrow. While
            // awaitingReply is set, it enters only on viewports at least 320 pixels high.
            if (angel.chip.njonline.Assets.touchMode && angel.chip.njonline.Assets.isPointerIn(originX, originY, panelWidth2, this.areaHeight2) && (!awaitingReply || angel.chip.njonline.Assets.screenWidth >= 320) && angel.chip.njonline.Assets.pointerPressed) {
                if (angel.chip.njonline.Assets.isPointerIn(buttonX - 90, originY + 5, 60, 40)) {
                    selectedIndex = 0;
                    tabIndex += -1;
                    selectedRow = 0;
                }

                if (angel.chip.njonline.Assets.isPointerIn(buttonX + 20, originY + 5, 60, 40)) {
                    selectedIndex = 0;
                    tabIndex += 1;
                    selectedRow = 0;
                }

                // These resets and the requests below run on every press inside the panel. A press
                // that changes no tab still resets both scrollers and can resend the inbox or
                // close request.
                awaitingReply = false;
                scrollBar.reset();
                camera.reset();
                // Wraps in both directions. With four tab names, stepping left from 0 gives 3 and
                // stepping right from 3 gives 0.
                if (tabIndex < 0) {
                    tabIndex = Texts.tabNames.length - 1;
                }

                if (tabIndex > Texts.tabNames.length - 1) {
                    tabIndex = 0;
                }

                mode = 1;
                // The follow request is sent only once for each time followPending is set, because
                // the flag is cleared right after.
                if (tabIndex == 1 && followPending) {
                    app.style.GameSender.getInstance().sendFollow();
                    followPending = false;
                } else if (tabIndex == 2 && Unit.mapData != null && Unit.mapData.ownerRef == null) {
                    app.style.GameSender.getInstance().sendClose();
                }

                if (tabIndex == 3) {
                    app.style.GameSender.getInstance().sendInbox();
                }

                layoutPanel(175, 200);
                this.updateLabels();
            }

            // While a reply is awaited, the camera scroller chooses selectedRow. If input is
            // blocked, the tab-specific tracking below is skipped for this frame.
            if (awaitingReply) {
                CameraState state = camera.track();
                if (state.active || state.moved) {
                    selectedRow = state.tile;
                    mode = 1;
                }

                if (angel.chip.njonline.Assets.blockInput) {
                    return;
                }
            }

            // On tab 2, a selection change runs command 1509 straight away instead of waiting for
            // a confirm key.
            if (tabIndex == 2) {
                CameraState state = scrollBar.track();
                if (state.active || state.moved) {
                    selectedIndex = state.tile;
                    mode = 1;
                    this.onCommand(1509, null);
                }
            } else if (tabIndex == 0 && angel.chip.njonline.Assets.isPointerIn(originX + 18, originY + 32, cellSize * 5, cellSize) && angel.chip.njonline.Assets.touchMode && angel.chip.njonline.Assets.pointerPressed) {
                if (Unit.mapData != null) {
                    selectedIndex = Unit.mapData.selectIndex;
                    mode = 1;
                }
            } else if (tabIndex == 0 || tabIndex == 3) {
                if (!awaitingReply) {
                    CameraState state = scrollBar.track();
                    if (state.active || state.moved) {
                        selectedRow = state.tile;
                        // Tab 0 uses mode 2 and tab 3 uses mode 1. A dragged selection is
                        // recentred so the chosen row stays in view.
                        mode = tabIndex == 0 ? 2 : 1;
                        if (state.moved) {
                            scrollBar.centerOn(selectedRow * scrollBar.tileSize);
                        }
                    }
                }
            } else if (tabIndex == 1 && entries.size() != 0) {
                CameraState state = scrollBar.track();
                if (state.active || state.moved) {
                    selectedRow = state.tile;
                    this.refreshCommandButtons();
                }
            }
        }

    }

    /**
     * When the selected row holds the equipped unit (equippedId), the left key shows the owned
     * label (14002). Any other row gets action 14003 on both keys. With no row or an empty list,
     * both keys are cleared.
     */
    private void updateEquipLabel() {
        if (selectedRow >= 0 && equipList.size() > 0) {
            if (Unit.indexOfUnit(this.equippedId) == selectedRow) {
                leftAction = new Button(Texts.ownedText, 14002);
            } else {
                leftAction = new Button(Texts.actionText, 14003);
                centerAction = new Button("", 14003);
            }
        } else {
            centerAction = null;
            leftAction = null;
        }

    }

    /**
     * Both keys appear only when stockList is non-empty, a row is selected and itemCount is
     * positive. Otherwise both are cleared.
     */
    private void updateUseLabel() {
        if (stockList.size() > 0 && selectedRow >= 0 && itemCount > 0) {
            centerAction = new Button(Texts.leftText, 14024);
            leftAction = new Button(Texts.rightText, 14025);
        } else {
            centerAction = null;
            leftAction = null;
        }

    }

    /**
     * Same guard as the use label, but only the center key is set.
     */
    private void updateSellLabel() {
        if (stockList.size() > 0 && selectedRow >= 0 && itemCount > 0) {
            centerAction = new Button(Texts.actionText, 14021);
        } else {
            centerAction = null;
        }

    }

    /**
     * Guarded on sellList rather than stockList.
     */
    private void updateBuyLabel() {
        if (sellList.size() > 0 && selectedRow >= 0 && itemCount > 0) {
            centerAction = new Button(Texts.actionText, 11078);
        } else {
            centerAction = null;
        }

    }

    private void updateDetailLabel() {
        // The upper bound check keeps elementAt inside buyList. Vector.elementAt throws for an
        // index at or past its size.
        if (buyList.size() > 0 && selectedRow >= 0 && itemCount > 0 && selectedRow < buyList.size()) {
            NamedTag tag = (NamedTag) buyList.elementAt(selectedRow);
            centerAction = new Button(Texts.actionText, 11079);
        } else {
            centerAction = null;
        }

    }

    /**
     * Offers an action on another member's row. The command is 11080 when the current character is
     * the first entry in members, otherwise 12009. The row of the current character never gets an
     * action.
     */
    private void updateTradeLabel() {
        centerAction = null;
        // When selectedRow is not -1, members must be non-empty and selectedRow must be within its
        // size. elementAt throws otherwise.
        if (selectedRow != -1) {
            if (((Task) members.elementAt(0)).id == Unit.current().charId) {
                Task member = (Task) members.elementAt(selectedRow);
                if (member.id != Unit.current().charId) {
                    centerAction = new Button(Texts.actionText, 11080, member.name);
                }
            } else {
                Task member = (Task) members.elementAt(selectedRow);
                if (member.id != Unit.current().charId) {
                    centerAction = new Button(Texts.actionText, 12009, member.name);
                }
            }
        }
    }

    // Item count of the shown list, rounded up to whole rows of columnCount.
    private int computeListHeight() {
        // The first flag that is set, in the order below, picks the list. Example: 7 items and
        // columnCount 3 give 7 / 3 + 1 = 3 rows, so 9.
        int height = 0;
        // A null array or a columnCount of 0 throws here. The catch keeps the height reached so
        // far, which is 0 if nothing was assigned, and the clamps below still apply.
        try {
            if (bagMode) {
                if (bagItems.length % columnCount == 0) {
                    height = bagItems.length;
                } else {
                    int rows = bagItems.length / columnCount + 1;
                    height = columnCount * rows;
                }
            } else if (isVisible) {
                if (tabIndex == 0) {
                    if (equipSlots.length % columnCount == 0) {
                        height = equipSlots.length;
                    } else {
                        int rows = equipSlots.length / columnCount + 1;
                        height = columnCount * rows;
                    }
                } else if (tabIndex == 1) {
                    if (storeSlots.length % columnCount == 0) {
                        height = storeSlots.length;
                    } else {
                        int rows = storeSlots.length / columnCount + 1;
                        height = columnCount * rows;
                    }
                } else if (tabIndex == 2) {
                    if (tradeSlots.length % columnCount == 0) {
                        height = tradeSlots.length;
                    } else {
                        int rows = tradeSlots.length / columnCount + 1;
                        height = columnCount * rows;
                    }
                }
            } else if (extraMode) {
                if (extraItems.length % columnCount == 0) {
                    height = extraItems.length;
                } else {
                    int rows = extraItems.length / columnCount + 1;
                    height = columnCount * rows;
                }
            } else if (healMenuOpen) {
                if (healItems.length % columnCount == 0) {
                    height = healItems.length;
                } else {
                    int rows = healItems.length / columnCount + 1;
                    height = columnCount * rows;
                }
            } else if (armed) {
                if (armedItems.length % columnCount == 0) {
                    height = armedItems.length;
                } else {
                    int rows = armedItems.length / columnCount + 1;
                    height = columnCount * rows;
                }
            } else if (hatShop) {
                if (hatItems.length % columnCount == 0) {
                    height = hatItems.length;
                } else {
                    int rows = hatItems.length / columnCount + 1;
                    height = columnCount * rows;
                }
            } else if (gloveShop) {
                if (gloveItems.length % columnCount == 0) {
                    height = gloveItems.length;
                } else {
                    int rows = gloveItems.length / columnCount + 1;
                    height = columnCount * rows;
                }
            } else if (ringShop) {
                if (ringItems.length % columnCount == 0) {
                    height = ringItems.length;
                } else {
                    int rows = ringItems.length / columnCount + 1;
                    height = columnCount * rows;
                }
            } else if (cancelMenuOpen) {
                if (cancelMenuItems.length % columnCount == 0) {
                    height = cancelMenuItems.length;
                } else {
                    int rows = cancelMenuItems.length / columnCount + 1;
                    height = columnCount * rows;
                }
            } else if (inputLocked) {
                if (lockedItems.length % columnCount == 0) {
                    height = lockedItems.length;
                } else {
                    int rows = lockedItems.length / columnCount + 1;
                    height = columnCount * rows;
                }
            } else if (lootThirdMode) {
                if (lootItems.length % columnCount == 0) {
                    height = lootItems.length;
                } else {
                    int rows = lootItems.length / columnCount + 1;
                    height = columnCount * rows;
                }
            } else if (necklaceShop) {
                if (necklaceItems.length % columnCount == 0) {
                    height = necklaceItems.length;
                } else {
                    int rows = necklaceItems.length / columnCount + 1;
                    height = columnCount * rows;
                }
            } else if (amuletShop) {
                if (amuletItems.length % columnCount == 0) {
                    height = amuletItems.length;
                } else {
                    int rows = amuletItems.length / columnCount + 1;
                    height = columnCount * rows;
                }
            } else if (bootShop) {
                if (bootItems.length % columnCount == 0) {
                    height = bootItems.length;
                } else {
                    int rows = bootItems.length / columnCount + 1;
                    height = columnCount * rows;
                }
            } else if (potionShop) {
                if (potionItems.length % columnCount == 0) {
                    height = potionItems.length;
                } else {
                    int rows = potionItems.length / columnCount + 1;
                    height = columnCount * rows;
                }
            } else if (foodShop) {
                if (foodItems.length % columnCount == 0) {
                    height = foodItems.length;
                } else {
                    int rows = foodItems.length / columnCount + 1;
                    height = columnCount * rows;
                }
            } else if (equipMode) {
                if (equipModeItems.length % columnCount == 0) {
                    height = equipModeItems.length;
                } else {
                    int rows = equipModeItems.length / columnCount + 1;
                    height = columnCount * rows;
                }
            } else if (autoPlayActive) {
                if (autoPlayItems.length % columnCount == 0) {
                    height = autoPlayItems.length;
                } else {
                    int rows = autoPlayItems.length / columnCount + 1;
                    height = columnCount * rows;
                }
            } else if (bookShop) {
                if (bookItems.length % columnCount == 0) {
                    height = bookItems.length;
                } else {
                    int rows = bookItems.length / columnCount + 1;
                    height = columnCount * rows;
                }
            } else if (fashionShop) {
                if (fashionItems.length % columnCount == 0) {
                    height = fashionItems.length;
                } else {
                    int rows = fashionItems.length / columnCount + 1;
                    height = columnCount * rows;
                }
            } else if (gemShop) {
                if (gemItems.length % columnCount == 0) {
                    height = gemItems.length;
                } else {
                    int rows = gemItems.length / columnCount + 1;
                    height = columnCount * rows;
                }
            }

            // These two overrides come after the list chain, so compactMode, and tab 1 outside the
            // visible sub-menu, replace any height picked above.
            if (compactMode) {
                height = Unit.current().box.length;
            }

            if (tabIndex == 1 && !isVisible) {
                height = Unit.current().bag.length;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // On tab 0 these flags override everything above: any of cancel, buy, submit or fire gives
        // 24, and otherwise drop or batch gives 18. In every other case the height is raised to at
        // least 30.
        if (!cancelRequested && !buyMode2 && !canSubmit && !buyEnabled && !fireArmed || tabIndex != 0) {
            if (!dropEnabled && !batchEnabled || tabIndex != 0) {
                if (height < 30) {
                    height = 30;
                }
            } else {
                height = 18;
            }
        } else {
            height = 24;
        }

        return height;
    }

    /**
     * Maps tabs 0 to 3 onto list requests 14, 15, 32 and 34. Any other tab sends nothing.
     */
    private void sendPageRequest() {
        if (tabIndex == 0) {
            app.style.GameSender.getInstance().sendListRequest(14);
        } else if (tabIndex == 1) {
            app.style.GameSender.getInstance().sendListRequest(15);
        } else if (tabIndex == 2) {
            app.style.GameSender.getInstance().sendListRequest(32);
        } else if (tabIndex == 3) {
            app.style.GameSender.getInstance().sendListRequest(34);
        }

    }

    /**
     * Touch handling for the main menu. Its arrow hit boxes are offset differently from
     * updateTabInput: buttonX - 80 and buttonX + 10.
     */
    private void handleMainInput2() {
        if (!angel.chip.njonline.Assets.menu.active && angel.chip.njonline.Assets.activeDialog == null) {
            if (angel.chip.njonline.Assets.touchMode && angel.chip.njonline.Assets.isPointerIn(originX, originY, panelWidth2, this.areaHeight2) && (!awaitingReply || angel.chip.njonline.Assets.screenWidth >= 320) && angel.chip.njonline.Assets.pointerPressed) {
                if (angel.chip.njonline.Assets.isPointerIn(buttonX - 80, originY + 5, 60, 40)) {
                    selectedIndex = 0;
                    tabIndex += -1;
                    this.refreshCommandButtons();
                }

                if (angel.chip.njonline.Assets.isPointerIn(buttonX + 10, originY + 5, 60, 40)) {
                    selectedIndex = 0;
                    tabIndex += 1;
                    this.refreshCommandButtons();
                }

                // mode is reset on any press inside the panel, before the tab range is checked.
                mode = 0;
                // The wrap range depends on the open sub-menu: menuTabs when no input is in
                // progress, subMenuTabs when isVisible, tradeTabs when healApplied, two tabs
                // otherwise, or tab 0 alone in bag or close mode.
                if (!this.isBusyWithInput()) {
                    if (tabIndex < 0) {
                        tabIndex = Texts.menuTabs.length - 1;
                    }

                    if (tabIndex > Texts.menuTabs.length - 1) {
                        tabIndex = 0;
                    }
                } else {
                    if (isVisible) {
                        if (tabIndex < 0) {
                            tabIndex = Texts.subMenuTabs.length - 1;
                        } else if (tabIndex > Texts.subMenuTabs.length - 1) {
                            tabIndex = 0;
                        }

                        // The page request goes out for the wrapped tab on every press in the
                        // panel while isVisible, even if no arrow was hit.
                        this.sendPageRequest();
                    } else if (healApplied) {
                        if (tabIndex < 0) {
                            tabIndex = Texts.tradeTabs.length - 1;
                        } else if (tabIndex > Texts.tradeTabs.length - 1) {
                            tabIndex = 0;
                        }

                        // Reports the new trade tab to the server and drops the selection, so no
                        // stale index refers to the new tab.
                        app.style.GameSender.getInstance().sendGiveGold(28, 0, tabIndex);
                        selectedIndex = -1;
                    } else if (!bagMode && !closeMode) {
                        if (tabIndex < 0) {
                            tabIndex = 1;
                        } else if (tabIndex > 1) {
                            tabIndex = 0;
                        }
                    } else {
                        tabIndex = 0;
                    }

                    // bagMode pins tab 0 after any branch above, including after a page request
                    // was already sent for another tab.
                    if (bagMode) {
                        tabIndex = 0;
                    }
                }

                awaitingReply = false;
                scrollBar.reset();
            }

            if (awaitingReply) {
                CameraState state = camera.track();
                if (state.active || state.moved) {
                    selectedRow = state.tile;
                    mode = 1;
                }

                // Unlike updateTabInput, this returns unless inputHeld is set, so the rest of the
                // handler runs only while input is held.
                if (!angel.chip.njonline.Assets.inputHeld) {
                    return;
                }
            }

            // Close mode shows a column of toggles 30 pixels apart in scrolled coordinates,
            // starting at anchorY + 5. Each toggle flips a flag in Unit and clears tapConsumed.
            if (closeMode) {
                CameraState state = scrollBar.track();
                if ((state.moved || state.active) && selectedIndex != state.tile) {
                    mode = 1;
                    selectedRow = state.tile;
                    this.refreshCommandButtons();
                }

                if (angel.chip.njonline.Assets.inScrolledRect(scrollBar.anchorX + 16, scrollBar.anchorY + 5, 16, 16, scrollBar) && angel.chip.njonline.Assets.pointerPressed) {
                    Unit.aggressive = !Unit.aggressive;
                    // When confirmState is 1, the toggle is forced back off and a warning is
                    // queued, so this flag cannot be turned on in that state.
                    if (confirmState == 1) {
                        Unit.aggressive = false;
                        LoadingQueue.addMessageWithIcon(Texts.warningText, 20, app.style.Font.ImageRenderer);
                    }

                    angel.chip.njonline.Assets.tapConsumed = false;
                }

                if (angel.chip.njonline.Assets.inScrolledRect(scrollBar.anchorX + 16, scrollBar.anchorY + 35, 16, 16, scrollBar) && angel.chip.njonline.Assets.pointerPressed) {
                    Unit.dead2 = !Unit.dead2;
                    if (confirmState == 1) {
                        Unit.dead2 = false;
                        LoadingQueue.addMessageWithIcon(Texts.warningText, 20, app.style.Font.ImageRenderer);
                    }

                    angel.chip.njonline.Assets.tapConsumed = false;
                }

                if (angel.chip.njonline.Assets.inScrolledRect(scrollBar.anchorX + 16, scrollBar.anchorY + 65, 16, 16, scrollBar) && angel.chip.njonline.Assets.pointerPressed) {
                    Unit.cheatsEnabled = !Unit.cheatsEnabled;
                    if (confirmState == 1) {
                        Unit.cheatsEnabled = false;
                        LoadingQueue.addMessageWithIcon(Texts.warningText, 20, app.style.Font.ImageRenderer);
                    }

                    angel.chip.njonline.Assets.tapConsumed = false;
                }

                if (angel.chip.njonline.Assets.inScrolledRect(scrollBar.anchorX + 16, scrollBar.anchorY + 95, 16, 16, scrollBar) && angel.chip.njonline.Assets.pointerPressed) {
                    Unit.hidden = !Unit.hidden;
                    angel.chip.njonline.Assets.tapConsumed = false;
                }

                if (angel.chip.njonline.Assets.inScrolledRect(scrollBar.anchorX + 16, scrollBar.anchorY + 125, 16, 16, scrollBar) && angel.chip.njonline.Assets.pointerPressed) {
                    // attacking2, casting2, bossDefeated and isSilent exclude each other. Turning
                    // one on clears the other three. Turning one off leaves the others as they
                    // are.
                    Unit.attacking2 = !Unit.attacking2;
                    angel.chip.njonline.Assets.tapConsumed = false;
                    if (Unit.attacking2) {
                        Unit.isSilent = false;
                        Unit.bossDefeated = false;
                        Unit.casting2 = false;
                    }
                }

                if (angel.chip.njonline.Assets.inScrolledRect(scrollBar.anchorX + 16, scrollBar.anchorY + 155, 16, 16, scrollBar) && angel.chip.njonline.Assets.pointerPressed) {
                    Unit.casting2 = !Unit.casting2;
                    angel.chip.njonline.Assets.tapConsumed = false;
                    if (Unit.casting2) {
                        Unit.isSilent = false;
                        Unit.bossDefeated = false;
                        Unit.attacking2 = false;
                    }
                }

                if (angel.chip.njonline.Assets.inScrolledRect(scrollBar.anchorX + 16, scrollBar.anchorY + 185, 16, 16, scrollBar) && angel.chip.njonline.Assets.pointerPressed) {
                    Unit.bossDefeated = !Unit.bossDefeated;
                    angel.chip.njonline.Assets.tapConsumed = false;
                    if (Unit.bossDefeated) {
                        Unit.isSilent = false;
                        Unit.casting2 = false;
                        Unit.attacking2 = false;
                    }
                }

                if (angel.chip.njonline.Assets.inScrolledRect(scrollBar.anchorX + 16, scrollBar.anchorY + 215, 16, 16, scrollBar) && angel.chip.njonline.Assets.pointerPressed) {
                    Unit.isSilent = !Unit.isSilent;
                    angel.chip.njonline.Assets.tapConsumed = false;
                    if (Unit.isSilent) {
                        Unit.bossDefeated = false;
                        Unit.casting2 = false;
                        Unit.attacking2 = false;
                    }
                }

                // The buttons to the right of the toggles react only while their flag is on, and
                // open a confirm dialog with command 1511 or 1512.
                if (angel.chip.njonline.Assets.inScrolledRect(scrollBar.anchorX + 131, scrollBar.anchorY + 2, 30, 20, scrollBar) && angel.chip.njonline.Assets.pointerPressed && Unit.aggressive) {
                    angel.chip.njonline.Assets.inputDialog.show(Texts.dialogTitle, new Button(Texts.buttonLabel, 1511), 1);
                    angel.chip.njonline.Assets.tapConsumed = false;
                }

                if (angel.chip.njonline.Assets.inScrolledRect(scrollBar.anchorX + 131, scrollBar.anchorY + 32, 30, 20, scrollBar) && angel.chip.njonline.Assets.pointerPressed && Unit.dead2) {
                    angel.chip.njonline.Assets.inputDialog.show(Texts.dialogTitle, new Button(Texts.buttonLabel, 1512), 1);
                    angel.chip.njonline.Assets.tapConsumed = false;
                }

                // Builds eight options, commands 15130 to 15137. Texts.optionLabels must hold at
                // least eight entries.
                if (angel.chip.njonline.Assets.inScrolledRect(scrollBar.anchorX + 131, scrollBar.anchorY + 62, 30, 20, scrollBar) && angel.chip.njonline.Assets.pointerPressed && Unit.cheatsEnabled) {
                    Vector options = new Vector<>();
                    options.addElement(new Button(Texts.optionLabels[0], 15130));
                    options.addElement(new Button(Texts.optionLabels[1], 15131));
                    options.addElement(new Button(Texts.optionLabels[2], 15132));
                    options.addElement(new Button(Texts.optionLabels[3], 15133));
                    options.addElement(new Button(Texts.optionLabels[4], 15134));
                    options.addElement(new Button(Texts.optionLabels[5], 15135));
                    options.addElement(new Button(Texts.optionLabels[6], 15136));
                    options.addElement(new Button(Texts.optionLabels[7], 15137));
                    angel.chip.njonline.Assets.menu.openList(options, 0);
                    angel.chip.njonline.Assets.menu.showing = true;
                }
            }

            // None of the list or shop modes is active, so the panel uses its own layouts.
            // Otherwise the generic branch at the end handles a plain scrolled list.
            if (!bagMode && !isVisible && !compactMode && !fashionShop && !gemShop && !autoPlayActive && !bookShop && !extraMode && !healMenuOpen && !armed && !hatShop && !gloveShop && !ringShop && !cancelMenuOpen && !inputLocked
                    && !lootThirdMode && !necklaceShop && !equipMode && !amuletShop && !bootShop && !potionShop && !foodShop) {
                if (buildMode) {
                    if (tabIndex == 0) {
                        this.handleTouch(originX + 4, originY + this.areaHeight2 + 15, 3, 4, 1);
                        this.handleTouch(originX + panelWidth2 - 3 - cellSize * 3, originY + this.areaHeight2 + 15, 3, 4, 2);
                    } else if (tabIndex == 1) {
                        CameraState state = scrollBar.track();
                        // The selection and buttons are updated only when the tile actually
                        // changes, so holding on the same row does not rebuild the buttons each
                        // frame.
                        if ((state.moved || state.active) && selectedIndex != state.tile) {
                            mode = 1;
                            selectedIndex = state.tile;
                            this.refreshCommandButtons();
                        }
                    }
                } else if (!cancelRequested && !buyMode2) {
                    if (!canSubmit && !buyEnabled && !fireArmed) {
                        if (!dropEnabled && !batchEnabled) {
                            if (inventoryOpen) {
                                if (tabIndex == 0) {
                                    if (angel.chip.njonline.Assets.isPointerIn(originX + 75, originY + 69, cellSize, cellSize)) {
                                        if (angel.chip.njonline.Assets.pointerPressed && angel.chip.njonline.Assets.touchMode) {
                                            mode = 1;
                                            this.refreshCommandButtons();
                                        }
                                    } else if (angel.chip.njonline.Assets.isPointerIn(this.extraButton.x, this.extraButton.y, this.extraButton.width, this.extraButton.height) && angel.chip.njonline.Assets.pointerPressed && angel.chip.njonline.Assets.touchMode) {
                                        mode = 2;
                                        this.extraButton.show();
                                        this.refreshCommandButtons();
                                    }
                                } else if (tabIndex == 1) {
                                    CameraState state = scrollBar.track();
                                    if ((state.moved || state.active) && selectedIndex != state.tile) {
                                        mode = 1;
                                        selectedIndex = state.tile;
                                        this.refreshCommandButtons();
                                    }
                                }
                            } else if (disabledFlag && angel.chip.njonline.Assets.isPointerIn(pointerX, pointerY, 120, 120) && angel.chip.njonline.Assets.touchMode && angel.chip.njonline.Assets.pointerPressed) {
                                // Maps the tap to a three-column grid of 40-pixel cells. Example:
                                // a tap 85 right and 50 down of the grid origin gives 85 / 40 +
                                // (50 / 40) * 3 = 2 + 3 = 5.
                                selectedIndex = (angel.chip.njonline.Assets.pointerX - pointerX) / 40 + (angel.chip.njonline.Assets.pointerY - pointerY) / 40 * 3;
                                mode = 1;
                                this.refreshCommandButtons();
                                addCatalogItem();
                            }
                        } else if (tabIndex == 0) {
                            this.handleButtons();
                        } else if (tabIndex == 1) {
                            CameraState state = scrollBar.track();
                            if ((state.moved || state.active) && selectedIndex != state.tile) {
                                mode = 1;
                                selectedIndex = state.tile;
                                this.refreshCommandButtons();
                            }
                        }
                    } else if (tabIndex == 0) {
                        if (angel.chip.njonline.Assets.isPointerIn(originX + 74, pointerY - cellSize - 3, cellSize, cellSize)) {
                            mode = 1;
                            selectedIndex = 0;
                            this.refreshCommandButtons();
                        }

                        this.handleTouch(originX + 4, originY + this.areaHeight2 * 2 + 5, 6, 4, 2);
                    } else if (tabIndex == 1) {
                        CameraState state = scrollBar.track();
                        if ((state.moved || state.active) && selectedIndex != state.tile) {
                            mode = 1;
                            selectedIndex = state.tile;
                            this.refreshCommandButtons();
                        }
                    }
                } else if (tabIndex == 0) {
                    this.handleTouch(originX + 4, originY + this.areaHeight2 + 3, 6, 4, 1);
                } else if (tabIndex == 1) {
                    CameraState state = scrollBar.track();
                    if ((state.moved || state.active) && selectedIndex != state.tile) {
                        mode = 1;
                        selectedIndex = state.tile;
                        this.refreshCommandButtons();
                    }
                }
            } else {
                // For list and shop modes, any new row clears both keys and awaitingReply before
                // the buttons are rebuilt.
                CameraState state = scrollBar.track();
                if ((state.moved || state.active) && selectedIndex != state.tile) {
                    mode = 1;
                    selectedIndex = state.tile;
                    centerAction = null;
                    leftAction = null;
                    awaitingReply = false;
                    this.refreshCommandButtons();
                }
            }
        }
    }

    /**
     * Checks bagSlots for a set. Empty slots are skipped. Items with id 455 or 456 are counted,
     * and so are items whose info.name is 26, keeping the id of the last one seen.
     */
    private boolean hasCompleteSet() {
        int firstKindCount = 0;
        int secondKindCount = 0;
        int typeCount = 0;
        short typeId = 0;

        for (int i = 0; i < bagSlots.length; ++i) {
            ItemData item = bagSlots[i];
            if (item != null) {
                if (item.info.id == 455) {
                    ++firstKindCount;
                } else if (item.info.id == 456) {
                    ++secondKindCount;
                } else if (item.info.name == 26) {
                    ++typeCount;
                    typeId = item.info.id;
                }
            }
        }

        // && binds tighter than ||. The result is true with nine of either id. It is also true
        // when exactly one name-26 item has id 10 or more and there are three 455s, or id 11 or
        // more and three 456s. Because typeCount must be 1, typeId is that single item's id.
        return firstKindCount >= 9 || secondKindCount >= 9 || typeId >= 10 && firstKindCount >= 3 && typeCount == 1 || typeId >= 11 && secondKindCount >= 3 && typeCount == 1;
    }
}
