package unnamed;

import com.tellania.midlet.TellaNia;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;

public final class HoleScoreScreen extends BaseForm implements CommandListener, GameEventListener {
    
    private Displayable parent;

    private Command doneCommand;
    
    private Command clearCommand;

    private ScreenManager board;

    private GameData course;

    private Round holes;

    public HoleScoreScreen(Displayable parent, int holeNumber) {
        super(LocalizedStrings.getString(LocalizedStrings.postRound));
        
        this.parent = parent;

        course = GameState.getCourse();
        holes = GameState.getSettings();

        CourseView layoutScreen = new CourseView(TellaNia.display, getWidth(), getHeight());
        append(layoutScreen);
        
        board = layoutScreen;
        
        if (TellaNia.mfg == 4 && !layoutScreen.hasPointerEvents()){
            clearCommand = new Command(LocalizedStrings.getString( LocalizedStrings.selectChange),  Command.SCREEN, 0);
            addCommand( clearCommand);
        }
        doneCommand = new Command(LocalizedStrings.getString(LocalizedStrings.back), DeviceProfile.labelOffset, 1);
        addCommand(doneCommand);

        buildLayout(board, getWidth(), getHeight(), holeNumber);
        
        board.addListener(this);
        board.selectItem(16);
        updateInfo();
        setCommandListener(this);
    }
    
    public final void commandAction(Command command, Displayable displayable) {
        if (command == doneCommand) {
            UiWidget tmp = board.getItem(20);
            if (null != tmp){
                TellaNia.database.settings.setString(3, tmp.text);
                TellaNia.database.saveSettings();
            }
            TellaNia.display.setCurrent(parent);
        } else if (command == clearCommand){
            board.clear();
        }
    }

    public final void onItemEvent(UiWidget uiwidget, int i, Object obj) {
        if ( i == 2){
            updateInfo();      
            if ( uiwidget.id == 18){
                TellaNia.database.settings.setInt(2, ((SelectionControl)uiwidget).getIndex());
                TellaNia.database.saveSettings();
            }
        }
    }

    private void updateInfo() {
        if ( null == course) return;
        
        int holeIndex = ((SelectionControl)board.getItem(16)).getIndex();
        int hcptype = ((SelectionControl)board.getItem(18)).getIndex();

        CourseInfo playerInfo = holes.holeScores[holeIndex];
        HoleInfo courseInfo = course.players[playerInfo.teeIndex];
        byte handicap = playerInfo.handicap;
        GameSettings hole = GameState.getHole(holeIndex);
        int lvl = hole.level;
        // maximum strokes counted on a hole
        int pocketStroke = 10;
        if (hcptype == 0 && handicap >= 10) {
            if (handicap <= 19) {
                pocketStroke = 7;
            } else if (handicap <= 29) {
                pocketStroke = 8;
            } else if (handicap <= 39) {
                pocketStroke = 9;
            }
        }
            
        int adjustedScore = 0;
        int totalStroke = 0;
        for (int x=0;x<18;x++) {
            byte count = playerInfo.getStrokes(x);
            totalStroke += count;
            int n = courseInfo.getPar(x);
            // limits relative to the hole's par
            switch (hcptype) {
              case 0:
                if (handicap <= 9) {
                  pocketStroke = n + 2;
                }
                break;
              case 1:
                if (handicap <= 0) {
                  pocketStroke = n + 1;
                } else if (handicap <= 18) {
                  pocketStroke = n + 2;
                } else if (handicap <= 32) {
                  pocketStroke = n + 3;
                } else {
                  pocketStroke = n + 4;
                }
                break;
              default:
                break;
            }
            if (count < pocketStroke) {
                adjustedScore += count;
            } else {
                adjustedScore += pocketStroke;
            }
        }
        String strhandicap;
        if ( handicap < 0){
            strhandicap = new StringBuffer().append("+").append(Integer.toString(-handicap)).toString();
        } else {
            strhandicap = Integer.toString(handicap);
        }
        
        board.setTitle(5, courseInfo.name);
        board.setTitle(7, ScoreFormat.formatScore(courseInfo.getRating(lvl), 4));
        board.setTitle(9, Integer.toString(courseInfo.getSlope(lvl)));
        board.setTitle(11, strhandicap);
        board.setTitle(13, Integer.toString(totalStroke));
        board.setTitle(15, Integer.toString(adjustedScore));
        boolean enabled = ( hole.timestamp == 1L);

        UiWidget tmp = board.getItem(20);
        if ( null != tmp){
            tmp.setEnabledState(enabled);
            board.getItem(19).setEnabledState(enabled);
        }
    }
    
