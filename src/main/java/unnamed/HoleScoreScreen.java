/*
 * Shows a post-round summary for one player on a single custom canvas whose widgets are found by
 * fixed numeric ids. The constructor builds the layout, then updateInfo fills in tee, rating,
 * slope, handicap, gross and ESC-adjusted scores. A change event (event 2) from the player or
 * ESC-method choice reruns updateInfo. The ESC method and member number are persisted to settings
 * slots 2 and 3, and the Back command returns to the parent displayable. updateInfo casts items 16
 * and 18, so it must only run after buildLayout has added them.
 */
package unnamed;

import com.tellania.midlet.TellaNia;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;

public final class HoleScoreScreen extends BaseForm implements CommandListener, GameEventListener {
    
    /**
     * Screen restored when Back is chosen.
     */
    private Displayable parent;

    private Command doneCommand;
    
    private Command clearCommand;

    /**
     * The CourseView appended to this form; every value is read and written through it by widget
     * id.
     */
    private ScreenManager board;

    /**
     * Course and round are captured once at construction and never refreshed while this screen is
     * open.
     */
    private GameData course;

    private Round round;

    public HoleScoreScreen(Displayable parent, int playerIndex) {
        super(LocalizedStrings.getString(LocalizedStrings.postRound));
        
        this.parent = parent;

        course = GameState.getCourse();
        round = GameState.getRound();

        CourseView layoutScreen = new CourseView(TellaNia.display, getWidth(), getHeight());
        append(layoutScreen);
        
        board = layoutScreen;
        
        // Only added on RIM devices without pointer events; commandAction maps it to activating
        // the focused widget, so the choices can be changed from the keys.
        if (TellaNia.mfg == TellaNia.MFG_RIM && !layoutScreen.hasPointerEvents()){
            clearCommand = new Command(LocalizedStrings.getString( LocalizedStrings.selectChange),  Command.SCREEN, 0);
            addCommand( clearCommand);
        }
        doneCommand = new Command(LocalizedStrings.getString(LocalizedStrings.back), DeviceProfile.backCommandType, 1);
        addCommand(doneCommand);

        // Must precede updateInfo, which casts widgets 16 and 18 to SelectionControl.
        buildLayout(board, getWidth(), getHeight(), playerIndex);
        
        board.addListener(this);
        // Focus starts on the player choice.
        board.selectItem(16);
        updateInfo();
        setCommandListener(this);
    }
    
    public final void commandAction(Command command, Displayable displayable) {
        if (command == doneCommand) {
            // Widget 20 exists only when buildLayout found room for the member row, hence the null
            // check.
            UiWidget memberField = board.getItem(20);
            if (null != memberField){
                // Slot 3 is the same slot buildLayout reads to prefill the field, so the number
                // survives between visits.
                TellaNia.database.settings.setString(3, memberField.text);
                TellaNia.database.saveSettings();
            }
            TellaNia.display.setCurrent(parent);
        } else if (command == clearCommand){
            board.activateFocused();
        }
    }

    public final void onItemEvent(UiWidget item, int event, Object data) {
        // Any widget's event 2 triggers a recompute, but only the ESC choice (id 18) is saved, to
        // slot 2, where buildLayout reads it back as the default.
        if ( event == 2){
            updateInfo();      
            if ( item.id == 18){
                TellaNia.database.settings.setInt(2, ((SelectionControl)item).getIndex());
                TellaNia.database.saveSettings();
            }
        }
    }

