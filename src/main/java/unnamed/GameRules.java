package unnamed;

import java.util.Enumeration;

/**
 * Base of the side games. One instance of each game stands in the registry
 * under its index; it is bound to a game of the round before it is used.
 */
public abstract class GameRules {
    /**
     * Each slot holds the game built with that index, and get() looks games up by the stored
     * index, so the order must not change. Slots 2 and 36 are separate ScoreBase instances.
     */
    private static GameRules[] rules = new GameRules[37];
    private static String currency = null;

    // Constants set by the constructor of each game, in this order.
    public String name;
    public int playerCount;          // players needed, 0 = any number from two
    public boolean showZero;         // an even cell shows "0" rather than "="
    public boolean lowerWins;
    public boolean teamGame;
    public boolean hasHandicaps;
    public boolean hasPresses;
    public boolean hasCarryovers;
    public boolean hasTiebreaker;           // a tiebreaker can be picked
    public boolean playersEditable;      // the players can be changed after the game is made
    public boolean hasParToWin;
    public boolean hasSplitWagers;   // separate front, back and total wagers
    public int index;

    // The game of the round this instance is bound to.
    protected HoleState holeState;
    protected CourseStore2 store;
    // Running total and carried holes while the holes are scored.
    protected int total;
    protected int carry;

    static {
        rules[0] = new StrokePlayRules(0);
        rules[1] = new MatchPlayGame(1);
        rules[2] = new ScoreBase(2);
        rules[3] = new NassauGame2(3);
        rules[4] = new BetterBallRules(4);
        rules[5] = new FourBall(5);
        rules[6] = new SkinsGame(6);
        rules[7] = new SkinsLowTotal(7);
        rules[8] = new NassauLowBallGame(8);
        rules[9] = new NassauGame(9);
        rules[10] = new NassauScoring(10);
        rules[11] = new Greenies(11);
        rules[12] = new NicklausGame(12);
        rules[13] = new BingoRules(13);
        rules[14] = new BirdiesScoring2(14);
        rules[15] = new SandiesScoring(15);
        rules[16] = new ChipInRule(16);
        rules[17] = new StablefordScoring(17);
        rules[18] = new OutInRules(18);
        rules[19] = new NassauRules(19);
        rules[20] = new NassauMatch(20);
        rules[21] = new EaglesRules(21);
        rules[22] = new WolfThreesomeRules(22);
        rules[23] = new WolfRules(23);
        rules[24] = new CustomRules(24);
        rules[25] = new Vegas(25);
        rules[26] = new SkinValidator(26);
        rules[27] = new TwelvesScoring(27);
        rules[28] = new StablefordScoring3(28);
        rules[29] = new StrokeDifferentialScoring(29);
        rules[30] = new GreeniesGame(30);
        rules[31] = new BirdiesScoring(31);
        rules[32] = new SandiesRule(32);
        rules[33] = new ChipInRules(33);
        rules[34] = new EaglesScoring(34);
        rules[35] = new StablefordScoring2(35);
        rules[36] = new ScoreBase(36);
    }

    /** Adds the player's result on the hole into total and carry. */
    public abstract void scoreHole(int player, int hole);

    /** The player's result through the hole, in units of the wager. */
    public abstract Rating getResult(int player, int hole);

    /** The player's money through the hole, in cents. */
    public abstract int getValue(int player, int hole);

    /** Phase 0 sets up the hole, phase 1 checks it and appends what is wrong. */
    public abstract boolean check(int phase, int hole, StringBuffer message);

    public static GameRules byIndex(int index) {
        return rules[index];
    }

    public static Enumeration getAllRules() {
        return new SortedEntryEnumeration();
    }

    /** Binds the rules of the round's game to the round and returns them. */
    public static GameRules get(CourseStore2 store, int game) {
        HoleState state = store.getGame(game);
        if (state == null) {
            return null;
        }
        // One shared instance per game. The next get() for the same game rebinds it, which changes
        // what an earlier result works on.
        GameRules result = rules[state.getGameIndex()];
        result.store = store;
        result.holeState = state;
        return result;
    }

    public static void setCurrency(String symbol) {
        // An empty symbol is kept as null, so no symbol is printed.
        if (symbol != null && symbol.length() == 0) {
            symbol = null;
        }
        currency = symbol;
    }

