/*
 * Lets the user record, for one player and one hole, the club, length and outcome of each tracked
 * shot and the hole's penalty strokes, and stores them in that player's CourseInfo ShortPairs. The
 * constructor copies the seven ShortPairs into the lengths and results arrays. Events from the
 * CourseView edit only these copies and the penalties value. Done writes them back, persists the
 * store and returns to the RoundScreen, while Cancel just returns. The edited shot is the static
 * currentShot, which showShot and showMarks read to fill and highlight the controls. drawBar
 * paints the symbols of the PaintedBar buttons that are built with this screen.
 */
package unnamed;

import com.tellania.midlet.TellaNia;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The "Shots" screen of a hole for one player: for each tracked shot the
 * club, the length and where the ball went, for putts also the break, and
 * the hole's penalty strokes. It keeps them in the player's CourseInfo:
 * lowBound = length, highBound = result flags, as the round screen's shot
 * markers, the statistics panels and the PC synchronisation read them.
 */
public final class PuttScreen extends BaseForm implements CommandListener, GameEventListener {
    /**
     * The clubs a shot is played with; BagList lists all but the first
     * (no club) and the last (the putter is always in the bag).
     */
    public static String[] clubNames = { "-", "Driver", "3 Wood", "5 Wood",
            "7 Wood", "Hybrid", "2 Iron", "3 Iron", "4 Iron", "5 Iron", "6 Iron",
            "7 Iron", "8 Iron", "9 Iron", "PW", "GW", "SW", "LW", "Putter" };

    /**
     * The bit of each club in the player's bag (GameSettings.clubs, 0 = all).
     */
    public static int[] clubBits = { 0, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11,
            12, 13, 14, 15, 16, 17 };

    // the shots of this screen, kept in CourseInfo.drives, fairway1,
    // fairway2, approach1, chip1, putt1 and putt2
    private static final int[] shotNames = { LocalizedStrings.drive,
            LocalizedStrings.fairway1, LocalizedStrings.fairway2,
            LocalizedStrings.approach, LocalizedStrings.chip,
            LocalizedStrings.firstPutt, LocalizedStrings.secondPutt };

    /**
     * Shot indices follow the order of shotNames; indices from FIRST_PUTT up are putts, which use
     * the putt flags below instead of the shot flags.
     */
    private static final int DRIVE = 0;

    private static final int APPROACH = 3;

    private static final int CHIP = 4;

    private static final int FIRST_PUTT = 5;

    // highBound of a shot: the result, the miss, the bunker and the club
    private static final int RESULT_MASK = 0xF000;

    /**
     * Result values fill the top four bits of a shot's highBound; zero there means no result is
     * recorded.
     */
    private static final int FAIRWAY = 0x1000;

    private static final int GREEN = 0x2000;

    private static final int SAVED = 0x3000;

    /**
     * Miss directions are set with a zero result when the ball missed the target; LEFT together
     * with SHORT, for example, is 0x0500.
     */
    private static final int LEFT = 0x0100;

    private static final int RIGHT = 0x0200;

    private static final int SHORT = 0x0400;

    private static final int LONG = 0x0800;

    private static final int LIE_MASK = 0x00E0;

    private static final int BUNKER = 0x00A0;

    /**
     * The low five bits hold the clubNames index, 0 to 18, so Putter is 18 and fits under 31.
     */
    private static final int CLUB_MASK = 0x001F;

    // highBound of a putt: the line (1 left, 2 right, 3 holed), the length
    // (4 short, 8 long) and the break (16 to the left, 32 to the right)
    private static final int PUTT_LEFT = 1;

    private static final int PUTT_RIGHT = 2;

    /**
     * HOLED is PUTT_LEFT and PUTT_RIGHT together, so masking with HOLED reads the whole line: 1,
     * 2, 3, or 0 for none.
     */
    private static final int HOLED = 3;

    private static final int PUTT_SHORT = 4;

    private static final int PUTT_LONG = 8;

