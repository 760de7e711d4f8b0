package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Skins money to date in a round of four: the holes not yet played give no skin and cost no one. */
public class SkinsTest {

    @Test
    public void onlyThePlayedHolesPay() {
        Round round = new Round();
        HoleState skins = new HoleState();
        skins.gameIndex = 2;
        skins.end = 17;
        skins.wagerWhole = 1;
        for (int p = 0; p < 4; p++) {
            round.players[p].playerId = p + 1;
            round.players[p].setStrokes(0, (byte) (p == 0 ? 4 : 5));
            skins.setMark(p, (byte) 1);
        }
        round.games = new HoleState[] { skins };
        round.gameCount = 1;
        GameRules rules = GameRules.get(new CourseStore2(round, new GameData()), 0);
        // Only hole 0 has strokes. Player 0 wins it alone and takes a wager of 1 (100) from each
        // of the other three: 3 x 100 = 300.
        assertEquals(300, rules.getValue(0, -1));
        assertEquals(-100, rules.getValue(3, -1));
    }
}
