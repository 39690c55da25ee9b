package net;

/**
 * One row of the ranking: a user id and a score.
 */
public class RankInfo {
	private String rankItv;
	private int score;

	public RankInfo(String rankItv, int score) {
		this.rankItv = rankItv;
		this.score = score;
	}

	/** The score, as shown. */
	public String getRank() {
		return Integer.toString(score);
	}

	/** The user id. */
	public String getRankItv() {
		return rankItv;
	}
}