    private void updateInfo() {
        // Without a course there are no tees to look up, so every value stays blank.
        if ( null == course) return;
        
        // The player choice was filled in order 0 to playerCount-1, so its index lines up with
        // round.players and GameState.getPlayer.
        int playerIndex = ((SelectionControl)board.getItem(16)).getIndex();
        int escMethod = ((SelectionControl)board.getItem(18)).getIndex();

        CourseInfo playerInfo = round.players[playerIndex];
        HoleInfo tee = course.tees[playerInfo.teeIndex];
        byte handicap = playerInfo.handicap;
        GameSettings player = GameState.getPlayer(playerIndex);
        int sex = player.sex;
        // maximum strokes counted on a hole
        int maxStrokes = 10;
        // For method 0 with handicap 10 or more, the cap is fixed per band for every hole:
        // handicap 24 gives 8, and 40 or above keeps 10. Handicaps of 9 or less get a per-hole cap
        // in the loop instead.
        if (escMethod == 0 && handicap >= 10) {
            if (handicap <= 19) {
                maxStrokes = 7;
            } else if (handicap <= 29) {
                maxStrokes = 8;
            } else if (handicap <= 39) {
                maxStrokes = 9;
            }
        }
            
        int adjustedScore = 0;
        int totalStroke = 0;
        // Gross adds raw strokes; adjusted adds each hole's strokes capped at maxStrokes. Example
        // for method 1, handicap 12, a par 4 holed in 8: the cap is 4+2=6, so gross gains 8 and
        // adjusted gains 6.
        for (int hole=0;hole<18;hole++) {
            byte strokes = playerInfo.getStrokes(hole);
            totalStroke += strokes;
            int par = tee.getPar(hole);
            // limits relative to the hole's par
            switch (escMethod) {
              // For handicap 10 and up this case leaves the band cap from above unchanged.
              case 0:
                if (handicap <= 9) {
                  maxStrokes = par + 2;
                }
                break;
              case 1:
                if (handicap <= 0) {
                  maxStrokes = par + 1;
                } else if (handicap <= 18) {
                  maxStrokes = par + 2;
                } else if (handicap <= 32) {
                  maxStrokes = par + 3;
                } else {
                  maxStrokes = par + 4;
                }
                break;
              // Any other method index keeps the cap at 10 for every hole.
              default:
                break;
            }
            if (strokes < maxStrokes) {
                adjustedScore += strokes;
            } else {
                adjustedScore += maxStrokes;
            }
        }
        String handicapText;
        // A negative handicap is a plus handicap, so -3 is shown as "+3".
        if ( handicap < 0){
            handicapText = new StringBuffer().append("+").append(Integer.toString(-handicap)).toString();
        } else {
            handicapText = Integer.toString(handicap);
        }
        
        board.setItemText(5, tee.name);
        board.setItemText(7, ScoreFormat.formatScore(tee.getRating(sex), 4));
        board.setItemText(9, Integer.toString(tee.getSlope(sex)));
        board.setItemText(11, handicapText);
        board.setItemText(13, Integer.toString(totalStroke));
        board.setItemText(15, Integer.toString(adjustedScore));
        // The member row is shown only when the selected player's timestamp equals 1L.
        boolean enabled = ( player.timestamp == 1L);

        UiWidget memberField = board.getItem(20);
        // Widgets 19 and 20 are added together, so checking 20 covers both.
        if ( null != memberField){
            memberField.setShown(enabled);
            board.getItem(19).setShown(enabled);
        }
    }
    