    private static final int BREAK_LEFT = 16;

    private static final int BREAK_RIGHT = 32;

    /**
     * Ids of the CourseView items; the pad takes ID_RESULT to ID_RESULT + 8 and the break buttons
     * ID_BREAK to ID_BREAK + 2, so the two ranges stay apart.
     */
    private static final int ID_SHOT = 1;

    private static final int ID_CLUB = 2;

    private static final int ID_LENGTH = 3;

    private static final int ID_UNIT = 4;

    private static final int ID_PENALTY = 5;

    private static final int ID_BUNKER = 6;

    private static final int ID_SAVE = 7;

    // the result pad: long, on line and short rows of left, center and right
    private static final int ID_RESULT = 10;

    private static final int ID_BREAK = 20;

    private static final int ID_CLUB_LABEL = 31;

    private static final int ID_BREAK_LABEL = 34;

    // the shot shown, kept while the hole does not change
    private static int currentShot = 0;

    private RoundScreen parent;

    private int holeIndex;

    private int playerIndex;

    private CourseInfo info;

    private CourseStore2 store;

    private boolean metric;

    /**
     * Working copies of each shot's lowBound, indexed like shotNames, as is results below for
     * highBound.
     */
    private short[] lengths;

    private short[] results;

    private int penalties;

    // the club of each entry of the club choice
    private int[] clubList;

    /**
     * Number of valid entries at the front of clubList.
     */
    private int clubCount;

    private CourseView view;

    private Command doneCommand, cancelCommand, clubsCommand, selectCommand;

