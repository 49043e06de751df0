/*
 * A lazily created singleton that owns the chat channel list, the selected channel index and a
 * list of suggestion strings. The constructor registers four fixed channels with kinds 0, 1, 3 and
 * 4 at indexes 0 to 3, each seeded with prefixed intro lines from Texts. Channels created later
 * for new names get kind 2 and are appended. addMessage finds or creates a channel by name and
 * adds the text to it, and the selection moves cyclically over all channels. reset drops the
 * instance, so the next getInstance builds fresh channels.
 */
package game.core;

import java.util.Vector;

public class ChatManager {
    public static boolean hasNewMessage;
    public static boolean hasAlert;
    public static boolean isOpen;
    public static boolean isLocked;

    private static ChatManager instance;

    public static ChatManager getInstance() {
        ChatManager result;
        if (instance == null) {
            result = new ChatManager();
            instance = result;
        } else {
            result = instance;
        }
        return result;
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    public void setSelected(ChatChannel t) {
        // Expects a listed channel: otherwise indexOf returns -1, which getSelected cannot index.
        this.selectedIndex = this.channels.indexOf(t);
    }

    public int selectedIndex = 0;

    public Vector suggestions = new Vector();

    public Vector channels;

    public ChatManager() {
        this.channels = new Vector();
        // register static channels
        this.channels.addElement(new ChatChannel(Texts.channelGeneral[0], 0));
        this.channels.addElement(new ChatChannel(Texts.channelWhisper[0], 1));
        this.channels.addElement(new ChatChannel(Texts.channelTeam[0], 3));
        this.channels.addElement(new ChatChannel(Texts.channelSystem[0], 4));
        ChatChannel t = findChannel(Texts.channelTeam[0]);
        t.addLine("c8" + Texts.channelTeam[1]);
        t.addLine("c8" + Texts.channelTeam[2]);
        t.addLine("c8" + Texts.channelTeam[3]);
        t = findChannel(Texts.channelWhisper[0]);
        t.addLine("c8" + Texts.channelWhisper[1]);
        t = findChannel(Texts.channelSystem[0]);
        t.addLine("c8" + Texts.channelSystem[1]);
        t = this.findChannel(Texts.channelGeneral[0]);
        t.addLine("c8" + Texts.channelGeneral[1]);
    }

    /**
     * Find chat channel by its name. Returns {@code null} when not found.
     */
    public ChatChannel findChannel(String target) {
        // Linear scan in which the first channel with an equal name wins, so a later channel with
        // the same name is never returned.
        for (int i = 0; i < channels.size(); i++) {
            ChatChannel c = (ChatChannel) this.channels.elementAt(i);
            if (!c.name.equals(target)) continue;
            return c;
        }
        return null;
    }

    /**
     * Create chat channel.
     */
    public ChatChannel createChannel(String name) {
        ChatChannel t = new ChatChannel(name, 2);
        this.channels.addElement(t);
        return t;
    }

    /**
     * Adds a message to the named channel, creating the channel when missing.
     */
    public void addMessage(String channelName, String sender, String text) {
        ChatChannel channel = findChannel(channelName);
        (channel == null ? createChannel(channelName) : channel).addLabeledLine(sender, text);
    }

    public void nextChannel() {
        selectedIndex++;
        // Wraps from the last channel back to 0; the constructor adds four channels, so the list
        // starts non-empty.
        if (selectedIndex > channels.size() - 1) {
            selectedIndex = 0;
        }
    }

    public void previousChannel() {
        selectedIndex--;
        if (selectedIndex < 0) {
            selectedIndex = channels.size() - 1;
        }
    }

    public void addSuggestion(String suggestion) {
        // Equal strings are not added again, so each suggestion added here is stored once.
        for (int i = 0; i < suggestions.size(); i++) {
            if (((String) suggestions.elementAt(i)).equals(suggestion)) {
                return;
            }
        }
        this.suggestions.addElement(suggestion);
    }

    public void selectLast() {
        selectedIndex = channels.size() - 1;
    }

    public boolean hasSuggestion(String suggestion) {
        boolean found = false;
        for (int i = 0; i < suggestions.size(); i++) {
            if (((String) suggestions.elementAt(i)).equals(suggestion)) {
                found = true;
                break;
            }
        }
        return found;
    }

    public ChatChannel getSelected() {
        return (ChatChannel) this.channels.elementAt(selectedIndex);
    }

    public void removeSuggestion(String e) {
        for (int i = 0; i < suggestions.size(); i++) {
            if (((String) suggestions.elementAt(i)).equals(e)) {
                // Only the first equal entry is removed.
                suggestions.removeElementAt(i);
                break;
            }
        }
    }

    public int indexOfSuggestedChannel() {
        // Starts at index 3, skipping the first three channels. Returns the first channel in list
        // order whose name equals any suggestion, or -1 if none does.
        for (int i = 3; i < channels.size(); i++) {
            ChatChannel channel = (ChatChannel) channels.elementAt(i);
            for (int j = 0; j < suggestions.size(); j++) {
                if (channel.name.equals(suggestions.elementAt(j).toString()))
                    return i;
            }
        }
        return -1;
    }

    public void reset() {
        instance = null;
    }
}
