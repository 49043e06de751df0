package app.ui;

import angel.chip.njonline.Assets;
import angel.chip.njonline.Graphics;
import app.bubble.Actor;
import app.style.AppUtils;
import app.style.Font;
import game.core.Button;
import game.core.CommandHandler;
import game.core.CountdownTimer;
import game.core.Animation;
import game.core.CodecState;
import game.core.ItemData;
import game.core.MoveEffect;
import game.core.ShopEntry;
import game.core.ScriptEntry;
import game.core.ValueLabel;
import game.core.Texts;
import game.core.Painter;
import game.core.Missile;
import game.core.SparkEffect;
import game.core.MonsterSprite;
import game.core.ScreenLabel;
import game.core.SlotGroup;
import game.core.Task;
import java.util.Vector;

/**
 * Draws the world and every panel each frame and advances them each tick. Nearly all state is
 * static, so every instance shares it.
 */
public class MenuScreen extends MenuItem implements CommandHandler,ScreenListener{
	public static ItemData[] itemsA;
	public static ItemData[] itemsB;
	public static ItemData[] itemsC;
	public static ItemData[] itemsD;
	public static ItemData[] itemsE;
	public static ItemData[] itemsF;
	public static ItemData[] itemsG;
	public static ItemData[] itemsH;
	public static ItemData[] itemsI;
	public static ItemData[] itemsJ;
	public static ItemData[] itemsK;
	public static ItemData[] itemsL;
	public static ItemData[] itemsM;
	public static ItemData[] itemsN;
	public static ItemData[] itemsO;
    public static ItemData[] equipSlots;
	public static ItemData[] itemsQ;
	public static ItemData[] itemsR;
	public static ItemData[] itemsS;
	public static ItemData[] tradeSlots;
	public static ItemData[] bagSlots;
	public static ItemData[] bagSlots2;
	public static ItemData[] depositSlots;

	public static int itemCount;
	public static Unit gameState;

	public static Vector cartItems=new Vector();
	public static Vector entries=new Vector();
	public static Vector bookmarks=new Vector();
	public static Vector availableEntries=new Vector();

	public static ShopEntry[] effects;

	public static ItemData selectedItem2;
	public static ItemData extraItem;

	public static Vector buyList=new Vector();
	public static Vector equipList=new Vector();
	public static Vector sellList=new Vector();
	public static Vector monsters=new Vector();
	
	public static Vector buttonList=new Vector();
	public static Vector eventList=new Vector();
	public static Vector pendingA=new Vector();
	public static Vector npcList=new Vector();
	public static Vector monsterList=new Vector();
	public static Vector labelList=new Vector();
	public static Vector pendingC=new Vector();

	public static int[] costsV;

	public Button exitScreen;
	public Button cancelButton3;

	public static int originY;
	public static int cameraX;
	public static int cameraY;
	public static int originX;
	public static int textX;
	public static int tileStartX;
	/**
	 * onTick resets this every tick: 40 while a trade is open, 28 otherwise.
	 */
	public static int cellSize=28;
	public static int itemCount2;

	public static int itemIndex;
	public static int selectedRow=-1;

	public static int panelWidth;
	public static int panelHeight;

	//方向箭头动画
	public int arrowOffset=0;

	int cursorY=0;
	
	public static CodecState[] arrows;
	public static SlotGroup[] effectDefs;

	public static Animation[] tabs;
	
	public static boolean isTradeOpen=false;

	public static boolean isLoaded=false;

	public static ItemData[] itemsZ;

	public static boolean attackLocked=false;
	public static boolean armed=false;
	public static boolean inputLocked=false;
	public static boolean lootThirdMode=false;
	public static boolean flagQ =false;
	public static boolean flagP2=false;

	/**
	 * Three key-skill slots. restoreSlots replaces the whole array.
	 */
	static CountdownTimer[] activeSkills=new CountdownTimer[3];
	
	public static Vector drawQueueA = new Vector();
    public static Vector drawQueueB = new Vector();
    public static Vector drawQueueC = new Vector();
	
