package me.mellabex.Moneyprinters.utils;

import java.text.CharacterIterator;
import java.text.StringCharacterIterator;

public class NumberUtils {

    /**
     * Method for converting large numbers into the format 2M or 10K.
     *
     * @param number large number to convert into its short format
     * @param chars suffix characters for each power of a thousand, defaults to "KMBTQ" when null
     * @return A short number in the format [number][char]
     */
    public static String convertLargeNumber(long number, String chars) {
        if(chars == null)chars = "KMBTQ";
        // Negative numbers also return unchanged.
        if (number < 1000) {
            return Long.toString(number);
        }

        CharacterIterator ci = new StringCharacterIterator(chars);
        // Each pass divides by a thousand and moves to the next suffix; for example, 2_500_000
        // becomes 2500 with 'M' and prints "3M" after rounding.
        while (number >= 999_500) {
            number /= 1000;
            ci.next();
        }

        return String.format("%.0f%c", number / 1000.0, ci.current());
    }

}
