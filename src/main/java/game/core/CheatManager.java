package game.core;

import angel.chip.njonline.Assets;
import app.style.GameSender;
import app.ui.GameObject;
import app.ui.MenuScreen;
import app.ui.Unit;

import java.util.Vector;

public class CheatManager {
    public static CheatManager instance;
    private static char[] digits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
    public static int hackSpeed = 10;
    public static long loadDelay = 40;

    public static CheatManager getInstance() {
        if (instance == null) {
            instance = new CheatManager();
        }
        return instance;
    }

    public static void moveCharacter(int targetX, int targetY, int direction) {
        Assets.refreshState();
        Unit.current().posY = targetY;
        int currentX = Unit.current().posX;
        int distance = Math.abs(currentX - targetX);
        // the position is sent to the server in steps of at most 24
        int fullSteps = distance / 24;
        int remainder = distance % 24;
        if (currentX - targetX > 0) {
            if (distance >= 24) {
                for (int i = 0; i < fullSteps; i++) {
                    Unit.current().posX -= 24;
                    GameSender.getInstance().sendPosition("--1:", Unit.current().posX, Unit.current().posY);
                }
                Unit.current().posX -= remainder;
            } else {
                Unit.current().posX -= distance;
            }
            GameSender.getInstance().sendPosition("--1:", Unit.current().posX, Unit.current().posY);
        } else {
            if (distance >= 24) {
                for (int i = 0; i < fullSteps; i++) {
                    Unit.current().posX += 24;
                    GameSender.getInstance().sendPosition("--1:", Unit.current().posX, Unit.current().posY);
                }
                Unit.current().posX += remainder;
            } else {
                Unit.current().posX += distance;
            }
            GameSender.getInstance().sendPosition("--1:", Unit.current().posX, Unit.current().posY);
        }
    }

    public static void addMenuItem(Vector menuItems) {
        menuItems.insertElementAt(new Button("ModPanel", 6660), 1);
    }

    private boolean isDigits(String t) {
        boolean result = true;
        for (int i = 0; i < t.length(); i++) {
            char c = t.charAt(i);
            int count = 0;
            for (int j = 0; j < 10; j++) {
                if (c != digits[j]) {
                    count++;
                }
                if (count == 10) {
                    result = false;
                }
            }
        }
        return result;
    }

    private void showMenu() {
        Vector ve = new Vector();
        ve.addElement(new Button((CheatOptions.massacre ? "Tắt " : "Bật ") + "tàn sát", 66601));
        ve.addElement(new Button("Auto NV hàng ngày", 66606));
        ve.addElement(new Button((CheatOptions.autoFight ? "Tắt " : "Bật ") + "tự đánh", 66602));
        ve.addElement(new Button((CheatOptions.autoRevive ? "Tắt " : "Bật ") + "hồi sinh", 66603));
        ve.addElement(new Button("Fake skill", 666010));
        ve.addElement(new Button("Cài đặt", 66604));
        ve.addElement(new Button("Hướng dẫn", 66605));
        Assets.menu.open(ve, 3);
    }

    public final void handleAction(int action, Object data) {
        switch (action) {
            case 6660:
                showMenu();
                break;
            case 66601:
            case 666010:
            case 66602:
            case 66603:
            case 66604:
            case 66605:
            case 66606:
                Assets.showMessage("Chức năng đang xây dựng!");
                break;
            default:
                MenuScreen.getInstance().handleAction(action, data);
                break;
        }
    }