    public PuttScreen(RoundScreen parent, int fontSize, int holeIndex,
            int playerIndex) {
        super(LocalizedStrings.getString(LocalizedStrings.shotTrackingTitle));
        this.parent = parent;
        this.holeIndex = holeIndex;
        this.playerIndex = playerIndex;

        // metric follows flag 1 of the round, and showShot uses it to pick metres over yards for
        // lengths other than putts.
        Round round = GameState.getRound();
        metric = round.hasFlag((byte) 1);
        store = new CourseStore2();
        info = round.players[playerIndex];

        // work on copies until Done
        lengths = new short[shotNames.length];
        results = new short[shotNames.length];
        for (int shot = 0; shot < shotNames.length; shot++) {
            ShortPair pair = getPair(shot);
            lengths[shot] = pair.lowBound;
            results[shot] = pair.highBound;
        }
        // The penalty is copied too, so Cancel leaves it unchanged.
        penalties = info.getPenalty(holeIndex);

        doneCommand = new Command(LocalizedStrings.getString(LocalizedStrings.done),
                DeviceProfile.doneCommandType, 1);
        cancelCommand = new Command(LocalizedStrings.getString(LocalizedStrings.cancel),
                DeviceProfile.cancelCommandType, 2);
        clubsCommand = new Command(LocalizedStrings.getString(LocalizedStrings.clubs),
                Command.SCREEN, 3);
        addCommand(doneCommand);
        addCommand(cancelCommand);
        addCommand(clubsCommand);

        int w = getWidth();
        view = new CourseView(GameState.getDisplay(), w, getHeight());
        if (TellaNia.mfg == 4 && !view.hasPointerEvents()) {
            selectCommand = new Command(LocalizedStrings.getString(LocalizedStrings.selectChange),
                    Command.SCREEN, 0);
            addCommand(selectCommand);
        }
        buildLayout(w, Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, fontSize),
                Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, fontSize));
        append(view);

        // refresh must come after buildLayout, since it looks up the club choice by id and
        // showShot reads the other items.
        refresh();
        view.addListener(this);
        // Without a pointer, focus starts on the shot choice.
        if (!view.hasPointerEvents()) {
            view.selectItem(ID_SHOT);
        }
        setCommandListener(this);
    }

    /**
     * Forgets the shot shown when the hole changes.
     */
    public static void reset() {
        currentShot = 0;
    }

    /**
     * Lists the clubs of the player's bag again.
     */
    public final void refresh() {
        // A bag of 0 lists every club; otherwise a club is kept when its clubBits bit is set, and
        // '-' and Putter are always kept. For bag 0b101, bits 0 and 2, the list is '-', Driver, 5
        // Wood, Putter.
        int bag = GameState.getPlayer(playerIndex).clubs;
        SelectionControl clubs = (SelectionControl) view.getItem(ID_CLUB);
        clubs.reset();
        clubList = new int[clubNames.length];
        clubCount = 0;
        for (int club = 0; club < clubNames.length; club++) {
            if (club == 0 || club == clubNames.length - 1 || bag == 0
                    || (bag & (1 << clubBits[club])) != 0) {
                clubList[clubCount++] = club;
                clubs.addString(clubNames[club]);
            }
        }
        // showShot maps the stored club back to its position in the new list.
        showShot();
    }

    public final void commandAction(Command c, Displayable d) {
        if (c == doneCommand) {
            // Copies go back into the ShortPairs before persist so the store sees the edited
            // values; the penalty is narrowed to a byte.
            for (int shot = 0; shot < shotNames.length; shot++) {
                ShortPair pair = getPair(shot);
                pair.lowBound = lengths[shot];
                pair.highBound = results[shot];
            }
            info.setPenalty(holeIndex, (byte) penalties);
            store.persist();
            parent.updateClub(playerIndex);
            GameState.getDisplay().setCurrent(parent);
        } else if (c == cancelCommand) {
            // Cancel drops the copies; the ShortPairs were never touched.
            GameState.getDisplay().setCurrent(parent);
        } else if (c == clubsCommand) {
            GameState.getDisplay().setCurrent(new BagList(this, GameState.getPlayer(playerIndex)));
        } else if (c == selectCommand) {
            view.activateFocused();
        }
    }

    public final void onItemEvent(UiWidget item, int event, Object data) {
        int id = item.id;
        // Event 2 is handled for the shot and club choices and the length and penalty fields,
        // event 0 for the pad, the break buttons and the two boxes.
        if (event == 2) {
            if (id == ID_SHOT) {
                // Switching shots needs no write-back, since every edit already went into the
                // arrays.
                currentShot = ((SelectionControl) item).getIndex();
                showShot();
            } else if (id == ID_CLUB) {
                int club = clubList[((SelectionControl) item).getIndex()];
                // Only the club bits are replaced; the result, miss and lie of the shot stay.
                results[currentShot] = (short) ((results[currentShot] & ~CLUB_MASK) | club);
            } else if (id == ID_LENGTH) {
                // An empty field stores length 0, which showShot shows as empty again.
                lengths[currentShot] = (short) toNumber(item.text);
            } else if (id == ID_PENALTY) {
                penalties = toNumber(item.text);
            }
        } else if (event == 0) {
            // Each press edits a copy of the current shot's flags, which is stored and redrawn at
            // the end.
            int flags = results[currentShot];
            if (ID_RESULT <= id && id <= ID_RESULT + 8) {
                flags = setResult(flags, id - ID_RESULT);
            } else if (ID_BREAK <= id && id <= ID_BREAK + 2) {
                // The middle button, ID_BREAK + 1, leaves both break bits clear, meaning a
                // straight putt.
                flags &= ~(BREAK_LEFT | BREAK_RIGHT);
                if (id == ID_BREAK) {
                    flags |= BREAK_LEFT;
                } else if (id == ID_BREAK + 2) {
                    flags |= BREAK_RIGHT;
                }
            } else if (id == ID_BUNKER) {
                // The box's highlighted state is taken as the new lie: bunker or none.
                flags &= ~LIE_MASK;
                if (item.highlighted) {
                    flags |= BUNKER;
                }
            } else if (id == ID_SAVE) {
                // Saving replaces the whole result, so a fairway or green result of the chip is
                // dropped, and unchecking leaves no result.
                flags &= ~RESULT_MASK;
                if (item.highlighted) {
                    flags |= SAVED;
                }
            }
            results[currentShot] = (short) flags;
            showMarks();
        }
    }

    /**
     * Paints the symbol of a result or break button inside it.
     */
    public final void drawBar(Graphics g, PaintedBar bar) {
        int cx = bar.left + bar.width / 2;
        int cy = bar.top + bar.height / 2;
        int r = bar.height / 4;
        // White on a highlighted button, dark green otherwise.
        g.setColor(bar.highlighted ? 0xffffff : 0x003300);
        if (bar.id >= ID_BREAK) {
            // the line of the putt, bending the way it breaks
            int bend = (bar.id - ID_BREAK - 1) * r;
            g.drawLine(cx, cy + r, cx, cy);
            g.drawLine(cx, cy, cx + bend, cy - r);
        } else {
            // Cells run row by row: cell 6, short left, gives dx = -r and dy = r, so the end mark
            // sits at the lower left; cell 4 is the center.
            int cell = bar.id - ID_RESULT;
            int dx = (cell % 3 - 1) * r;
            int dy = (cell / 3 - 1) * r;
            if (dx == 0 && dy == 0) {
                // the target was hit
                g.fillArc(cx - r, cy - r, 2 * r, 2 * r, 0, 360);
            } else {
                // the way the ball missed
                g.drawLine(cx - dx, cy - dy, cx + dx, cy + dy);
                // The small square marks the end of the line where the ball finished.
                g.fillRect(cx + dx - 1, cy + dy - 1, 3, 3);
            }
        }
    }

    private void buildLayout(int w, Font font, Font bold) {
        int[] labels = { LocalizedStrings.shotLabel, LocalizedStrings.clubLabel,
                LocalizedStrings.lengthLabel, LocalizedStrings.resultLabel,
                LocalizedStrings.breakLabel };
        // Controls start at x, 8 pixels right of the widest label, so all rows line up.
        int x = 0;
        for (int i = 0; i < labels.length; i++) {
            x = Math.max(x, font.stringWidth(LocalizedStrings.getString(labels[i])));
        }
        x += 8;

        int y = 2;
        // The heading names the player and the 1-based hole number.
        LabelItem label = new LabelItem(30, 2, y, LocalizedStrings.format(
                LocalizedStrings.holeShotsFormat, GameState.getPlayer(playerIndex).title,
                String.valueOf(holeIndex + 1)), bold);
        view.add(label);
        y += label.height + 2;

        CourseChoice shots = new CourseChoice(ID_SHOT, x, y, w - x - 2, font);
        for (int shot = 0; shot < shotNames.length; shot++) {
            shots.addString(LocalizedStrings.getString(shotNames[shot]));
        }
        // The shot choice opens on the shot kept in currentShot.
        shots.setIndex(currentShot);
        view.add(new LabelItem(36, 2, y + 2,
                LocalizedStrings.getString(labels[0]), font));
        view.add(shots);
        y += shots.height + 2;

        view.add(new LabelItem(ID_CLUB_LABEL, 2, y + 2,
                LocalizedStrings.getString(labels[1]), font));
        view.add(new CourseChoice(ID_CLUB, x, y, w - x - 2, font));
        y += shots.height + 2;

        view.add(new LabelItem(32, 2, y, LocalizedStrings.getString(labels[2]), font));
        UiWidget field = new TextInputItem(ID_LENGTH, x, y, 3, font, 8);
        view.add(field);
        // The unit label sits right of the length field and gets its text from showShot.
        label = new LabelItem(ID_UNIT, field.left + field.width + 4, y, null, font);
        label.width = w - label.left - 2;
        view.add(label);
        y += field.height + 4;

        // the result pad and, below it, the break of a putt or the lie and
        // the save of a chip
        view.add(new LabelItem(33, 2, y, LocalizedStrings.getString(labels[3]), font));
        // Each pad cell is a square of the font height plus 4, with 2 pixels between cells.
        int cell = font.getHeight() + 4;
        for (int i = 0; i < 9; i++) {
            view.add(new PaintedBar(ID_RESULT + i, x + (i % 3) * (cell + 2),
                    y + (i / 3) * (cell + 2), cell, cell, this, 1));
        }
        y += 3 * (cell + 2) + 2;

        view.add(new LabelItem(ID_BREAK_LABEL, 2, y, LocalizedStrings.getString(labels[4]), font));
        for (int i = 0; i < 3; i++) {
            view.add(new PaintedBar(ID_BREAK + i, x + i * (cell + 2), y, cell,
                    cell, this, 1));
        }
        // The bunker and save boxes share the break row's y: showShot shows the break buttons only
        // for putts and the boxes only for the chip, so they never show together.
        UiWidget box = new CheckBox(ID_BUNKER, 2, y,
                LocalizedStrings.getString(LocalizedStrings.bunkerShot), font);
        view.add(box);
        view.add(new CheckBox(ID_SAVE, 2, y + box.height,
                LocalizedStrings.getString(LocalizedStrings.saveUpAndDown), font));
        // The row takes whichever is taller, one pad cell or the two stacked boxes.
        y += Math.max(cell, 2 * box.height) + 4;

        label = new LabelItem(35, 2, y, LocalizedStrings.getString(
                LocalizedStrings.penaltyStrokes), font);
        view.add(label);
        field = new TextInputItem(ID_PENALTY, label.left + label.width + 4, y, 1, font, 8);
        view.add(field);
        // Zero penalties show as an empty field.
        field.setText(penalties > 0 ? String.valueOf(penalties) : "");
    }

    // shows the values of the current shot
    private void showShot() {
        // The listener is detached while the controls are filled in, so setting them is not taken
        // as an edit of the shot.
        view.addListener(null);
        boolean putt = currentShot >= FIRST_PUTT;
        int club = results[currentShot] & CLUB_MASK;
        // A stored club that is not in the current list leaves the choice on entry 0, which is
        // always '-'.
        int choice = 0;
        for (int i = 0; i < clubCount; i++) {
            if (clubList[i] == club) {
                choice = i;
            }
        }
        ((SelectionControl) view.getItem(ID_CLUB)).setIndex(choice);
        // Putts hide the club choice; their club bits are left as stored.
        view.getItem(ID_CLUB).setShown(!putt);
        view.getItem(ID_CLUB_LABEL).setShown(!putt);

        view.setItemText(ID_LENGTH, lengths[currentShot] > 0 ? String
                .valueOf(lengths[currentShot]) : "");
        int unit = putt ? LocalizedStrings.feet : metric ? LocalizedStrings.meters
                : LocalizedStrings.yards;
        view.setItemText(ID_UNIT, LocalizedStrings.getString(unit));

        view.getItem(ID_BREAK_LABEL).setShown(putt);
        for (int i = 0; i < 3; i++) {
            view.getItem(ID_BREAK + i).setShown(putt);
        }
        // Only the chip, shot 4, offers bunker and save.
        view.getItem(ID_BUNKER).setShown(currentShot == CHIP);
        view.getItem(ID_SAVE).setShown(currentShot == CHIP);
        showMarks();
        view.addListener(this);
    }

    // highlights the result, the break, the lie and the save of the shot
    private void showMarks() {
        int flags = results[currentShot];
        int cell;
        // Putt example: PUTT_SHORT with PUTT_RIGHT is 6, so line is 2 and length 4, giving cell 6
        // + 2 = 8; HOLED gives the center cell 4.
        if (currentShot >= FIRST_PUTT) {
            int line = flags & HOLED;
            int length = flags & (PUTT_SHORT | PUTT_LONG);
            if (line == HOLED) {
                cell = 4;
            } else if (line == 0 && length == 0) {
                // Neither line nor length set means no result, so no cell lights.
                cell = -1;
            } else {
                cell = (length == PUTT_LONG ? 0 : length == PUTT_SHORT ? 6 : 3)
                        + (line == PUTT_LEFT ? 0 : line == PUTT_RIGHT ? 2 : 1);
            }
            int bend = flags & (BREAK_LEFT | BREAK_RIGHT);
            view.highlightInRange(ID_BREAK + (bend == BREAK_LEFT ? 0 : bend == BREAK_RIGHT ? 2 : 1),
                    ID_BREAK, ID_BREAK + 2);
        } else {
            // LONG picks row 0 and SHORT row 2, LEFT column 0 and RIGHT column 2, so 0x0900 gives
            // cell 0.
            cell = ((flags & LONG) != 0 ? 0 : (flags & SHORT) != 0 ? 6 : 3)
                    + ((flags & LEFT) != 0 ? 0 : (flags & RIGHT) != 0 ? 2 : 1);
            // A center cell with no result bits means nothing is recorded; a FAIRWAY, GREEN or
            // SAVED result lights the center.
            if (cell == 4 && (flags & RESULT_MASK) == 0) {
                cell = -1;
            }
        }
        view.highlightInRange(cell < 0 ? -1 : ID_RESULT + cell, ID_RESULT, ID_RESULT + 8);
        view.getItem(ID_BUNKER).setHighlighted((flags & LIE_MASK) == BUNKER);
        view.getItem(ID_SAVE).setHighlighted((flags & RESULT_MASK) == SAVED);
    }

    // sets the result of the current shot to a cell of the pad, or clears
    // it when that cell is already set
    private int setResult(int flags, int cell) {
        // Pressing a cell that is already lit clears the result instead of setting it again.
        boolean same = view.getItem(ID_RESULT + cell).highlighted;
        int row = cell / 3;
        int col = cell % 3;
        if (currentShot >= FIRST_PUTT) {
            // Only the line and length bits are cleared, so the putt's break stays.
            flags &= ~(HOLED | PUTT_SHORT | PUTT_LONG);
            if (!same) {
                // Cell 1 on a putt, for example, gives PUTT_LONG alone, 8.
                flags |= (cell == 4) ? HOLED
                        : (row == 0 ? PUTT_LONG : row == 2 ? PUTT_SHORT : 0)
                                | (col == 0 ? PUTT_LEFT : col == 2 ? PUTT_RIGHT : 0);
            }
        } else {
            // Clearing the result mask also clears SAVED; the lie and club bits stay.
            flags &= ~(RESULT_MASK | LEFT | RIGHT | SHORT | LONG);
            if (!same) {
                if (cell == 4) {
                    // the drive of a par 3 and the shots after the fairway ones aim at the green
                    boolean green = currentShot >= APPROACH
                            || (currentShot == DRIVE && store.getPar(playerIndex, holeIndex) == 3);
                    // An approach's center cell gives GREEN, 0x2000; a drive on a par 4 gives
                    // FAIRWAY, 0x1000.
                    flags |= green ? GREEN : FAIRWAY;
                } else {
                    flags |= (row == 0 ? LONG : row == 2 ? SHORT : 0)
                            | (col == 0 ? LEFT : col == 2 ? RIGHT : 0);
                }
            }
        }
        return flags;
    }

    /**
     * Returns the player's stored pair for the shot on this screen's hole; any shot past 5 maps to
     * the second putt.
     */
    private ShortPair getPair(int shot) {
        ShortPair[] pairs;
        switch (shot) {
        case 0:
            pairs = info.drives;
            break;
        case 1:
            pairs = info.fairway1;
            break;
        case 2:
            pairs = info.fairway2;
            break;
        case 3:
            pairs = info.approach1;
            break;
        case 4:
            pairs = info.chip1;
            break;
        case 5:
            pairs = info.putt1;
            break;
        default:
            pairs = info.putt2;
            break;
        }
        return pairs[holeIndex];
    }

    private static int toNumber(String text) {
        int value = 0;
        try {
            value = Integer.parseInt(text);
        } catch (Exception e) {
            // an empty or invalid field counts as zero
        }
        return value;
    }
}
