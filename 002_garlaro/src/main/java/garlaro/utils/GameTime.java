package garlaro.utils;

/** A stopwatch: milliseconds since it was made or last restarted. */
public class GameTime {
	private long start;

	public GameTime() {
		restart();
	}

	public void restart() {
		start = System.currentTimeMillis();
	}

	public long getDeltaTime() {
		return System.currentTimeMillis() - start;
	}
}
