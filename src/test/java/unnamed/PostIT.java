package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.Handset.*;

import org.junit.Test;

/** Post (the Rounds screen's HoleScoreScreen) on the front nine of ScorecardIT. */
public class PostIT {
    /** Post's course, tees, rating, slope, handicap, gross and adjusted score, ESC method and member number. */
    static String post() {
        StringBuffer b = new StringBuffer();
        // Items 3, 5, …, 15 are the seven texts from course to adjusted score, read before the ESC
        // choice (item 18) and the member number (item 20).
        for (int id = 3; id <= 15; id += 2) {
            b.append(get(call(item(), "getItem", id), "text")).append('|');
        }
        return b.append(call(call(item(), "getItem", 18), "getIndex")).append('|')
                .append(get(call(item(), "getItem", 20), "text")).toString();
    }

    @Test
    public void postShowsTheAdjustedScoreByTheEscMethodAndKeepsTheMemberNumber() {
        ScorecardIT.playFrontNine();
        ScorecardIT.rounds();
        command("Post");
        assertEquals("Post Round", title());
        // USGA, course handicap 12: at most 7 a hole, so the 9 on hole 6 counts 7
        assertEquals("Pine Hills|White|70.5|120|12|43|41|0|", post());
        key(DOWN); // to the ESC method
        ScorecardIT.choose(1, "HoleScoreScreen");
        // RCGA, handicap 1 to 18: at most par + 2, so the 9 on the par 4 counts 6
        assertEquals("Pine Hills|White|70.5|120|12|43|40|1|", post());
        key(DOWN); // to the member number
        type("4711");
        // Leaving Post and reopening it shows that the member number is kept.
        command("Back");
        command("Post");
        assertEquals("Pine Hills|White|70.5|120|12|43|40|1|4711", post());
    }
}
