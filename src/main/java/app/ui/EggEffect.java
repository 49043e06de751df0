/*
 * Falling sprite tied to the last npc whose templateId is 202. update drops it with growing speed
 * through frames 0 to 3 until the tile under it has flag bit 2. After that it plays frames up to 6
 * and holds there. update and paint act only while isVisible holds: the point is in view and the
 * owner is in state 8.
 */
package app.ui;
import game.core.Button;
import game.core.CountdownTimer;

import angel.chip.njonline.Assets;
import angel.chip.njonline.Graphics;

public class EggEffect {
public int x, y, frame=0;
/**
 * 0 while falling, 1 once landed.
 */
public byte state=0;
public int fallSpeed;
public GameObject owner;
	/**
	 * owner becomes the last actor with templateId 202, or stays null if there is none.
	 */
	public EggEffect(int xx, int yy){
		x=xx; y=yy;
		for(int i=0;i<MenuScreen.npcList.size();i++){
		GameObject ac=(GameObject)MenuScreen.npcList.elementAt(i);
		if(ac.templateId==202){
		owner=ac;
		}
		}
	}
	
	public void paint(Graphics g){
		if(isVisible()){
			System.out.println("PAINT EFF EGGS");
			// Frames are 32x32 cells stacked down panelBg, anchored at bottom centre.
			g.drawRegion(MenuScreen.panelBg, 0, frame*32, 32, 32, 0, x, y, Graphics.HCENTER | Graphics.BOTTOM);
		}
	}
	
	public boolean isVisible(){
		if(x<MenuScreen.cameraX||x>MenuScreen.cameraX+Assets.screenWidth||y<MenuScreen.cameraY||y>MenuScreen.cameraY+MenuScreen.areaHeight+30||owner==null||owner.state!=8){
			return false;
		}return true;
	}
	public void update(){
		if(isVisible()){
			if(state==0){
				// Speed grows by 1 per update, so the sprite falls 1, 2, 3 px, which adds up to 6
				// after three updates.
				fallSpeed++;
				y+=fallSpeed;
				frame++;
				if(frame>3){
					frame=0;
				}
				if ((TileMap.tileFlags(x, y) & 2) == 2) {
					state=1;
					fallSpeed=0;
				}
			}else if(state==1){
				frame++;
				if(frame>6){
					frame=6;
				}
			}
		}
	}
}
