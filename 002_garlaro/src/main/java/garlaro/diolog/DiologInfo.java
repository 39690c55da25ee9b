package garlaro.diolog;

/**
 * One line of a story script: who speaks (the portrait code) on which side, and the words.
 * Portrait codes: -300 pet 418, -200 the player, -100 the player's first pet, -1 and -2 莫妮卡
 * (left and right picture), any other n the pet n - 1.
 */
public class DiologInfo {
	private int imageName;
	private int weiZhi;
	private String diolog;

	public DiologInfo(int imageName, int weiZhi, String diolog) {
		this.imageName = imageName;
		this.weiZhi = weiZhi;
		this.diolog = diolog;
	}

	public int getImageName() {
		return imageName;
	}

	/** 0 the portrait on the left, 1 on the right. */
	public int getWeiZhi() {
		return weiZhi;
	}

	public String getDiolog() {
		return diolog;
	}
}