    /**
     * ("$", 3, 5) gives "$3.05" and ("$", 3, 0) gives "$3". The padding assumes cents from 0 to
     * 99.
     */
    public static String formatScore(String symbol, int whole, int cents) {
        StringBuffer buffer = new StringBuffer();
        if (symbol != null) {
            buffer.append(symbol);
        }
        buffer.append(whole);
        if (cents != 0) {
            buffer.append('.');
            if (cents < 10) {
                buffer.append('0');
            }
            buffer.append(cents);
        }
        return buffer.toString();
    }

    public static String formatScore(int whole, int cents) {
        return formatScore(currency, whole, cents);
    }

    /** The amount in cents, without its sign. */
    public static String formatScore(int cents) {
        // For example, -1234 gives "12.34" with the set currency.
        if (cents < 0) {
            cents = -cents;
        }
        return formatScore(currency, cents / 100, cents % 100);
    }

    /** The player's money over all games through the hole (-1 = to date), formatted into out. */
    public static long computeResult(CourseStore2 store, int player, int hole, StringBuffer out) {
        long result = 0;
        int count = store.getCount();
        // Each game is bound in turn, and only games the player is marked in add to the sum.
        for (int i = 0; i < count; ++i) {
            GameRules game = get(store, i);
            if (game != null && game.holeState.isMarked(player)) {
                result += game.getValue(player, hole);
            }
        }
        if (out != null) {
            // The sum is cut to int for formatting.
            out.append(formatScore((int) result));
        }
        return result;
    }

    /** Writes the wolf of each hole, turn about from the player, and saves the round. */
    public static void setFirstWolf(CourseStore2 store, HoleState game, int player) {
        short[] holeScores = game.getHoleScores();
        int hole = game.getStart();
        int wolf = player;
        // Starting at the game's first hole, all 18 holes are written, wrapping from 17 to 0. The
        // turn passes to the next marked player, wrapping from 4 to 0.
        for (int count = 0; count < 18; ++count) {
            holeScores[hole] = (short) (0xf00 | wolf); // no partner chosen yet: a lone wolf
            do {
                if (++wolf > 4) {
                    wolf = 0;
                }
            } while (!game.isMarked(wolf));
            if (++hole > 17) {
                hole = 0;
            }
        }
        store.persist();
    }

    public static int sign(int value) {
        return value > 0 ? 1 : (value < 0 ? -1 : 0);
    }

    /** Handicap strokes the player gets on the hole in this game. */
    public final int getStrokes(int player, int hole) {
        // Without flag 1 the game uses gross scores.
        if (!this.holeState.hasFlag(1)) {
            return 0;
        }
        return this.store.getStrokes(player, hole, this.holeState.getHandicap(player));
    }

    /** The player's net score on the hole; 0 while the hole has no score. */
    public final int netScore(int player, int hole) {
        int gross = this.store.getScore(player, hole);
        return gross == 0 ? 0 : gross - this.getStrokes(player, hole);
    }

    /** A tiebreaker decides a tie on the last hole of the game. */
    public final boolean isLastHole(int hole) {
        return hole == this.holeState.getEnd();
    }

    /** Scores the game's holes from its first through the hole (-1 = to its last) and returns the total. */
    public final int accumulate(int player, int hole) {
        // total and carry are reset, so every call rescores from the game's first hole.
        this.total = 0;
        this.carry = 0;
        int h = this.holeState.getStart();
        // Positions are counted from the round's start hole, with wrap. For example, round start
        // 9, game start 12 and hole 10 give 1 < 3, so the result is 0.
        int first = this.store.getStartHole();
        // nothing is played yet when the hole comes before the game's first hole
        if (hole >= 0 && (hole - first + 18) % 18 < (h - first + 18) % 18) {
            return 0;
        }
        while (true) {
            this.scoreHole(player, h);
            // Stops at the asked hole or at the game's end, whichever comes first. Hole -1 never
            // matches, so scoring runs to the end.
            if (h == hole || h == this.holeState.getEnd()) {
                break;
            }
            if (++h > 17) {
                h = 0;
            }
        }
        return this.total;
    }

    /** The total itself. */
    protected final Rating sumRating(int player, int hole) {
        return new Rating(this.accumulate(player, hole), 1);
    }

