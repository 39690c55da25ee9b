package garlaro.save;

/**
 * One queued save: its type code (0 shop, 1 pets, 2 MOVE_CARD, 3 TECHE_GUANKA, 6 props), which
 * saving() and change() switch on, then the id, index and value that saving() applies.
 */
public class Things {
	public int type;
	public int saveId;
	public int saveIndex;
	public int saveValue;

	public Things(int type, int saveId, int saveIndex, int saveValue) {
		this.type = type;
		this.saveId = saveId;
		this.saveIndex = saveIndex;
		this.saveValue = saveValue;
	}
}
