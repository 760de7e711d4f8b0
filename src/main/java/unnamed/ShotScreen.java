package unnamed;

import com.tellania.storage.Database;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The GPS view of a hole: the points stored for the hole in the GPS store
 * and the distance from each of them to the center of the green, in the
 * round's units. Its Survey command opens GameScreen to record and name them.
 * Live distances need a Bluetooth GPS receiver (the Eagle Option); this build
 * reads none, so its hint stands where they would be.
 */
public final class ShotScreen extends BaseForm implements CommandListener {
    // the points in GameScreen's order: front, center and back of the green,
    // the 100, 150 and 200 markers, then the three named objects
    private static final int CENTER_POINT = 1;

    /**
     * Row ids run from 20 to 28 for names and 30 to 38 for distances. The heading is 39, the
     * location 40 and the hint 41, so the ranges must not overlap.
     */
    private static final int NAME_ID = 20;

    private static final int DISTANCE_ID = 30;

    private static final int LOCATION_ID = 40;

    private static final int HINT_ID = 41;

    private RoundScreen parent;

    private int holeIndex;

    private boolean metric;

    private SaveData gpsRecord;

    private SaveData2 hole;

    // the last position fix; there is none without a receiver
    private ScoreRecord fix;

    private CourseView view;

    private Command backCommand, surveyCommand;

    public ShotScreen(RoundScreen parent, int holeIndex) {
        super(LocalizedStrings.format(LocalizedStrings.holeDistances,
                String.valueOf(holeIndex + 1)));
        this.parent = parent;
        this.holeIndex = holeIndex;
        // Bit 0 of the round flags selects meters, as SettingsForm2 sets it.
        metric = GameState.getRound().hasFlag((byte) 1);

        backCommand = new Command(LocalizedStrings.getString(LocalizedStrings.back),
                DeviceProfile.backCommandType, 2);
        surveyCommand = new Command(LocalizedStrings.getString(LocalizedStrings.survey),
                Command.SCREEN, 1);
        addCommand(backCommand);
        addCommand(surveyCommand);

        int w = getWidth();
        view = new CourseView(GameState.getDisplay(), w, getHeight());
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        Font bold = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);

        // one row per stored point: its name and its distance
        int y = 2;
        // Nine rows, one per possible point: six fixed ones and three named objects.
        for (int i = 0; i < 9; i++) {
            LabelItem name = new LabelItem(NAME_ID + i, 2, y, null, font);
            name.width = w * 2 / 3;
            view.add(name);
            LabelItem distance = new LabelItem(DISTANCE_ID + i, w * 2 / 3, y, null, bold);
            distance.width = w / 3 - 4;
            distance.anchor = Graphics.TOP | Graphics.RIGHT;
            view.add(distance);
            y += name.height;
        }

        y += 4;
        LabelItem label = new LabelItem(LOCATION_ID - 1, 2, y,
                LocalizedStrings.getString(LocalizedStrings.currentLocation), bold);
        view.add(label);
        y += label.height;
        label = new LabelItem(LOCATION_ID, 2, y, null, font);
        label.width = w - 4;
        view.add(label);
        // The hint sits at the same position as the location. activate shows only one of the two.
        label = new LabelItem(HINT_ID, 2, y,
                LocalizedStrings.getString(LocalizedStrings.eagleOptionHint), font);
        label.width = w - 4;
        label.height = 4 * font.getHeight();
        view.add(label);

        // load must come before prepare, which reads hole.
        load();
        prepare();
        activate(true);

