package garlaro.utils;

import java.util.Calendar;

/** Today's date as it was when made: month 1..12 and day of the month. */
public class TimeDateDown {
	private final Calendar now = Calendar.getInstance();

	public int getMonth() {
		return now.get(Calendar.MONTH) + 1;
	}

	public int getDay() {
		return now.get(Calendar.DAY_OF_MONTH);
	}
}