	@Override
	public void draw(Graphics g){
		// On wide screens of at least 320 pixels, the soft buttons are spread around the centre,
		// 26 pixels above the bottom. cancelButton3 and exitScreen keep their own positions.
		if(Assets.touchMode){
			if(Assets.screenWidth>=320&&leftAction!=null&&!leftAction.equals(this.cancelButton3)){
				leftAction.x=Assets.screenWidth/2-160;
				leftAction.y=Assets.screenHeight-26;
			}
			if(Assets.screenWidth>=320&&this.centerAction!=null){				this.centerAction.x=Assets.screenWidth/2-35;
				centerAction.y=Assets.screenHeight-26;
			}
			if(Assets.screenWidth>=320&&this.rightAction!=null&&this.rightAction!=this.exitScreen){
				this.rightAction.x=Assets.screenWidth/2+88;
				this.rightAction.y=Assets.screenHeight-26;
			}
		}
		// While paused, only a black screen with the footer text is drawn.
		if(!Unit.isPaused){
			
			Assets.render(g);
			// On platform 4, map 6, after dayLimit, the world is shifted a further 40 pixels left.
			if(Assets.elapsed>TileMap.dayLimit&&Graphics.platform==4&&TileMap.mapId==6){
				g.translate(-cameraX-40, -cameraY);
			}else{
				g.translate(-cameraX, -cameraY);
			}
			
			// Draw order is back to front: queue B goes under the base layer, queue C over it.
			for(int i1=0;i1<drawQueueB.size();i1++){
				Tile h=(Tile)drawQueueB.elementAt(i1);
				h.draw(g);
			}
			TileMap.drawBase(g);
			for(int i3=0;i3<drawQueueC.size();i3++){
				Tile x=(Tile)drawQueueC.elementAt(i3);
				x.draw(g);
			}
			for(int i=0;i<npcList.size();i++){
				GameObject obj=(GameObject)npcList.elementAt(i);
				obj.draw(g);
			}
			for(int i3=0;i3<GameObject.eggEffects.size();i3++){
				EggEffect d=(EggEffect)GameObject.eggEffects.elementAt(i3);
				d.draw(g);
			 }
			for(int i3=0;i3<labelList.size();i3++){
				ScreenLabel label=(ScreenLabel)labelList.elementAt(i3);
				label.draw(g);
			 }
			for(int i=0;i<monsterList.size();i++){
				MonsterSprite obj=(MonsterSprite)monsterList.elementAt(i);
				obj.draw(g);
			}
			drawEdgeArrows(g);
			// After the translation this clip is in world coordinates. It starts 200 pixels above
			// world y 0, and its far edges land on the screen's right and bottom edges.
			g.setClip(0, -200, Assets.screenWidth-g.getTranslateX(), Assets.screenHeight+200-g.getTranslateY());
			Assets.getRenderer().drawLayer(g);
			
			// A failed lookup leaves unit null, and that entry is skipped.
			for(int i=0;i<monsters.size();i++){
				Unit unit=null;
				try{
					unit=(Unit)monsters.elementAt(i);
				}catch(Exception e){}
				if(unit!=null){
					// On map 111, only the overhead part is drawn for units after the first
					// twenty.
					if(TileMap.mapId==111&&i>19){
						unit.drawOverhead(g);
					}else{
						unit.drawAll(g);
					}
				}
			}
			
			for(int k=0;k<bookmarks.size();k++){
				Task o=(Task)bookmarks.elementAt(k);
				// The current player is skipped here because it is drawn once, further down, on
				// top of slots and effects.
				if(o.player!=null&&o.player!=Unit.current()){
					o.player.draw(g);
				}
			}
			drawSlots(g);
			drawSpriteEffects(g);
			drawFlagF(g);
			Unit.current().drawAll(g);
			
			for(int i=0;i<pendingA.size();i++){
				Overlay overlay=(Overlay)pendingA.elementAt(i);
				overlay.draw(g);
			 }
			
			for(int i6=0;i6<buttonList.size();i6++){
				MoveEffect s=(MoveEffect)buttonList.elementAt(i6);
				s.draw(g);
			}
			
			for(int i8=0;i8<cartItems.size();i8++){
				SparkEffect v=(SparkEffect)cartItems.elementAt(i8);
				v.draw(g);
			}
			
			TileMap.drawHud(g);
			
			for(int k=0;k<Actor.activeList.size();k++){
				Actor s=(Actor)Actor.activeList.elementAt(k);
				s.draw(g);
			}
			
			for(int i3=0;i3<drawQueueA.size();i3++){
				Tile d=(Tile)drawQueueA.elementAt(i3);
				d.draw(g);
			}
			
			for(int i=0;i<eventList.size();i++){
				Missile overlay=(Missile)eventList.elementAt(i);
				overlay.draw(g);
			 }
			
			drawPointerHint(g);
			for(int j1=0;j1<Actor.spareList.size();j1++){
				Actor o=(Actor)Actor.spareList.elementAt(j1);
				o.draw(g);
			}
			paintDebugInfo(g);
			paintExpBar(g);

			
			centerView(g);
			drawWorldOverlay(g);
			centerView(g);
			TileMap.drawTop(g);
			
			// back to screen coordinates
			g.translate(-g.getTranslateX(), -g.getTranslateY());
			Assets.overlay.draw(g);
			centerView(g);
			paintHudLayer(g);
			centerView(g);
			// The clip goes back to the full screen before screen-space actors and panels are
			// drawn.
			g.setClip(0, 0, Assets.screenWidth, Assets.screenHeight);
			
			for(int k=0;k<Actor.removedList.size();k++){
				Actor o=(Actor)Actor.removedList.elementAt(k);
				o.draw(g);
			}
			
			paintStatButtons(g);
			centerView(g);
			// Only one panel group is drawn. attackLocked wins over busy input, and both win over
			// flagP2.
			if(attackLocked){
				drawDetails(g);
				drawList(g);
				drawSelectionList(g);
				drawStage(g);
				drawGridPanel(g);
				drawTradeStats(g);
			}else if(isBusyWithInput()){
				drawLevelGrid(g);
				drawSellTab(g);
				drawSkillGrid(g);
				drawQuestList(g);
				drawFriendList(g);
				drawClanPanel(g);
				drawMailPanel(g);
				drawShopGrid(g);
				drawMapPanel(g);
				drawOptionList(g);
				drawStorageGrid(g);
				drawPetPanel(g);
				drawMountPanel(g);
				drawRankList(g);
				drawEventPanel(g);
				drawAchievementList(g);
				drawCraftPanel(g);
				drawUpgradePanel(g);
				drawTradePanel(g);
				drawPartyList(g);
				drawBuffList(g);
				drawTitleList(g);
				drawGiftPanel(g);
				drawMarketPanel(g);
				drawAuctionPanel(g);
				drawLuckyDrawPanel(g);
				drawArenaPanel(g);
				drawHelpPanel(g);
				drawCodePanel(g);
				drawCollectionPanel(g);
				drawRewardPanel(g);
				drawFusionPanel(g);
				drawTeleportPanel(g);
			}else if(flagP2){
				drawPromptPanel(g);
			}

			paintItemList(g);
			drawTeamPanel(g);
			renderLeftPanel(g);
			paintSlots2(g);
			drawVersusList(g);
			drawSlotM(g);
			drawTextList(g);
			drawStatusOverlay(g);
			renderRightPanel(g);
			paintAmuletSlots(g);
			drawNoticePanel(g);
			super.draw(g);
			// Set only after a complete unpaused frame has been drawn.
			isLoaded=true;
			centerView(g);
			drawMessageList(g);
			centerView(g);
			MessageBanner.paint(g);
			ChatPanel.getInstance().paint(g);
			centerView(g);
			LoadingQueue.draw(g);

		}else{
			g.setColor(0);
			g.fillRect(0, 0, Assets.screenWidth, Assets.screenHeight);
			Font.bodyFont.drawText(g, Texts.footerText, Assets.centerX, Assets.centerY+20, 2);
			Assets.drawAt(Assets.centerX, Assets.centerY, g, false);
		}
	}