    private void buildLayout( ScreenManager layout, int w, int h, int select){
        int x = 2;
        int y = 2;
        Font ft_normal = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        Font ft_bold = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        int punctWidth = 0;

        String date = LocalizedStrings.getString(LocalizedStrings.dateLabel);
        String course = LocalizedStrings.getString(LocalizedStrings.courseLabel);
        String rating = LocalizedStrings.getString( LocalizedStrings.ratingLabel);
        int hLabelX = 0;
        if ( (punctWidth = ft_bold.stringWidth(date)) > hLabelX) {
            hLabelX = punctWidth;
        }

        if ( (punctWidth = ft_bold.stringWidth(course)) > hLabelX) {
            hLabelX = punctWidth;
        }

        if ( (punctWidth = ft_bold.stringWidth(rating)) > hLabelX) {
            hLabelX = punctWidth;
        }
        hLabelX += 8 * 2;
        int itemW = w - hLabelX -2;

        String tmp = null;
        if ( holes != null){
            tmp = ScoreFormat.formatDate(holes.startedAt);
        }

        String courseText = null;
        if ( this.course != null){
            courseText = this.course.name;
        }

        CourseChoice printSel = new CourseChoice(16, x, y, w - 4, ft_bold);
        int groupNumber = GameState.getSelectedGroup();
        for (int i=0;i < groupNumber; i++){
            printSel.setLabel(GameState.getHole( i).note);
        }
        printSel.setIndex(select);
        layout.add(printSel);
        y += printSel.height + 2;

        layout.add(new LabelItem(0, x, y, date, ft_bold));
        layout.add(new LabelItem(1, hLabelX, y, tmp, ft_normal));
        y += printSel.height;

        layout.add(new LabelItem(2, x, y, course, ft_bold));

        UiWidget courseName = new LabelItem(3, hLabelX, y, courseText, ft_normal);
        if (courseText != null && hLabelX + ft_normal.stringWidth(courseText) > w) {
            courseName.height = ft_normal.getHeight() * 2;
            courseName.width = w - hLabelX ;
        }
        layout.add(courseName);
        y += courseName.height;

        layout.add(new LabelItem(4, x, y, LocalizedStrings.getString(LocalizedStrings.teesLabel), ft_bold));
        LabelItem tees = new LabelItem(5, hLabelX, y, null, ft_normal);
        tees.width = itemW;
        layout.add(tees);
        y += printSel.height;

        layout.add(new LabelItem(6, x, y, rating, ft_bold));
        layout.add(new LabelItem(7, hLabelX, y, null,ft_normal));
        // reserves the width of the largest value
        UiWidget tmpitem  = new LabelItem(7, hLabelX, y, "99.9",ft_normal);
        tmpitem.text = "";
        layout.add(tmpitem);
        hLabelX = 10;
        hLabelX += ft_bold.stringWidth(LocalizedStrings.getString( LocalizedStrings.memberNumber));
        tmpitem = new LabelItem( 8, hLabelX , y, LocalizedStrings.getString( LocalizedStrings.slopeLabel),ft_bold);
        layout.add(tmpitem);
        tmpitem = new LabelItem( 9, hLabelX + tmpitem.width+8, y, "999",ft_normal);
        tmpitem.text= "";
        layout.add(tmpitem);

        y += printSel.height + 6;
        itemW = w - hLabelX -2;

        layout.add(new LabelItem(10, x, y, LocalizedStrings.getString(LocalizedStrings.hdcpColon), ft_bold));
        LabelItem hdcp = new LabelItem(11, hLabelX, y, null, ft_normal);
        hdcp.width = itemW;
        layout.add(hdcp);
        y += printSel.height;

        layout.add(new LabelItem(12, x, y, LocalizedStrings.getString(LocalizedStrings.grossScoreLabel), ft_bold));
        LabelItem grossScore = new LabelItem(13, hLabelX, y, null, ft_normal);
        grossScore.width = itemW;
        layout.add(grossScore);
        y += printSel.height;

        layout.add(new LabelItem(14, x, y, LocalizedStrings.getString(LocalizedStrings.adjustedScore), ft_bold));
        LabelItem adjustedScore = new LabelItem(15, hLabelX, y, null, ft_bold);
        adjustedScore.width = itemW;
        layout.add(adjustedScore);

        y += printSel.height + 6;

        layout.add(new LabelItem(17, x, y, LocalizedStrings.getString(LocalizedStrings.escMethod), ft_bold));

        CourseChoice hcpchoice = new CourseChoice(18, hLabelX, y, w -2 -2, ft_normal);
        hcpchoice.setLabel("USGA");
        hcpchoice.setLabel("RCGA");
        hcpchoice.setIndex(TellaNia.database.settings.getInt(2));
        layout.add(hcpchoice);

        y += printSel.height;
        // the member number row is only added when it fits on the screen
        if ( y + printSel.height < h) {
            
            layout.add(new LabelItem(19, x, y, LocalizedStrings.getString(LocalizedStrings.memberNumber), ft_bold));
            TextInputItem txtFld = new TextInputItem(20, hLabelX, y, 10, ft_normal, 8);
            txtFld.setText(TellaNia.database.settings.getString(3));
            tmpitem = txtFld;
            tmpitem.focusable = false;
            layout.add( tmpitem);
        }
    }
}
