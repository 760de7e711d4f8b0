/*
 * Static helpers that convert dates, decimal amounts and tenths-based scores between text and
 * integers. Date order and the decimal separator are read from the database settings through
 * GameState, so those settings must be loaded before the date and score helpers run. A malformed
 * number becomes 0 instead of throwing.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

public final class ScoreFormat {
   public static String formatDate(long time) {
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(new Date(time));
      // Takes characters 2 and 3 of the year text, the last two digits of a four-digit year; a
      // shorter year text would make substring throw.
      String year = Integer.toString(calendar.get(Calendar.YEAR)).substring(2, 4);
      StringBuffer buffer;
      String text;
      // dateFormat 0 gives month/day/year and any other value gives day/month/year; no part is
      // padded with zeros.
      if(GameState.getDatabase().settings.dateFormat == 0) {
         buffer = (new StringBuffer()).append(calendar.get(Calendar.MONTH) + 1).append("/");
         int day = calendar.get(Calendar.DAY_OF_MONTH);
         text = buffer.append(day).append("/").append(year).toString();
      } else {
         buffer = (new StringBuffer()).append(calendar.get(Calendar.DAY_OF_MONTH)).append("/");
         int month = calendar.get(Calendar.MONTH) + 1;
         text = buffer.append(month).append("/").append(year).toString();
      }

      return text;
   }

   // part 1 returns the whole part, any other part the two-digit fraction
   public static int parseDecimal(String text, int part) {
      int result;
      if(text.length() < 1) {
         result = 0;
      } else {
         // A period is preferred, and a comma is used only when there is no period.
         int separator = text.indexOf(46);
         if(separator < 0) {
            separator = text.indexOf(44);
         }

         if(separator < 0) {
            try {
               result = Integer.parseInt(text);
            } catch (Exception ex) {
               result = 0;
            }

            // With no separator the whole text is the whole part, so part 0 gets 0 while any other
            // part gets the parsed number.
            if(part == 0) {
               result = 0;
            }
         } else {
            int fraction;
            try {
               String fractionText = text.substring(separator + 1);
               // At most two fraction digits are kept, and a single digit is scaled to hundredths:
               // "12.5" gives 50 and "12.567" gives 56.
               if(fractionText.length() > 2) {
                  fractionText = fractionText.substring(0, 2);
               }

               fraction = Integer.parseInt(fractionText);
               if(fractionText.length() == 1) {
                  fraction *= 10;
               }
            } catch (Exception ex) {
               fraction = 0;
            }

            int whole;
            try {
               whole = Integer.parseInt(text.substring(0, separator));
            } catch (Exception ex) {
               whole = 0;
            }

            result = part == 1 ? whole : fraction;
         }
      }

      return result;
   }

   public static int parseWhole(String text) {
      int result = 0;
      // Keeps the digits before a period, or else before the configured separator. A separator at
      // index 0 is not cut off, so ".5" fails to parse and gives 0.
      int separator = text.indexOf(46);
      if(separator < 0) {
         separator = text.indexOf(GameState.getDatabase().settings.decimalSeparator);
      }

      if(separator > 0) {
         text = text.substring(0, separator);
      }

      if(text.length() != 0) {
         try {
            result = Integer.parseInt(text);
         } catch (Exception ex) {
            result = 0;
         }
      } else {
         result = 0;
      }

      return result;
   }

   // returns the value in tenths
   public static int parseScore(String text) {
      int result = 0;
      if(text != null && text.length() != 0) {
         int sign;
         int whole;
         int tenths;
         // The sign is removed first, so "-1.5" parses as 1 and 5 and becomes -15.
         if(text.startsWith("-")) {
            sign = -1;
            text = text.substring(1);
         } else {
            sign = 1;
         }

         tenths = 0;

         int separator;
         try {
            separator = text.indexOf(46);
            if(separator < 0) {
               separator = text.indexOf(GameState.getDatabase().settings.decimalSeparator);
            }

            if(separator >= 0) {
               whole = Integer.parseInt(text.substring(0, separator));
               // Only the first digit after the separator counts, so "2.75" gives 27 tenths. "2."
               // makes substring throw, and the result is 0.
               tenths = Integer.parseInt(text.substring(separator + 1, separator + 2));
            } else {
               whole = Integer.parseInt(text);
            }
         } catch (Exception ex) {
            whole = 0;
            tenths = 0;
         }

         result = sign * (whole * 10 + tenths);
      }

      return result;
   }

   // formats a value given in tenths
   public static String formatScore(int value, int maxLength) {
      StringBuffer buffer = new StringBuffer();
      int whole = 0;
      int tenths = 0;
      if(value < 0) {
         buffer.append("-");
         value = -value;
      }

      if(value != 0) {
         // Example: -37 prints as the minus sign, then 3, the separator and 7, which is "-3.7"
         // with a period.
         whole = value / 10;
         tenths = value % 10;
      }

      buffer.append(whole);
      buffer.append(GameState.getDatabase().settings.decimalSeparator);
      buffer.append(tenths);
      String text = buffer.toString();
      // Truncation cuts from the right without rounding, so 1234 tenths with maxLength 3 shows
      // "123". A maxLength of 0 or less means no limit.
      if(maxLength > 0 && text.length() > maxLength) {
         text = text.substring(0, maxLength);
      }

      return text;
   }

   public static String formatInt(int value, int maxLength) {
      String text;
      if(value == 0) {
         text = "0";
      } else {
         try {
            text = Integer.toString(value);
         } catch (Exception ex) {
            text = "0";
         }
      }

      // Cuts from the right as well, so 12345 with maxLength 2 shows "12".
      if(maxLength > 0 && text.length() > maxLength) {
         text = text.substring(0, maxLength);
      }

      return text;
   }
}
