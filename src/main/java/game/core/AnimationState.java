/*
 * Tracks playback of one animation; getSpriteId returns the sprite of the frame at index, which
 * must be within frames.
 */
package game.core;

import app.ui.GameObject;
import app.ui.Unit;

public class AnimationState {

    public boolean active;
    public int index;
    public Animation animation;
    public GameObject item;
    public Unit owner;

    public int getSpriteId() {
        return this.animation.frames[this.index].sprite;
    }
}