	// lines wider than 145 are wrapped before drawing
	public void drawItemLines(Graphics g,CountdownTimer x){
		// Each drawn line moves cursorY down 12 before drawing, so the first line sits 12 below
		// the start. itemCount counts output lines, so a wrapped label adds one per wrapped line.
		ValueLabel[] strings=x.tiers;
		for(int u=0;u<strings.length;u++){
			ValueLabel cl = strings[u];
			int d2=Font.textRenderer.measure(cl.getText());
			if(d2>145){
				Vector v3=Font.textRenderer.wrap(cl.getText(),145);
				for(int n=0;n<v3.size();n++){
					Font.textRenderer.drawText(g, v3.elementAt(n).toString(), textX+5,cursorY+=12, 0);
					itemCount++;
					
				}
			}else{
				Font.textRenderer.drawText(g, cl.getText(), textX+5,cursorY+=12, 0);
				itemCount++;
			}
		}
	}
		
	public void drawStatusPanel(Graphics g,String[] text){
		// Any exception is printed and swallowed, leaving the panel partly drawn.
		try{
			centerView(g);
			drawStatusBar(g,text,false);
			// With no box, the empty-shop text is shown instead of the timer details.
			if(Unit.current().box==null){
				Assets.drawAt(originX+90, originY+75, g, false);
				Font.titleFont.drawText(g, Texts.emptyShopText, originX+90, originY+90, 2);
			}else{
				Font.textRenderer.drawText(g, Texts.ownerLabel+": "+AppUtils.formatWithCommas(String.valueOf(Unit.current().debuffTimer)), panelWidth/2+originX, originY+panelHeight-18, 2);
				drawTimerDetails(g,Unit.current().box);
			}

		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	protected void openShopMenu(ScriptEntry shop){
		CountdownTimer timer;
		timer = Unit.current().findByKey(shop);
		// The option set depends on ChatManager.isOpen. It must hold at least three labels.
		String[] arr2=ChatManager.isOpen?Texts.buyOptions:Texts.sellOptions;
		Vector items=new Vector();
		// Each button carries command 11121 with the timer and its index as a string, "0" to "2".
		for(int i=0;i<3;i++){
			Object[] params={timer,i+""};
			items.addElement(new Button(arr2[i], 11121, params));
		}
		Assets.menu.open(items, 0);	
		
	}
	
	public void useItem(ItemData item){
		// Levelled basic-tier items only get a confirmation box. Otherwise, a required level above
		// 1 opens the input dialog, and anything else opens a yes/no prompt.
		if(item.level>0&&item.isBasicTier()){
			Assets.messageBox.setup(Texts.confirmTitle, null, new Button(Texts.confirmBody, 110561), null);
			Assets.messageBox.makeCurrent();
		}else{
			Assets.inputDialog.inputField.getText();
			if(item.requiredLevel>1){
				Button button=new Button(Texts.useItemLabel, 110562, item);
				Assets.inputDialog.setContent(Texts.dialogTitle,button, 1);
			}else{
				Button button=new Button(Texts.itemNameLabel, 11061, item);
				Assets.showMessage(Texts.itemMenuTitle, button, new Button(Texts.yesText,1));
			}
		}
	}
	
	/**
	 * data[i] is the icon id for slot i, so it may hold at most three ids. An id matching no
	 * effect leaves that slot null. Null data loads the default key skills.
	 */
	public void restoreSlots(byte []data){
		activeSkills=new CountdownTimer[3];
		if(data!=null){
			for(int i2=0;i2<data.length;i2++){
				for(int j1=0;j1<Unit.current().effects.size();j1++){
					CountdownTimer timer = (CountdownTimer)Unit.current().effects.elementAt(j1);
					if(timer.icon.id==data[i2]){
						activeSkills[i2]=timer;
						break;
					}
				}
			}
		} else{
				loadDefaultKeySkills();
		}
	}
	
	@Override
	public void onTick() {
		updateCamera();
		ChatPanel.getInstance().update();
		TileMap.update();
		TileMap.save();
		
		// Units and sprites are ticked between the renderer's reset and commit.
		Assets.getRenderer().reset();
	
		for(int j=0;j<monsters.size();j++){
			Unit unit=(Unit)monsters.elementAt(j);
			unit.tick2();
		}
		
		Unit.current().tick2();
		
		if(Unit.current().kind==1){
			int t7=Assets.frameCount%100;
		}
		for(int i=0;i<npcList.size();i++){
			GameObject obj=(GameObject)npcList.elementAt(i);
			obj.update();
		}
		
		for(int i=0;i<monsterList.size();i++){
			MonsterSprite obj=(MonsterSprite)monsterList.elementAt(i);
			obj.tick2();
		}
		
		Assets.getRenderer().commit();
		

		tickCooldowns();
		
		updateEffects();
		
		advanceSpriteEffects();
		
		updateScroll();
		
		Assets.resetFrame();
		
		for(int i=0;i<eventList.size();i++){
			Missile overlay=(Missile)eventList.elementAt(i);
			overlay.update();
		 }
		
		for(int i2=0;i2<buttonList.size();i2++){
			 ((MoveEffect)buttonList.elementAt(i2)).update();
		 }
		
		for(int i8=0;i8<cartItems.size();i8++){
			SparkEffect v=(SparkEffect)cartItems.elementAt(i8);
			v.update();
		}
		for(int i3=0;i3<pendingA.size();i3++){
			Overlay d=(Overlay)pendingA.elementAt(i3);
			d.update();
		}
		
		// currentTimeMillis()/100 is in tenths of a second. TileMap are flushed once the scaled
		// view reaches the max width or height and more than 20 tenths, that is 2 seconds, have
		// passed since lastCheck.
		if(((TileMap.viewW*TileMap.scale>=TileMap.maxW)||(TileMap.viewH*TileMap.scale>=TileMap.maxH))&&System.currentTimeMillis()/100-TileMap.lastCheck>20)
			TileMap.flush();
		
		// Pending removals are applied before active actors update. The loop runs from the end so
		// removeElementAt does not shift entries not yet visited.
		for(int i3=Actor.pendingList.size()-1;i3>=0;i3--){
			Actor.activeList.removeElement(Actor.pendingList.elementAt(i3));
			Actor.pendingList.removeElementAt(i3);
		}
		
		for(int j1=0;j1<Actor.activeList.size();j1++){
			Actor o=(Actor)Actor.activeList.elementAt(j1);
			o.update();
		}
		
		for(int k=0;k<Actor.removedList.size();k++){
			Actor o=(Actor)Actor.removedList.elementAt(k);
			o.update();
		}
		
		for(int j1=0;j1<Actor.spareList.size();j1++){
			Actor o=(Actor)Actor.spareList.elementAt(j1);
			o.update();
		}
		
		// finished effects (frame 6) are dropped and their owner marked
		for(int i=0;i<GameObject.eggEffects.size();i++){
			EggEffect d=(EggEffect)GameObject.eggEffects.elementAt(i);
			d.update();
			if(d.frame==6){
				GameObject.eggEffects.removeElementAt(i);
				d.owner.state=5;
			}
		 }
		
		Painter.update();

		resetState();
		
		MessageBanner.update();

		LoadingQueue.update();
		
		// gameState is ticked only when its dashDistance differs from the current unit's.
		if(gameState!=null&&gameState.dashDistance!=Unit.current().dashDistance){
			gameState.tick2();
		}
		// Cycles 0, 1, 2, 3 for the arrow animation.
		arrowOffset++;
		if(arrowOffset>3)
			arrowOffset=0;
		if(isTradeOpen){
			cellSize=40;
		}else{
			cellSize=28;
		}
	}
}
