/*
 * Holds one shared number format and two date formats, all built once from the default locale when
 * the class loads, and exposes static helpers that turn decimals and dates into text and parse
 * short date text back into a Date.
 */
package jp.zenrarex.shp.dialog;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;

/**
 * Utility to format object other than text in text.
 */
public final class DateFormatUtil
{
/**
 * {@link java.text.NumberFormat}.
 */
private static NumberFormat numberFormat;


/**
 * {@link java.text.DateFormat}.
 */
private static DateFormat dateFormat;


/**
 * {@link java.text.DateFormat}.
 */
private static DateFormat dateTimeFormat;


static
{
	StringBuilder builder = new StringBuilder("#,##0");
	// The decimal places follow the default locale's currency: for 2 digits the pattern becomes
	// "#,##0.00", for 0 it stays "#,##0", and a negative value, which Currency returns when it has
	// no default, also adds none.
	int fractionDigits = Currency.getInstance(Locale.getDefault()).getDefaultFractionDigits();
	if (fractionDigits > 0)
	{
		builder.append('.');
		for (int i = 0; i < fractionDigits; i++)
		{
			builder.append('0');
		}
	}
	numberFormat = new DecimalFormat(builder.toString());
	dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
	dateTimeFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);
}


/**
 * Format a decimal number.
 */
public static String formatDecimal(BigDecimal object)
{
	return numberFormat.format(object);
}


/**
 * Format a date.
 */
public static String formatDate(Date date)
{
	return dateFormat.format(date);
}


/**
 * Parse a date.
 */
public static Date parseDate(String date)
{
	try
	{
		return dateFormat.parse(date);
	}
	catch (ParseException e)
	{
		// Text that cannot be parsed yields null instead of an exception, so callers must check
		// for null.
		return null;
	}
}


/**
 * Format a date-time.
 */
public static String formatDateTime(Date date)
{
	return dateTimeFormat.format(date);
}
}