    /** Points per hole: the difference to each other player. */
    protected final Rating pairRating(int player, int hole) {
        // For example, own 5 and others 3 and 4 give (5-3)+(5-4) = 3; with lowerWins this becomes
        // -3. Each accumulate call scores its player afresh.
        int own = this.accumulate(player, hole);
        int value = 0;
        for (int i = 0; i < 5; ++i) {
            if (i != player && this.holeState.isMarked(i)) {
                value += own - this.accumulate(i, hole);
            }
        }
        if (this.lowerWins) {
            value = -value;
        }
        return new Rating(value, 1);
    }

    /** Total wins: each loser pays one, the winners share it. */
    protected final Rating winsRating(int player, int hole) {
        HoleResult result = new HoleResult(this, this.holeState, hole);
        Rating rating = new Rating();
        // With otherCount 0 the default Rating is returned. Winners get otherCount over bestCount,
        // e.g. 3 over 2, and everyone else gets -1.
        if (result.otherCount > 0) {
            if (result.get(player) == result.bestValue) {
                rating.value = result.otherCount;
                rating.divisor = result.bestCount;
            } else {
                rating.value = -1;
            }
        }
        return rating;
    }

    /** Total wins difference: each loser pays the difference, the winners share it. */
    protected final Rating diffRating(int player, int hole) {
        HoleResult result = new HoleResult(this, this.holeState, hole);
        Rating rating = new Rating();
        // For example, results 4, 4, 6 and 7 with best 4 and bestCount 2: each winner gets
        // (0+0+2+3) over 2, and the player on 7 gets -3.
        if (result.get(player) == result.bestValue) {
            for (int i = 0; i < 5; ++i) {
                if (this.holeState.isMarked(i)) {
                    rating.value += Math.abs(result.get(i) - result.bestValue);
                }
            }
            rating.divisor = result.bestCount;
        } else {
            rating.value = -Math.abs(result.get(player) - result.bestValue);
        }
        return rating;
    }

    /** The result times the wager, in cents. */
    protected final int moneyValue(int player, int hole) {
        Rating rating = this.getResult(player, hole);
        // A wager of 2.50 is 250 cents, and a rating of 3 over 2 gives 375. Long math keeps value
        // times stake from overflowing before the division, which truncates toward zero.
        long stake = (long) this.holeState.getWagerWhole() * 100L + (long) this.holeState.getWagerCents();
        return (int) ((long) rating.value * stake / (long) rating.divisor);
    }

    /** Adds the counts of the player's side less those of the other side. */
    protected final void addTeamCounts(int player, int first, int second) {
        // A player on neither side adds nothing. A player marked on both sides is counted as
        // first.
        if (this.holeState.isMarkedFirst(player)) {
            this.total += first - second;
        } else if (this.holeState.isMarkedSecond(player)) {
            this.total += second - first;
        }
    }

    /** Counts the flag on the hole: the player's own, or by sides in a team game. */
    protected final void countFlag(int player, int hole, int mask) {
        if (this.teamGame) {
            int first = 0;
            int second = 0;
            // A player marked on both sides counts for both.
            for (int i = 0; i < 5; ++i) {
                if (this.holeState.isMarked(i) && (this.store.getFlags(i, hole) & mask) != 0) {
                    if (this.holeState.isMarkedFirst(i)) {
                        ++first;
                    }
                    if (this.holeState.isMarkedSecond(i)) {
                        ++second;
                    }
                }
            }
            this.addTeamCounts(player, first, second);
        } else if ((this.store.getFlags(player, hole) & mask) != 0) {
            ++this.total;
        }
    }

    /** Fills the net scores of the first and second side; returns 1 for a player of the first side, -1 for the second. */
    protected final int teamScores(int player, int hole, int[] first, int[] second) {
        int firstCount = 0;
        int secondCount = 0;
        for (int i = 0; i < 5; ++i) {
            // At most two players are taken per side, so the arrays must hold two. A player marked
            // first is never taken for the second side.
            if (this.holeState.isMarkedFirst(i) && firstCount < 2) {
                first[firstCount++] = this.netScore(i, hole);
            } else if (this.holeState.isMarkedSecond(i) && secondCount < 2) {
                second[secondCount++] = this.netScore(i, hole);
            }
        }
        if (this.holeState.isMarkedFirst(player)) {
            return 1;
        }
        return this.holeState.isMarkedSecond(player) ? -1 : 0;
    }
}
