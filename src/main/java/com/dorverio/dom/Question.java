/*
 * Models a question whose text marks the correct option in square brackets, for example "She [is]
 * here". The constructor keeps the text and builds actualQuestion once by swapping synonym keys
 * for random values. Each rendered form then replaces the bracketed part of that text with one of
 * three things: underscores, the coloured right answer, or the right answer beside the
 * struck-through wrong one.
 */
package com.dorverio.dom;

import java.util.List;
import java.util.Map;
import java.util.Random;

public class Question extends AbstractQuestion {

    private Random random = new Random();

    private int id;
    private String question;
    private String hint;
    private List<String> fakeOptions;
    private Map<String, List<String>> synonyms;
    private String actualQuestion;

    public Question(int id, String question, String hint, List<String> fakeOptions, Map<String, List<String>> synonyms) {
        this.id = id;
        this.question = question;
        this.hint = hint;
        this.fakeOptions = fakeOptions;
        this.synonyms = synonyms;

        initActualQuestion();
    }

    private void initActualQuestion() {
        this.actualQuestion = question;

        // Each key found is replaced everywhere by one random pick. The loader adds the key to its
        // own list, so the text may stay unchanged.
        for (Map.Entry<String, List<String>> entry : synonyms.entrySet()) {
            if (actualQuestion.contains(entry.getKey())) {
                int idx = random.nextInt(entry.getValue().size());
                String replacement = entry.getValue().get(idx);
                actualQuestion = actualQuestion.replace(entry.getKey(), replacement);
            }
        }
    }

    public String getCorrectOption() {
        // Only the first "[" and the first "]" count. "She [is] here" gives "is" here, and "[is]"
        // from getMaskedPart.
        return question.substring(question.indexOf("[")+1, question.indexOf("]"));
    }

    public String getErrorDecoratedQuestion(String goodColor, String badColor, String userOption) {
        String replacement = "<font color=" + goodColor + ">" + getCorrectOption() + "</font>" + " " + "<s><font color=" + badColor + ">" + userOption + "</font></s>";
        return actualQuestion.replace(getMaskedPart(), replacement);
    }

    public List<String> getFakeOptions() {
        return fakeOptions;
    }

    public String getHint() {
        return hint;
    }

    public int getId() {
        return id;
    }

    public String getMaskedPart() {
        return question.substring(question.indexOf("["), question.indexOf("]")+1);
    }

    public String getObfuscatedQuestion() {

        return actualQuestion.replace(getMaskedPart(), getObfuscator());
    }

    public String getObfuscator() {
        // The width is the longest of the correct option and the fake options, so the gap does not
        // show which option fits. Example: "[is]" with fakes [are, am] gives "___".
        int len = getMaskedPart().length() - 2;
        for(String option: fakeOptions) {
            if (option.length() > len) {
                len = option.length();
            }
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            sb.append("_");
        }

        return sb.toString();
    }

    public String getSuccessDecoratedQuestion(String correctColor) {
        String replacement = "<font color=" + correctColor + ">" + getCorrectOption() + "</font>";
        return actualQuestion.replace(getMaskedPart(), replacement);
    }

}
