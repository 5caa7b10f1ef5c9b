/*
 * Checks HighScores against the in-memory record store: an empty store loads five default scores,
 * and each insert is saved, so a new instance sees it.
 */
package RenviVo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Runs with the phone's runtime for its record store. */
public class HighScoresTest extends Phone {

  @Test
  public void anEmptyStoreGivesTheDefaultsAndInsertKeepsTheFiveHighestInOrder() {
    HighScores scores = new HighScores();
    scores.loadScores();
    assertArrayEquals(new int[] {1000, 800, 600, 400, 200}, scores.scores);
    assertEquals(200, scores.getLowestScore());
    scores.insertScore(700, "Ace");
    // After 700 goes in, the lowest listed score is 400, so 100 is not kept.
    scores.insertScore(100, "Low");
    HighScores saved = new HighScores();
    saved.loadScores();
    assertArrayEquals(new int[] {1000, 800, 700, 600, 400}, saved.scores);
    assertArrayEquals(new String[] {"Max", "Maxima", "Ace", "Hans", "Mary"}, saved.names);
    // This instance gets 400 without calling loadScores, so the saved list is read for
    // getLowestScore.
    assertEquals(400, new HighScores().getLowestScore());
  }
}
