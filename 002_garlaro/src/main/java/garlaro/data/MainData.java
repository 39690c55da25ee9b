package garlaro.data;

/**
 * Where the two fighting pets stand: [side][x, y], side 0 the player's (left), 1 the enemy
 * (right), y the ground line, in 1280×720 design coordinates.
 */
public class MainData {
	public static int[][] PLAYER_PLACE = { { 330, 560 }, { 950, 560 } };
}
