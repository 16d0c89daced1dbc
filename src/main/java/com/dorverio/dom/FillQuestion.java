/*
 * Models a fill-in-the-blank question as a list of Line objects, each with an optional Blank
 * between the text before it and the text after it. The constructor keeps the caller's lists as
 * given and then rewrites the lines' text in place with random synonyms, so the Line objects
 * passed in are changed. The question is shown as HTML by joining each line's decorated form, with
 * the user's answer coloured as right or wrong. expectedAnswers supplies the accepted answers,
 * both as a list and as a comma-joined string.
 */
package com.dorverio.dom;

import java.util.List;
import java.util.Map;
import java.util.Random;

public class FillQuestion extends AbstractQuestion {

    /**
     * Used by applySynonyms for every random pick; each question gets its own unseeded instance.
     */
    private Random random = new Random();

    private int id;
    private List<Line> lines;
    private String hint;
    private Map<String, List<String>> synonyms;
    private List<String> expectedAnswers;

    public FillQuestion(int id, List<Line> lines, String hint, Map<String, List<String>> synonyms, List<String> expectedAnswers) {
        this.id = id;
        this.lines = lines;
        this.hint = hint;
        this.synonyms = synonyms;
        this.expectedAnswers = expectedAnswers;

        applySynonyms();
    }

    /**
     * For each line and each synonym key found in its text, one value is drawn at random, and
     * replace swaps every occurrence of the key for that same value. Example: key "big" with
     * values [large, huge, big] turns "a big, big dog" into "a huge, huge dog", or leaves it
     * unchanged when "big" is drawn. Calling this again works on the already replaced text. An
     * empty value list makes nextInt throw.
     */
    public void applySynonyms() {
        for (Line line : lines) {

            for (Map.Entry<String, List<String>> entry : synonyms.entrySet()) {
                if (line.textBefore != null && line.textBefore.contains(entry.getKey())) {
                    int idx = random.nextInt(entry.getValue().size());
                    String replacement = entry.getValue().get(idx);
                    line.textBefore = line.textBefore.replace(entry.getKey(), replacement);
                }

                if (line.textAfter != null && line.textAfter.contains(entry.getKey())) {
                    int idx = random.nextInt(entry.getValue().size());
                    String replacement = entry.getValue().get(idx);
                    line.textAfter = line.textAfter.replace(entry.getKey(), replacement);
                }
            }

        }
    }

    /**
     * Returns the first expected answer that differs from exclude, ignoring case, or "" when there
     * is none. Example: expected [am, is] with exclude "AM" gives "is".
     */
    public String getAnotherExpected(String exclude) {

        if (expectedAnswers != null && !expectedAnswers.isEmpty()) {
            for (String expectedAns : expectedAnswers) {

                if (!expectedAns.equalsIgnoreCase(exclude)) {
                    return expectedAns;
                }
            }
        }

        return "";
    }

    public String getDecoratedQuestion(String goodColor, String badColor, boolean success, String userAnswer, String expectedAnswer) {
        StringBuilder sb = new StringBuilder();

        // i only marks the first line, so "&nbsp;" separates the lines but never starts the
        // result.
        int i = 0;
        for (Line line: lines) {
            if (i != 0) {
                sb.append("&nbsp;");
            }
            // Every line is decorated with the same user answer and expected answer.
            sb.append(line.getDecoratedLine(goodColor, badColor, success, userAnswer, expectedAnswer));
            i++;
        }

        return sb.toString();
    }

    public String getExpectedAnswersStr() {
        StringBuilder sb = new StringBuilder();

        if (expectedAnswers != null && !expectedAnswers.isEmpty()) {
            for (String answer: expectedAnswers) {
                // Blank entries are skipped. Example: [am, " ", is] gives "am, is". An all-blank
                // list gives "" because the strip below is then skipped.
                if (!answer.trim().isEmpty()) {
                    sb.append(answer).append(", ");
                }
            }

            // strip the trailing ", "
            if (sb.length() >= 2) {
                sb.deleteCharAt(sb.length() - 1);
                sb.deleteCharAt(sb.length() - 1);
            }

            return sb.toString();
        }

        return "";
    }

    public String getHint() {
        return hint;
    }

    public int getId() {
        return id;
    }

    public List<Line> getLines() {
        return lines;
    }

    /**
     * One gap in a line. Its alternatives are split on ":", and len holds the length of the
     * longest one, which is used for sizing.
     */
    public static class Blank {
        public String[] answers;
        public int len;
        public String firstAnswer;
        public String hint;
        public String userAnswer;

        /**
         * Example: "is:are" gives answers [is, are], len 3 and firstAnswer "is".
         */
        public Blank(String answers, String hint) {
            this.answers = answers.split(":");

            for (String answer: this.answers) {
                if (answer.length() > this.len) {
                    this.len = answer.length();
                }
            }

            this.firstAnswer = this.answers[0];
            this.hint = hint;
        }

        public int getEms() {
            // The width starts from the longest answer plus 4 or the hint's length, whichever is
            // larger. len / 2 is integer division, so the ceil keeps the halved value rounded
            // down. Example: answers "is:are" with hint "verb" give 7, then 3 ems; a width of 12
            // gives 6 - 1 = 5; a width of 4 or 5 gives 2, which is raised to 3.
            int len = this.len + 4 > hint.length() ? this.len + 4 : hint.length();

            // These two hints get fixed widths, whatever the answers are.
            if ("pronoun".equalsIgnoreCase(hint)) return 4;
            if ("preposition".equalsIgnoreCase(hint)) return 5;

            int ems = len > 9 ? ((int) Math.ceil(len / 2)) - 1 : ((int) Math.ceil(len / 2));

            if (ems == 2) return ems + 1;

            return ems;
        }

    }

    public static class Line {
        public String textBefore;
        public Blank blank;
        public String textAfter;

        public Line(String textBefore, Blank blank, String textAfter) {
            this.textBefore = textBefore;
            this.blank = blank;
            this.textAfter = textAfter;
        }

        /**
         * textBefore is always appended. The coloured answer and textAfter are added only when the
         * line has both a blank and text after it; lines without brackets have neither. On success
         * the user's answer shows in goodColor. Otherwise the expected answer in goodColor comes
         * first, followed by the user's answer struck through in badColor, each trailed by a
         * space.
         */
        public String getDecoratedLine(String goodColor, String badColor, boolean success, String userAnswer, String expectedAnswer) {
            StringBuilder sb = new StringBuilder();

            sb.append(textBefore);

            if (blank != null && textAfter != null) {
                if (success) {
                    sb.append("<font color=" + goodColor + ">");
                    sb.append(userAnswer);
                    sb.append("</font>");
                } else {
                    sb.append("<font color=" + goodColor + ">");
                    sb.append(expectedAnswer);
                    sb.append("</font> ");
                    sb.append("<s><font color=" + badColor + ">");
                    sb.append(userAnswer);
                    sb.append("</font></s> ");
                }

                sb.append(textAfter);
            }

            return sb.toString();
        }
    }
}
