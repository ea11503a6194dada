/*
 * Holds the four characters used to write numbers: the zero digit, the plus sign, the minus sign
 * and the decimal separator. localize turns a string written with ASCII digits into this style's
 * digits by shifting characters. parseDigit does the reverse for one character. STANDARD is the
 * plain ASCII style. Equality and hashing depend only on the four characters, so two separately
 * built styles with the same characters are interchangeable as map keys, for example in CACHE.
 */
package io.obdavia;

import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class DecimalStyle {
   
   public static final DecimalStyle STANDARD = new DecimalStyle('0', '+', '-', '.');
   public static final ConcurrentMap<Locale, DecimalStyle> CACHE = new ConcurrentHashMap<Locale, DecimalStyle>(16, 0.75f, 2);
   public final char zeroDigit;
   public final char positiveSign;
   public final char negativeSign;
   public final char decimalSeparator;
   
   
   public DecimalStyle(char zeroChar, char positiveSignChar, char negativeSignChar, char decimalPointChar) {
      zeroDigit = zeroChar;
      positiveSign = positiveSignChar;
      negativeSign = negativeSignChar;
      decimalSeparator = decimalPointChar;
   }
   
   
   public String localize(String converted) {
      char zeroDigit = this.zeroDigit;
      // With the ASCII zero no shift is needed, so the input string is returned as it is.
      if (zeroDigit == '0') {
         return converted;
      }
      // Every character is shifted by this offset, not just the digits, so signs and separators
      // move too. For example, a zero digit 10 code points above '0' turns "12" into the
      // characters 10 above '1' and '2'.
      int diff = zeroDigit - '0';
      char[] array = converted.toCharArray();
      for (int i = 0; i < array.length; i++) {
         array[i] = (char) (array[i] + diff);
      }
      return new String(array);
   }
   
   
   public int parseDigit(char ch) {
      // The subtraction is done in char arithmetic, so a character below zeroDigit wraps to a
      // large value and fails the range test. With zero '0', '7' gives 7, while '/' wraps and
      // gives -1.
      ch = (char) (ch - zeroDigit);
      return ch >= 0 && ch <= 9 ? ch : -1;
   }
   
   
   public char getDecimalSeparator() {
      return decimalSeparator;
   }
   
   
   public char getNegativeSign() {
      return negativeSign;
   }
   
   
   public char getPositiveSign() {
      return positiveSign;
   }
   
   
   @Override
   public boolean equals(Object obj) {
      if (this == obj) {
         return true;
      }
      if (obj instanceof DecimalStyle) {
         DecimalStyle other = (DecimalStyle) obj;
         // All four characters must match, mirroring the fields summed in hashCode.
         return zeroDigit == other.zeroDigit && positiveSign == other.positiveSign && negativeSign == other.negativeSign && decimalSeparator == other.decimalSeparator;
      }
      return false;
   }
   
   
   public char getZeroDigit() {
      return zeroDigit;
   }
   
   
   @Override
   public int hashCode() {
      // A plain sum of the four character codes: equal styles always get equal hashes, but
      // different orderings of the same characters collide.
      return (int)zeroDigit + (int)positiveSign + (int)negativeSign + (int)decimalSeparator;
   }
   
   
   @Override
   public String toString() {
      return "DecimalStyle[" + zeroDigit + positiveSign + negativeSign + decimalSeparator + "]";
   }
}