        append(view);
        setCommandListener(this);
    }

    public final void commandAction(Command c, Displayable d) {
        if (c == backCommand) {
            GameState.getDisplay().setCurrent(parent);
        } else if (c == surveyCommand) {
            // Deactivating clears the location and brings the hint back before the survey screen
            // is shown.
            activate(false);
            GameState.getDisplay().setCurrent(
                    new GameScreen(this, hole, holeIndex, fix, metric));
        }
    }

    // reads the course's GPS record, or starts a new one
    private void load() {
        long key = GameState.getCourse().gpsKey;
        gpsRecord = null;
        // Key 0 means the course has no GPS record. A record that is absent or fails to load is
        // replaced by a new empty one.
        if (key != 0L) {
            gpsRecord = GameState.getDatabase().gpsStore.loadRecord(key);
        }
        if (gpsRecord == null) {
            gpsRecord = new SaveData();
        }
        hole = gpsRecord.holes[holeIndex];
        // The hole entry is created on demand, so prepare and pointName never see a null hole.
        if (hole == null) {
            hole = gpsRecord.holes[holeIndex] = new SaveData2();
        }
    }

    /**
     * Stores the GPS record and links a new one to the course.
     */
    public final void saveChanges() {
        Database database = GameState.getDatabase();
        database.gpsStore.saveRecord(gpsRecord);
        GameData course = GameState.getCourse();
        // A record's timestamp is its key. The course is rewritten only when that key differs, as
        // on the first save of a new record.
        if (course.gpsKey != gpsRecord.timestamp) {
            course.gpsKey = gpsRecord.timestamp;
            database.courseStore.writeEntry(course);
        }
    }

    /**
     * Drops the edits by reading the stored record again.
     */
    public final void discardChanges() {
        // Unsaved edits are lost. A record never saved comes back empty.
        load();
    }

    /**
     * Shows the stored points of the hole and their distances.
     */
    public final void prepare() {
        ScoreRecord[] points = { hole.greenFront, hole.greenCenter,
                hole.greenBack, hole.marker100, hole.marker150, hole.marker200,
                hole.slots[0], hole.slots[1], hole.slots[2] };
        String unit = metric ? " M" : " Yds";
        int row = 0;
        // Rows are packed: absent points are skipped, so row can lag behind point, and the
        // leftover rows are cleared below.
        for (int point = 0; point < points.length; point++) {
            if (points[point] != null) {
                String distance = "";
                // Distances are measured to the green center, so the center itself shows none. An
                // empty distance gets no unit.
                if (point != CENTER_POINT) {
                    distance = points[point].formatDistance(points[CENTER_POINT], metric);
                    if (distance.length() > 0) {
                        distance += unit;
                    }
                }
                view.setItemText(NAME_ID + row, pointName(point));
                view.setItemText(DISTANCE_ID + row, distance);
                row++;
            }
        }
        for (; row < points.length; row++) {
            view.setItemText(NAME_ID + row, null);
            view.setItemText(DISTANCE_ID + row, null);
        }
    }

    private String pointName(int point) {
        switch (point) {
        case 0:
            return LocalizedStrings.getString(LocalizedStrings.frontOfGreen);
        case 1:
            return LocalizedStrings.getString(LocalizedStrings.centerOfGreen);
        case 2:
            return LocalizedStrings.getString(LocalizedStrings.backOfGreen);
        case 3:
            return LocalizedStrings.format(LocalizedStrings.markerFormat, "100");
        case 4:
            return LocalizedStrings.format(LocalizedStrings.markerFormat, "150");
        case 5:
            return LocalizedStrings.format(LocalizedStrings.markerFormat, "200");
        default:
            // Points 6 to 8 map to slotNames 0 to 2. An unnamed object is numbered 1 to 3.
            String name = hole.slotNames[point - 6];
            if (name == null || name.length() == 0) {
                name = LocalizedStrings.format(LocalizedStrings.objectFormat, point - 5);
            }
            return name;
        }
    }

    /**
     * Takes the last position fix.
     */
    public final void setFix(ScoreRecord record) {
        fix = record;
    }

    /**
     * Shows the current location while the screen is active; without a fix
     * the Eagle Option hint is shown instead.
     */
    public final void activate(boolean active) {
        String location = null;
        if (active && fix != null) {
            location = fix.latitudeText() + " " + fix.longitudeText();
        }
        view.setItemText(LOCATION_ID, location);
        // The hint shows exactly when no location is shown, including while the screen is
        // inactive.
        view.getItem(HINT_ID).setShown(location == null);
    }
}
