package unnamed;

public final class Alphabet {

    private static String alphabet = "01adgjmptw";

    public static String indexOfChar(char c) {
        String retString = null;
        int indexOfC;
        if (alphabet != null && (indexOfC = alphabet.indexOf(c)) != -1)
            retString = String.valueOf(indexOfC);
        return retString;
    }

    public static void setAlphabet(String newAlphabet) {
        alphabet = newAlphabet;
    }

    public static String getAlphabet() {
        return alphabet;
    }
}
