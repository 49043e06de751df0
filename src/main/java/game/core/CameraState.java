/*
 * Camera.track result: the picked tile or -1, a confirmed selection, and a drag in progress.
 */
package game.core;

public class CameraState
{
   public boolean active;
   public int tile = -1;
   public boolean moved = false;
}
