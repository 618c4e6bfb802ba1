package app.callscreen.util;

import java.text.DecimalFormat;

public class NumberFormatter
{
	/**
	 * Shared, mutable instance used by formatTwoDecimals; changing its pattern changes every
	 * caller's output.
	 */
	public static DecimalFormat twoDecimalFormat  = new DecimalFormat("0.00");

	static
	{
		new DecimalFormat("0.00000");
	}

	// Always use a dot as decimal separator, whatever the locale
	public static String formatWithDot(DecimalFormat decimalFormat, double d)
	{
		return decimalFormat.format(d).replace(",", ".");
	}

	/**
	 * Example: 3.14159 gives "3.14" and 2 gives "2.00".
	 */
	public static String formatTwoDecimals(double d)
	{
		return formatWithDot(twoDecimalFormat, d);
	}
}
