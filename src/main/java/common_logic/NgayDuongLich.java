package common_logic;

/**
 * A solar calendar date and time; month is zero-based, as Calendar counts it.
 */
public class NgayDuongLich {
	public int year;
	/**
	 * Zero-based: January is 0.
	 */
	public int month;
	public int dayOfMonth;
	public int hour;
	public int minute;
}