    public final void processCommand(String content) {
        String s = content.toLowerCase().trim();
        if (s.length() > 1 && s.charAt(0) == 's' && isDigits(s.substring(1, s.length()))) {
            String str = s.substring(1, s.length());
            try {
                hackSpeed = Integer.parseInt(str);
                GameSender.getInstance().sendCStr(getPrefix() + "hack giày tốc độ: " + hackSpeed);
            } catch (NumberFormatException e) {
                GameSender.getInstance().sendCStr(content);
            }
        } else if (s.length() > 2 && s.charAt(0) == 't' && s.charAt(1) == 'd' && isDigits(s.substring(2, s.length()))) {
            String str = s.substring(2, s.length());
            try {
                long speed = Long.parseLong(str);
                if (speed > 100) {
                    speed = 100;
                }
                loadDelay = 100 - speed;
                GameSender.getInstance().sendCStr(getPrefix() + "tốc độ load game: " + speed);
            } catch (NumberFormatException e) {
                GameSender.getInstance().sendCStr(content);
            }
        } else if (s.length() > 1 && s.charAt(0) == 'n' && isDigits(s.substring(1, s.length()))) {
            String str = s.substring(1, s.length());
            try {
                Unit.current().controller.scoreValue = Integer.parseInt(str);
                GameSender.getInstance().sendCStr(getPrefix() + "hack đánh ngang: " + Unit.current().controller.scoreValue);
            } catch (NumberFormatException e) {
                GameSender.getInstance().sendCStr(content);
            }
        } else if (s.length() > 1 && s.charAt(0) == 'c' && isDigits(s.substring(1, s.length()))) {
            String str = s.substring(1, s.length());
            try {
                Unit.current().controller.rank = Integer.parseInt(str);
                GameSender.getInstance().sendCStr(getPrefix() + "hack đánh cao: " + Unit.current().controller.rank);
            } catch (NumberFormatException e) {
                GameSender.getInstance().sendCStr(content);
            }
        } else if (s.length() > 1 && s.charAt(0) == 'm' && isDigits(s.substring(1, s.length()))) {
            String str = s.substring(1, s.length());
            try {
                Unit.current().controller.bonus = Integer.parseInt(str);
                GameSender.getInstance().sendCStr(getPrefix() + "hack đánh lan: " + Unit.current().controller.bonus);
            } catch (NumberFormatException e) {
                GameSender.getInstance().sendCStr(content);
            }
        } else if (s.length() > 1 && s.charAt(0) == 'u' && isDigits(s.substring(1, s.length()))) {
            String str = s.substring(1, s.length());
            try {
                Unit.current().posY -= Integer.parseInt(str);
                GameSender.getInstance().sendPosition("--1:", Unit.current().posX, Unit.current().posY);
                GameSender.getInstance().sendCStr(getPrefix() + "khinh công: " + Unit.current().posY);
            } catch (NumberFormatException e) {
                GameSender.getInstance().sendCStr(content);
            }
        } else if (s.equals("u")) {
            Unit.current().posY -= 100;
            GameSender.getInstance().sendPosition("--1:", Unit.current().posX, Unit.current().posY);
            GameSender.getInstance().sendCStr(getPrefix() + "khinh công");
        } else if (s.length() > 1 && s.charAt(0) == 'd' && isDigits(s.substring(1, s.length()))) {
            String str = s.substring(1, s.length());
            try {
                Unit.current().posY += Integer.parseInt(str);
                GameSender.getInstance().sendPosition("--1:", Unit.current().posX, Unit.current().posY);
                GameSender.getInstance().sendCStr(getPrefix() + "độn thổ: " + Unit.current().posY);
            } catch (NumberFormatException e) {
                GameSender.getInstance().sendCStr(content);
            }
        } else if (s.equals("d")) {
            Unit.current().posY += 100;
            GameSender.getInstance().sendPosition("--1:", Unit.current().posX, Unit.current().posY);
            GameSender.getInstance().sendCStr(getPrefix() + "độn thổ");
        } else if (s.length() > 1 && s.charAt(0) == 'l' && isDigits(s.substring(1, s.length()))) {
            String str = s.substring(1, s.length());
            try {
                moveCharacter(Unit.current().posX - Integer.parseInt(str), Unit.current().posY, 0);
                GameSender.getInstance().sendCStr(getPrefix() + "dịch trái: " + str);
            } catch (NumberFormatException e) {
                GameSender.getInstance().sendCStr(content);
            }
        } else if (s.equals("l")) {
            moveCharacter(Unit.current().posX - 100, Unit.current().posY, 0);
            GameSender.getInstance().sendCStr(getPrefix() + "dịch trái");
        } else if (s.length() > 1 && s.charAt(0) == 'r' && isDigits(s.substring(1, s.length()))) {
            String str = s.substring(1, s.length());
            try {
                moveCharacter(Unit.current().posX + Integer.parseInt(str), Unit.current().posY, 0);
                GameSender.getInstance().sendCStr(getPrefix() + "dịch phải: " + str);
            } catch (NumberFormatException e) {
                GameSender.getInstance().sendCStr(content);
            }
        } else if (s.equals("r")) {
            moveCharacter(Unit.current().posX + 100, Unit.current().posY, 0);
            GameSender.getInstance().sendCStr(getPrefix() + "dịch phải");
        } else if (s.equals("bang")) {
            freezeAllMonsters();
            GameSender.getInstance().sendCStr(getPrefix() + "đóng băng tất cả quái");
        } else {
            GameSender.getInstance().sendCStr(content);
        }
    }

    public String getPrefix() {
        return "[ModPanel*Kai] ";
    }

    public void freezeAllMonsters() {
        for (int i = 0; i < GameObject.monsters.length; i++) {
            MonsterTemplate m = GameObject.monsters[i];
            if (m != null) {
                m.level = 0;
            }
        }
    }

}
