/*
 * Runs under Robolectric, so loaders can read the app's assets and views can be built without a
 * device. Each test drives one unit through its public methods and pins exact strings, counts and
 * ids. Any change to the HTML markup, the spacing or the asset contents breaks these assertions.
 * The loader test reads real assets, and the other tests build their inputs in place.
 */
package com.dorverio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dorverio.dom.Award;
import com.dorverio.dom.FillQuestion;
import com.dorverio.dom.Hint;
import com.dorverio.dom.Lesson;
import com.dorverio.dom.Question;
import com.dorverio.loader.FillQuestionLoader;
import com.dorverio.loader.HintLoader;
import com.dorverio.loader.LessonLoader;
import com.dorverio.loader.QuestionLoader;
import com.dorverio.ui.OptionButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The rules the screens rest on: loaders, questions, hints, awards and the option button. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    /**
     * Taken from the Robolectric application; JUnit makes a new test instance for each test, so
     * each test gets this field afresh.
     */
    Context context = RuntimeEnvironment.getApplication();

    @Test
    public void loadersSplitOneMixedAssetAndSkipHiddenLessons() throws Exception {
        // One asset feeds three loaders, and each loader must pick out only its own kind of item:
        // two choice questions, one fill question with id 3, and one hint keyed by its title.
        List<Question> choices = QuestionLoader.loadQuestions(context, "to_be.json");
        List<FillQuestion> fills = FillQuestionLoader.loadQuestions(context, "to_be.json");
        Map<String, Hint> hints = HintLoader.loadHints(context, "to_be.json");
        assertEquals(2, choices.size());
        assertEquals(1, fills.size());
        assertEquals(3, fills.get(0).getId());
        assertEquals(Collections.singleton("To be"), hints.keySet());

        // The second line holds the blank, with its text split around it; the first line has no
        // blank at all.
        FillQuestion.Line line = fills.get(0).getLines().get(1);
        assertEquals("- They ", line.textBefore);
        assertEquals("verb", line.blank.hint);
        assertEquals(" in the garden.", line.textAfter);
        assertEquals(null, fills.get(0).getLines().get(0).blank);

        // Only two lessons come back from this asset, with these ids in this order.
        List<Lesson> lessons = LessonLoader.loadLessons(context, "lessons_three.json");
        assertEquals(2, lessons.size());
        assertEquals("present_perfect", lessons.get(0).getId());
        assertEquals("conditionals_extra", lessons.get(1).getId());
    }

    @Test
    public void questionMasksAndDecoratesItsOption() {
        Map<String, List<String>> synonyms = new HashMap<>();
        synonyms.put("brother", new ArrayList<>(Arrays.asList("sister")));
        // Square brackets mark the hidden answer, and the synonym map swaps brother for sister in
        // every rendered form.
        Question question = new Question(1, "My brother [is] here.", "To be", Arrays.asList("am", "are"), synonyms);
        assertEquals("[is]", question.getMaskedPart());
        assertEquals("is", question.getCorrectOption());
        assertEquals("My sister ___ here.", question.getObfuscatedQuestion());
        assertEquals("My sister <font color=g>is</font> here.", question.getSuccessDecoratedQuestion("g"));
        // On error, the right answer keeps the first colour and the wrong one follows it, struck
        // through, in the second colour.
        assertEquals("My sister <font color=g>is</font> <s><font color=b>am</font></s> here.",
                question.getErrorDecoratedQuestion("g", "b", "am"));
    }

    @Test
    public void blanksParseAnswersAndSizeTheirInput() {
        // The answer string is split at the colon and keeps its order, so firstAnswer is "a".
        FillQuestion.Blank blank = new FillQuestion.Blank("a:bb", "x");
        assertArrayEquals(new String[]{"a", "bb"}, blank.answers);
        assertEquals(2, blank.len);
        assertEquals("a", blank.firstAnswer);
        // The width in ems does not follow the answer alone: two letters give 4 with "Pronoun" and
        // 5 with "preposition", and eight letters with "verb" give 5.
        assertEquals(3, blank.getEms());
        assertEquals(4, new FillQuestion.Blank("he", "Pronoun").getEms());
        assertEquals(5, new FillQuestion.Blank("in", "preposition").getEms());
        assertEquals(3, new FillQuestion.Blank("abc", "verb").getEms());
        assertEquals(5, new FillQuestion.Blank("abcdefgh", "verb").getEms());
    }

    @Test
    public void fillQuestionDecoratesAndListsExpectedAnswers() {
        List<FillQuestion.Line> lines = Arrays.asList(new FillQuestion.Line("Hi.", null, null),
                new FillQuestion.Line("I ", new FillQuestion.Blank("am", "verb"), " here."));
        FillQuestion question = new FillQuestion(1, lines, "To be", new HashMap<String, List<String>>(),
                Arrays.asList("am", " ", "'m"));
        // Lines are joined with &nbsp;, and the boolean picks the success form or the error form.
        assertEquals("Hi.&nbsp;I <font color=g>am</font> here.", question.getDecoratedQuestion("g", "b", true, "am", "am"));
        // In the error form, the wrong "is" follows the right answer struck through, which leaves
        // two spaces before " here.".
        assertEquals("Hi.&nbsp;I <font color=g>am</font> <s><font color=b>is</font></s>  here.",
                question.getDecoratedQuestion("g", "b", false, "is", "am"));
        // The blank entry " " is left out of the listing, so three expected answers print as two.
        assertEquals("am, 'm", question.getExpectedAnswersStr());
        // Given "AM", the first entry "am" is passed over despite the different case, and the next
        // entry " " comes back; given null, the first entry is returned.
        assertEquals(" ", question.getAnotherExpected("AM"));
        assertEquals("am", question.getAnotherExpected(null));
        // With no expected answers, both methods return an empty string instead of failing.
        FillQuestion none = new FillQuestion(2, lines, "To be", new HashMap<String, List<String>>(), new ArrayList<String>());
        assertEquals("", none.getExpectedAnswersStr());
        assertEquals("", none.getAnotherExpected("am"));
    }

    @Test
    public void hintWritesHeadingsAndBullets() {
        Hint one = new Hint("A", "c", Arrays.asList("r"), new ArrayList<String>());
        // A single rule takes the singular heading, and an empty example list leaves out the
        // Example section.
        assertEquals("<b>Rule</b><br/>&nbsp;&nbsp;\u2022 r", one.toString());
        Hint more = new Hint("A", "c", Arrays.asList("r", "s"), Arrays.asList("e"));
        // Two rules make the heading plural. Each bullet is indented by two non-breaking spaces,
        // and an extra break separates the two sections.
        assertEquals("<b>Rules</b><br/>&nbsp;&nbsp;\u2022 r<br/>&nbsp;&nbsp;\u2022 s<br/>"
                + "<br/><b>Example</b><br/>&nbsp;&nbsp;\u2022 e", more.toString());
    }

    @Test
    public void awardFollowsTheShareOfRightAnswers() {
        // The award follows the share of right answers: 5 of 5 is gold, 8 of 10 is silver, 7 and 5
        // of 10 are bronze, and 4 of 10 is not complete.
        assertEquals(Award.GOLD, Award.forScore(5, 5));
        assertEquals(Award.SILVER, Award.forScore(8, 10));
        assertEquals(Award.BRONZE, Award.forScore(7, 10));
        assertEquals(Award.BRONZE, Award.forScore(5, 10));
        assertEquals(Award.NOT_COMPLETE, Award.forScore(4, 10));
    }

    @Test
    public void optionButtonShowsItsErrorState() {
        // A new button does not report the error state; setError(true) adds R.attr.state_error to
        // its drawable state, which state-list drawables can select on.
        OptionButton button = new OptionButton(context);
        assertFalse(contains(button.getDrawableState(), R.attr.state_error));
        button.setError(true);
        assertTrue(contains(button.getDrawableState(), R.attr.state_error));
    }

    /**
     * Scans the drawable state array in a line for one attribute id.
     */
    private static boolean contains(int[] states, int state) {
        for (int s : states) if (s == state) return true;
        return false;
    }
}
