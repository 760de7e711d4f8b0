package unnamed;

import java.util.Vector;

/**
 * The scoring context of a round: the round's players, scores and side games
 * (Round) read against the course and its tees (GameData).
 *
 * Players are 0..4 (Round.players), holes 0..17, games 0..getCount()-1
 * (Round.games). Members:
 *   games:   getCount, getGame, getLabel, getRules, getStartHole,
 *            findPendingGames, addPress, getNineIndex, getStake,
 *            setTiebreakerWinner, isHolePlayed
 *   scores:  getScore (gross strokes), getPutts, getPenalties, getFlags,
 *            isFlagSet, getPar, getHandicap, getStrokes (handicap strokes),
 *            showsPutts, getCourseInfo
 *   texts:   getScoreText, getPointsText, getGrossText, getNetText,
 *            getPuttsText
 *   round:   hasFlag (2 = Stableford points), persist
 * The gross strokes of a player on a hole are getScore(p, h); getStrokes
 * always takes the handicap as a third argument and gives handicap strokes.
 */
public final class CourseStore2 {
    private Round round;
    private GameData course;

    /**
     * The context of the round and course in play.
     */
    public CourseStore2() {
        this(GameState.getRound(), GameState.getCourse());
    }

    public CourseStore2(Round round, GameData course) {
        this.round = round;
        this.course = course;
    }

    /*
     * Games.
     */

    /**
     * @return the number of side games in the round
     */
    public final int getCount() {
        // A null games array means no games; otherwise the count is gameCount, not the array
        // length.
        if (round.games == null) {
            return 0;
        }
        return round.gameCount;
    }

    /**
     * @return the game, or null if there is no such game
     */
    public final HoleState getGame(int game) {
        if (game < 0 || game >= getCount()) {
            return null;
        }
        return round.games[game];
    }

    /**
     * game must lie in 0..getCount()-1.
     */
    public final String getLabel(int game) {
        return round.games[game].getName();
    }

    /**
     * @return the rules of the game bound to this context, or null
     */
    public final GameRules getRules(int game) {
        return GameRules.get(this, game);
    }

    /**
     * @return the hole the round started on
     */
    public final int getStartHole() {
        return round.holeIndex;
    }

    /**
     * Collects the games that may be pressed on the hole. A game with presses
     * (flag 2) may be pressed when a side is two holes down, or one down with
     * flag 64, in the game's match of the current nine through the hole
     * before. With flag 128 the press is made at once instead.
     *
     * @param hole the hole just reached
     * @param pending receives an Integer for each game index
     */
    public final void findPendingGames(int hole, Vector pending) {
        // This is the hole before, wrapping, so hole 0 gives 17.
        int previous = (hole + 17) % 18;
        // The round's first hole has no earlier hole in play.
        if (hole == round.holeIndex) {
            return;
        }

        for (int game = 0; game < getCount(); game++) {
            HoleState state = round.games[game];
            if (!state.hasFlag(2) || hole == state.getStart()
                    || !state.isInRange(hole) || !state.isInRange(previous)
                    || isPressed(state, hole)) {
                continue;
            }

            // the match runs from the game's start or from the turn
            int first = state.getStart();
            if (getNineIndex(hole) != getNineIndex(first)) {
                // In the other nine, the match counts from the turn: with round.holeIndex 9, that
                // is hole 0.
                first = (round.holeIndex + 9) % 18;
            }
            if (first == hole) {
                // nothing played yet in this nine
                continue;
            }

            // This is how many holes down a side must be: 1 with flag 64, otherwise 2.
            int limit = state.hasFlag(64) ? 1 : 2;
            GameRules rules = getRules(game);
            boolean down = false;
            // The game may be pressed if any marked player's side is that far down.
            for (int p = 0; p < 5; p++) {
                if (state.isMarked(p)
                        && holesUp(rules, state, p, first, previous) <= -limit) {
                    down = true;
                }
            }

            if (down) {
                if (state.hasFlag(128)) {
                    // automatic press at the game's own stake
                    int[] stake = new int[2];
                    getStake(game, getNineIndex(hole), stake);
                    int index = addPress(game, hole, stake[0], stake[1], false);

                    // the games from the new one on move up by one; the
                    // new one comes after this game and is skipped later
                    // as it starts on this hole
                    for (int i = 0; i < pending.size(); i++) {
                        int value = ((Integer) pending.elementAt(i)).intValue();
                        if (value >= index) {
                            pending.setElementAt(new Integer(value + 1), i);
                        }
                    }
                } else {
                    pending.addElement(new Integer(game));
                }
            }
        }
    }

