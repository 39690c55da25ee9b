package garlaro.save;

/**
 * One queued save. SaveData builds it as Things(type code, id, index, value) and its logic()
 * passes the fields on in the order saveId, saveIndex, saveValue, type, so saveId holds the type
 * code (0 shop, 1 pets, 2 MOVE_CARD, 3 TECHE_GUANKA, 6 props) that change() switches on.
 */
public class Things {
	public int saveId;
	public int saveIndex;
	public int saveValue;
	public int type;

	public Things(int saveId, int saveIndex, int saveValue, int type) {
		this.saveId = saveId;
		this.saveIndex = saveIndex;
		this.saveValue = saveValue;
		this.type = type;
	}
}
