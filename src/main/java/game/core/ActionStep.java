package game.core;

/**
 * One step of a skill animation (nj_skill record): the character frame, up to three effect
 * animations with their offsets, and a flying sprite with its offset. Effect and sprite ids are
 * 1-based; 0 means none.
 */
public class ActionStep {
	public byte frameId;
	public short effectA;
	public short effectAX;
	public short effectAY;
	public short effectB;
	public short effectBX;
	public short effectBY;
	public short effectC;
	public short effectCX;
	public short effectCY;
	public short spriteId;
	public short spriteX;
	public short spriteY;
}
