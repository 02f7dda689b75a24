/*
 * Supplies random letters for the board and looks up words, backed by one shared Dictionary and a
 * table with one weight per letter. Both are static: each constructor call replaces the Dictionary
 * for every caller, and isAWord and addWords need a constructor call first or they meet a null
 * Dictionary.
 */
package xlnt.studios.battle.words;

import android.content.Context;

import java.util.List;
import java.util.Random;

public class LanguageModule {
    private static double[] letterFrequency;
    private static Random rand = new Random();
    private static Dictionary dic;

    public LanguageModule(Context context) {
        dic = new Dictionary(context);
        initLetterStatistics();
    }

    /**
     * Only one call in five, on average, yields a letter; the rest return char 0.
     */
    public static char getCharForBoard() {
        char ret = 0;
        int shouldHaveChar = rand.nextInt(5);
        if (shouldHaveChar == 0) {
            double val = rand.nextDouble();
            // Normalises the weights on the first call only; later calls find the table already
            // set.
            initLetterStatistics();
            for (int i = 0; i < letterFrequency.length; i++) {
                // Subtracts weights in order until val reaches zero or below, so each letter is
                // picked in proportion to its weight. After normalising, A's weight is about 0.081
                // and B's about 0.015, so val 0.05 gives 'A' and 0.09 gives 'B'. If rounding
                // leaves val above zero after all 26, char 0 is returned.
                val -= letterFrequency[i];
                if (val <= 0) {
                    return (char)('A'+i);
                }
            }

        }
        return ret;
    }

    public void addWords(List<String> words) {
        dic.addWords(words);
    }

    public boolean isAWord(String str, boolean loadDefinition) {
        return dic.contains(str, loadDefinition);
    }


    private static void initLetterStatistics() {
        if (LanguageModule.letterFrequency == null) {
            // Entry i is the weight of the letter 'A' + i.
            LanguageModule.letterFrequency = new double[] {
                    0.0651738,
                    0.0124248,
                    0.0217339,
                    0.0349835,
                    0.1041442,
                    0.0197881,
                    0.015861,
                    0.0492888,
                    0.0558094,
                    0.0009033,
                    0.0050529,
                    0.033149,
                    0.0202124,
                    0.0564513,
                    0.0596302,
                    0.0137645,
                    0.0008606,
                    0.0497563,
                    0.051576,
                    0.0729357,
                    0.0225134,
                    0.0082903,
                    0.0171272,
                    0.0013692,
                    0.0145984,
                    0.0007836
                    };

            // The raw weights add up to about 0.81; dividing by the sum makes them total 1, so the
            // loop above covers the whole range of nextDouble.
            double sum = 0;
            for (int i = 0; i < letterFrequency.length; i++) {
                sum += letterFrequency[i];
            }
            for (int i = 0; i < letterFrequency.length; i++) {
                letterFrequency[i] = letterFrequency[i] / sum;
            }
        }
    }
}