    /**
     * Places widgets top-down, advancing y mostly by the player choice's height as the row pitch;
     * the ids given here are the ones updateInfo and commandAction look up.
     */
    private void buildLayout( ScreenManager layout, int w, int h, int playerIndex){
        int x = 2;
        int y = 2;
        Font normalFont = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        Font boldFont = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        int labelWidth = 0;

        String dateLabel = LocalizedStrings.getString(LocalizedStrings.dateLabel);
        String courseLabel = LocalizedStrings.getString(LocalizedStrings.courseLabel);
        String ratingLabel = LocalizedStrings.getString( LocalizedStrings.ratingLabel);
        int valueX = 0;
        // The value column starts past the widest of these three bold labels plus 16 pixels: a
        // widest label of 40 gives valueX 56 and valueWidth w-58.
        if ( (labelWidth = boldFont.stringWidth(dateLabel)) > valueX) {
            valueX = labelWidth;
        }

        if ( (labelWidth = boldFont.stringWidth(courseLabel)) > valueX) {
            valueX = labelWidth;
        }

        if ( (labelWidth = boldFont.stringWidth(ratingLabel)) > valueX) {
            valueX = labelWidth;
        }
        valueX += 8 * 2;
        int valueWidth = w - valueX -2;

        String dateText = null;
        if ( round != null){
            dateText = ScoreFormat.formatDate(round.startedAt);
        }

        String courseText = null;
        if ( this.course != null){
            courseText = this.course.name;
        }

        CourseChoice playerChoice = new CourseChoice(16, x, y, w - 4, boldFont);
        int playerCount = GameState.getPlayerCount();
        for (int i=0;i < playerCount; i++){
            playerChoice.addString(GameState.getPlayer( i).note);
        }
        // Preselects the player the screen was opened for.
        playerChoice.setIndex(playerIndex);
        layout.add(playerChoice);
        y += playerChoice.height + 2;

        layout.add(new LabelItem(0, x, y, dateLabel, boldFont));
        layout.add(new LabelItem(1, valueX, y, dateText, normalFont));
        y += playerChoice.height;

        layout.add(new LabelItem(2, x, y, courseLabel, boldFont));

        UiWidget courseName = new LabelItem(3, valueX, y, courseText, normalFont);
        // A course name wider than the screen gets two lines of height and is clamped to the width
        // left after valueX.
        if (courseText != null && valueX + normalFont.stringWidth(courseText) > w) {
            courseName.height = normalFont.getHeight() * 2;
            courseName.width = w - valueX ;
        }
        layout.add(courseName);
        y += courseName.height;

        layout.add(new LabelItem(4, x, y, LocalizedStrings.getString(LocalizedStrings.teesLabel), boldFont));
        LabelItem tees = new LabelItem(5, valueX, y, null, normalFont);
        tees.width = valueWidth;
        layout.add(tees);
        y += playerChoice.height;

        layout.add(new LabelItem(6, x, y, ratingLabel, boldFont));
        layout.add(new LabelItem(7, valueX, y, null,normalFont));
        // reserves the width of the largest value
        UiWidget item  = new LabelItem(7, valueX, y, "99.9",normalFont);
        // The "99.9" text only sized the widget; it is blanked so nothing shows until updateInfo
        // writes the rating.
        item.text = "";
        layout.add(item);
        // Starts a second column position from the member-number label width plus 10; this valueX
        // is reused for the slope, handicap, score, ESC and member rows.
        valueX = 10;
        valueX += boldFont.stringWidth(LocalizedStrings.getString( LocalizedStrings.memberNumber));
        item = new LabelItem( 8, valueX , y, LocalizedStrings.getString( LocalizedStrings.slopeLabel),boldFont);
        layout.add(item);
        // Slope value sits 8 pixels right of its label, sized for "999" and then blanked like the
        // rating.
        item = new LabelItem( 9, valueX + item.width+8, y, "999",normalFont);
        item.text= "";
        layout.add(item);

        y += playerChoice.height + 6;
        valueWidth = w - valueX -2;

        layout.add(new LabelItem(10, x, y, LocalizedStrings.getString(LocalizedStrings.hdcpColon), boldFont));
        LabelItem hdcp = new LabelItem(11, valueX, y, null, normalFont);
        hdcp.width = valueWidth;
        layout.add(hdcp);
        y += playerChoice.height;

        layout.add(new LabelItem(12, x, y, LocalizedStrings.getString(LocalizedStrings.grossScoreLabel), boldFont));
        LabelItem grossScore = new LabelItem(13, valueX, y, null, normalFont);
        grossScore.width = valueWidth;
        layout.add(grossScore);
        y += playerChoice.height;

        layout.add(new LabelItem(14, x, y, LocalizedStrings.getString(LocalizedStrings.adjustedScore), boldFont));
        LabelItem adjustedScore = new LabelItem(15, valueX, y, null, boldFont);
        adjustedScore.width = valueWidth;
        layout.add(adjustedScore);

        y += playerChoice.height + 6;

        layout.add(new LabelItem(17, x, y, LocalizedStrings.getString(LocalizedStrings.escMethod), boldFont));

        CourseChoice escChoice = new CourseChoice(18, valueX, y, w -2 -2, normalFont);
        escChoice.addString("USGA");
        escChoice.addString("RCGA");
        // Restores the last ESC method from slot 2; index 0 is USGA and 1 is RCGA, matching the
        // switch in updateInfo.
        escChoice.setIndex(TellaNia.database.settings.getInt(2));
        layout.add(escChoice);

        y += playerChoice.height;
        // the member number row is only added when it fits on the screen
        if ( y + playerChoice.height < h) {
            
            layout.add(new LabelItem(19, x, y, LocalizedStrings.getString(LocalizedStrings.memberNumber), boldFont));
            TextInputItem memberField = new TextInputItem(20, valueX, y, 10, normalFont, 8);
            memberField.setText(TellaNia.database.settings.getString(3));
            item = memberField;
            item.focusable = false;
            layout.add( item);
        }
    }
}