    // holes won less holes lost by the player's side from the first hole
    // through the last, on the net scores of the game; a hole counts once
    // every player of the game has a score
    private int holesUp(GameRules rules, HoleState state, int player, int first, int last) {
        int up = 0;
        int hole = first;
        while (true) {
            // 100 stands above any net score. Each side plays its best ball, meaning its lowest
            // net value.
            int own = 100;
            int other = 100;
            boolean complete = true;
            for (int q = 0; q < 5; q++) {
                if (state.isMarked(q)) {
                    if (getScore(q, hole) == 0) {
                        complete = false;
                    } else {
                        int value = rules.netScore(q, hole);
                        boolean partner = q == player || (rules.teamGame
                                && ((state.isMarkedFirst(q) && state.isMarkedFirst(player))
                                || (state.isMarkedSecond(q) && state.isMarkedSecond(player))));
                        if (partner) {
                            if (value < own) {
                                own = value;
                            }
                        } else if (value < other) {
                            other = value;
                        }
                    }
                }
            }
            // A hole counts only when every marked player has a score and there is at least one
            // opponent. A halved hole counts as zero.
            if (complete && other != 100) {
                if (own < other) {
                    up++;
                } else if (other < own) {
                    up--;
                }
            }
            if (hole == last) {
                break;
            }
            // Holes wrap from 17 to 0, so last must lie in 0..17 for the loop to end.
            if (++hole > 17) {
                hole = 0;
            }
        }
        return up;
    }

