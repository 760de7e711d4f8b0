/*
 * Maps a character to its position in a settable static lookup string, as a decimal string, or
 * returns null when that string is null or lacks the character.
 */
package unnamed;

public final class Alphabet {

    private static String alphabet = "01adgjmptw";

    public static String indexOfChar(char c) {
        String digit = null;
        int index;
        if (alphabet != null && (index = alphabet.indexOf(c)) != -1)
            digit = String.valueOf(index);
        return digit;
    }

    public static void setAlphabet(String newAlphabet) {
        alphabet = newAlphabet;
    }

    public static String getAlphabet() {
        return alphabet;
    }
}
