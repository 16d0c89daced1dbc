/*
 * Holds a named hint's comment, rules and examples. It renders the rules and examples as an HTML
 * fragment of bulleted items, with a singular or plural heading for each non-empty list.
 */
package com.dorverio.dom;

import java.util.List;

public class Hint {

    private String name;
    private String comment;
    private List<String> rules;
    private List<String> examples;

    public Hint(String name, String comment, List<String> rules, List<String> examples) {
        this.name = name;
        this.comment = comment;
        this.rules = rules;
        this.examples = examples;
    }

    public String getName() {
        return name;
    }

    public String toString() {

        StringBuffer sb = new StringBuffer();

        if (!rules.isEmpty()) {
            if (rules.size() == 1) {
                sb.append("<b>Rule</b>").append("<br/>");
            } else {
                sb.append("<b>Rules</b>").append("<br/>");
            }
            for (String rule: rules) {
                sb.append("&nbsp;&nbsp;").append("\u2022").append(" ").append(rule).append("<br/>");
            }
        }

        if (!examples.isEmpty()) {
            if (examples.size() == 1) {
                sb.append("<br/>").append("<b>Example</b>").append("<br/>");
            } else {
                sb.append("<br/>").append("<b>Examples</b>").append("<br/>");
            }
            for (String example: examples) {
                sb.append("&nbsp;&nbsp;").append("\u2022").append(" ").append(example).append("<br/>");
            }
        }

        // Removes the last five characters, the "<br/>" after the final item, so the fragment does
        // not end in a line break.
        sb.delete(sb.length()-5, sb.length());

        return sb.toString();
    }

}