    // true if a press of the game already starts on the hole
    private boolean isPressed(HoleState state, int hole) {
        for (int game = 0; game < getCount(); game++) {
            HoleState other = round.games[game];
            // Flag 0x400 marks a press. Only a press of the same base game with the same player
            // marks counts.
            if (other != state && other.hasFlag(0x400)
                    && other.getStart() == hole
                    && other.getGameIndex() == state.getGameIndex()) {
                boolean same = true;
                for (int p = 0; p < 5; p++) {
                    if (other.getMark(p) != state.getMark(p)) {
                        same = false;
                    }
                }
                if (same) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Presses a game: adds a copy of it from the hole to the end of the
     * nine (or of the game), placed after the game and its presses.
     *
     * @param game the game to press
     * @param hole the first hole of the press
     * @param whole the stake, whole units
     * @param cents the stake, hundredths
     * @param save true to save the round at once
     * @return the index of the new game
     */
    public final int addPress(int game, int hole, int whole, int cents, boolean save) {
        HoleState state = round.games[game];

        // a press runs to the end of the nine it starts in
        int end = state.getEnd();
        // This is the last hole of the first nine played: round.holeIndex 0 gives 8, and 9 gives
        // 17.
        int turn = (round.holeIndex + 8) % 18;
        // A press made in the first nine stops at the turn if the game covers it; otherwise it
        // runs to the game's own end.
        if (getNineIndex(hole) == 0 && state.isInRange(turn)) {
            end = turn;
        }

        HoleState press = state.copyWith(hole, end, whole, cents);

        // place it after the game's presses
        int count = getCount();
        int index = game + 1;
        // Steps past the base game's presses already placed after it, so presses stay in starting
        // order.
        while (index < count && round.games[index].hasFlag(0x400)
                && round.games[index].getGameIndex() == state.getGameIndex()) {
            index++;
        }

        HoleState[] games = new HoleState[count + 1];
        for (int i = 0; i < index; i++) {
            games[i] = round.games[i];
        }
        games[index] = press;
        for (int i = index; i < count; i++) {
            games[i + 1] = round.games[i];
        }
        round.games = games;
        // gameCount is a byte, so a round holds at most 127 games.
        round.gameCount = (byte) (count + 1);

        if (save) {
            persist();
        }
        return index;
    }

    /**
     * @return 0 for a hole of the first nine played, 1 for the second nine
     */
    public final int getNineIndex(int hole) {
        // Holes are counted from the start hole. With round.holeIndex 9, hole 12 gives 3 (front
        // nine) and hole 2 gives 11 (back nine).
        return (hole - round.holeIndex + 18) % 18 < 9 ? 0 : 1;
    }

    /**
     * The stake of the game, or of one nine where the game has separate
     * front and back stakes.
     *
     * @param game the game
     * @param nine 0 front, 1 back
     * @param stake receives whole units and hundredths
     */
    public final void getStake(int game, int nine, int[] stake) {
        HoleState state = round.games[game];
        short[] values = state.getHoleScores();
        // With option bit 1, hole-score slots 0 and 1 hold the front stake and slots 2 and 3 the
        // back stake. Any other nine value falls back to the single wager.
        if ((state.getOptions()[0] & 1) != 0 && (nine == 0 || nine == 1)) {
            stake[0] = values[nine * 2];
            stake[1] = values[nine * 2 + 1];
        } else {
            stake[0] = state.getWagerWhole();
            stake[1] = state.getWagerCents();
        }
    }

    /**
     * Sets the tiebreaker winner of a game.
     *
     * @param game the game
     * @param player the winner, or -1 for no one
     */
    public final void setTiebreakerWinner(int game, int player) {
        HoleState state = round.games[game];
        // Only one player may hold bit 0x10, so every player's bit is cleared first.
        for (int p = 0; p < 5; p++) {
            state.setMark(p, (byte) (state.getMark(p) & ~0x10));
        }
        if (player >= 0) {
            state.setMark(player, (byte) (state.getMark(player) | 0x10));
        }
        persist();
    }

    /**
     * @return true if every player of the round has a score on the hole
     */
    public final boolean isHolePlayed(int hole) {
        boolean played = false;
        for (int p = 0; p < 5; p++) {
            // A playerId of 0 is an empty seat and is skipped. A round with no players counts as
            // not played.
            if (round.players[p].playerId != 0L) {
                if (getScore(p, hole) == 0) {
                    return false;
                }
                played = true;
            }
        }
        return played;
    }

    /*
     * Scores.
     */

    public final CourseInfo getCourseInfo(int player) {
        return round.players[player];
    }

    /**
     * @return the gross strokes, 0 if the hole is not played
     */
    public final int getScore(int player, int hole) {
        return round.players[player].getStrokes(hole);
    }

    public final int getPutts(int player, int hole) {
        return round.players[player].getPutts(hole);
    }

    public final int getPenalties(int player, int hole) {
        return round.players[player].getPenalty(hole);
    }

    /**
     * @return the shot flags: 1 picked up, 2 long drive, 4 closest to the pin,
     *         8/16/128 bingo, bango, bongo
     */
    public final short getFlags(int player, int hole) {
        return round.players[player].getFlags(hole);
    }

    public final boolean isFlagSet(int player, int hole, int mask) {
        return (getFlags(player, hole) & mask) != 0;
    }

    /**
     * @return the par of the hole from the player's tee
     */
    public final int getPar(int player, int hole) {
        return course.getHolePar(round.players[player].teeIndex, hole);
    }

    /**
     * @return the player's course handicap
     */
    public final int getHandicap(int player) {
        return round.players[player].handicap;
    }

    /**
     * The handicap strokes on the hole for a handicap, from the stroke index
     * of the player's tee. A plus handicap gives strokes back (-1) on the
     * holes with the highest index.
     */
    public final int getStrokes(int player, int hole, int handicap) {
        int index = course.getHoleHandicap(round.players[player].teeIndex, hole);
        int strokes;
        if (handicap >= 0) {
            // Handicap 20 gives 20 / 18 = 1 stroke on every hole and a second on indexes 1 and 2.
            // Handicap 18 gives one on every hole. Index 0 never gets the extra stroke.
            strokes = handicap / 18;
            if (index > 0 && index <= handicap % 18) {
                strokes++;
            }
        } else {
            // Plus 3 gives a stroke back on indexes 16, 17 and 18, the ones above 18 - 3 = 15.
            int plus = -handicap;
            strokes = -(plus / 18);
            if (index > 18 - plus % 18) {
                strokes--;
            }
        }
        return strokes;
    }

    /**
     * @return true if putts are kept for the player
     */
    public final boolean showsPutts(int player) {
        // The result is the same for every player.
        return CourseInfo.isAvailable();
    }

    /*
     * Texts.
     */

    /**
     * @return the gross score against par from the first hole through the
     *         hole, "" if none is played
     */
    public final String getScoreText(int player, int hole) {
        int total = 0;
        boolean played = false;
        // Sums from the start hole through the given hole, wrapping past 17. Unplayed holes add
        // nothing.
        int h = round.holeIndex;
        while (true) {
            int strokes = getScore(player, h);
            if (strokes > 0) {
                total += strokes - getPar(player, h);
                played = true;
            }
            if (h == hole) {
                break;
            }
            if (++h > 17) {
                h = 0;
            }
        }

        String text = "";
        if (played) {
            if (total > 0) {
                text = "+" + Integer.toString(total);
            } else if (total == 0) {
                text = "E";
            } else {
                text = Integer.toString(total);
            }
        }
        return text;
    }

    /**
     * @return the Stableford points from the first hole through the hole,
     *         "" if none is played
     */
    public final String getPointsText(int player, int hole) {
        int points = 0;
        boolean played = false;
        int handicap = getHandicap(player);
        int h = round.holeIndex;
        while (true) {
            int strokes = getScore(player, h);
            if (strokes > 0) {
                played = true;
                if (!isFlagSet(player, h, 1)) {
                    // Net par earns 2 points, with one more per stroke under and one less per
                    // stroke over, never below zero. For example, par 4 with 1 handicap stroke and
                    // 6 strokes gives 2 - (6 - 4 - 1) = 1. A picked-up hole (flag 1) earns nothing
                    // but still counts as played.
                    int value = 2 - (strokes - getPar(player, h) - getStrokes(player, h, handicap));
                    if (value > 0) {
                        points += value;
                    }
                }
            }
            if (h == hole) {
                break;
            }
            if (++h > 17) {
                h = 0;
            }
        }
        return played ? Integer.toString(points) : "";
    }

    /**
     * @return the total gross strokes, "" if no hole is played
     */
    public final String getGrossText(int player) {
        int total = 0;
        // Counts all 18 holes, whatever the start hole.
        for (int h = 0; h < 18; h++) {
            total += getScore(player, h);
        }
        return total > 0 ? Integer.toString(total) : "";
    }

    /**
     * @return the gross strokes less the handicap strokes of the holes
     *         played, "" if no hole is played
     */
    public final String getNetText(int player) {
        int total = 0;
        boolean played = false;
        int handicap = getHandicap(player);
        for (int h = 0; h < 18; h++) {
            int strokes = getScore(player, h);
            if (strokes > 0) {
                // Handicap strokes are taken only on the holes played.
                total += strokes - getStrokes(player, h, handicap);
                played = true;
            }
        }
        return played ? Integer.toString(total) : "";
    }

    /**
     * @return the total putts
     */
    public final String getPuttsText(int player) {
        int total = 0;
        for (int h = 0; h < 18; h++) {
            total += getPutts(player, h);
        }
        // Always gives a number, "0" when no putts are kept.
        return Integer.toString(total);
    }

    /*
     * Round.
     */

    /**
     * @param flag 1 = meters, 2 = Stableford points
     */
    public final boolean hasFlag(int flag) {
        return round.hasFlag((byte) flag);
    }

    /**
     * Saves the round.
     */
    public final void persist() {
        BackgroundWorker worker = BackgroundWorker.getInstance();
        // Without a background worker, the round is written at once on the calling thread.
        if (worker != null) {
            worker.submit(round);
        } else {
            GameState.getDatabase().roundStore.writeRecord(round);
        }
    }
}
