package game.core;

public interface CommandHandler {
    void handleAction(int i, Object obj);
}
