package unnamed;

import com.tellania.midlet.TellaNia;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;

/**
 * Form for adjusting the usable screen size.
 */
public final class HandicapForm extends Form implements CommandListener, GameEventListener, Painter {

	/**
	 * Previous Form.
	 */
	private Displayable previous;

	/**
	 * Ok/Done Command.
	 */
	private Command okCommand;

	/**
	 * Back/Cancel Command.
	 */
	private Command backCommand;

	/**
	 * Reset Command.
	 */
	private Command defaultsCommand;

	/**
	 * Help Command.
	 */
	private Command helpCommand;

	/**
	 * Widget collection.
	 */
	private CourseView layout;

	/**
	 * ScoreTableRenderer drawing class.
	 */
	private ScoreTableRenderer summaryTable;

	/**
	 * Screen width.
	 */
	private int formWidth;

	/**
	 * Screen height.
	 */
	private int formHeight;

	/**
	 * Width adjustment.
	 */
	private int handicapFront;

	/**
	 * Height adjustment.
	 */
	private int handicapBack;

	/**
	 * Focused widget id.
	 */
	private int focusIndex;

	/**
	 * HandicapForm Constructor.
	 *
	 * @param previous Previous form.
	 */
	public HandicapForm(Displayable previous) {

		// Super
		super(LocalizedStrings.getString(LocalizedStrings.screenSize));

		// Previous Form
		this.previous = previous;

		// Commands
		okCommand = new Command(LocalizedStrings.getString(LocalizedStrings.done), DeviceProfile.highlightOffset, 1);
		backCommand = new Command(LocalizedStrings.getString(LocalizedStrings.cancel), DeviceProfile.columnSpacing, 2);
		defaultsCommand = new Command(LocalizedStrings.getString(LocalizedStrings.reset), Command.SCREEN, 3);
		helpCommand = new Command(LocalizedStrings.getString(LocalizedStrings.help), Command.SCREEN, 4);
		addCommand(okCommand);
		addCommand(backCommand);
		addCommand(defaultsCommand);
		addCommand(helpCommand);

		// Screen size
		formWidth = getWidth();
		formHeight = getHeight();
		if (0 == formWidth) {
			formWidth = TellaNia.screenWidth;
			formHeight = TellaNia.screenHeight;
		}

		// Size adjustment
		handicapFront = TellaNia.database.settings.getAdjWidth();
		handicapBack = TellaNia.database.settings.getAdjHeight();

		// Initial focused widget
		focusIndex = 3;

		// Layout controls
		buildLayout(formWidth - handicapFront, formHeight - handicapBack);

		// Command listener
		setCommandListener(this);

	} // END HandicapForm

	/**
	 * Build or rebuild the screen layout using the given size.
	 *
	 * @param contentWidth  Content width.
	 * @param contentHeight Content height.
	 */
	private void buildLayout(int contentWidth, int contentHeight) {

		// Clear old layout
		if (null != layout) {
			delete(0);
		}

		// Create new layout
		layout = new CourseView(TellaNia.display, contentWidth, contentHeight);
		append(layout);

		// Fonts
		Font textArialPlain = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
		Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		Font textSystemPlain = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

		// Pixel offsets
		int labelX = 2;
		int labelY = 2;

		// "Width:" label
		UiWidget labelWidth = new LabelItem(0, labelX, labelY, LocalizedStrings.getString(LocalizedStrings.widthLabel), textArialPlain);
		int rowY = labelY + labelWidth.height;
		layout.add(labelWidth);

		// "Height:" label
		UiWidget labelHeight = new LabelItem(4, labelX, rowY, LocalizedStrings.getString(LocalizedStrings.heightLabel), textArialPlain);
		layout.add(labelHeight);

		// x-axis right column
		labelX += labelHeight.width + 8;

		// Field for screen width
		UiWidget fieldWidth = new LabelItem(1, labelX, labelY, Integer.toString(formWidth), textArialPlain);
		layout.add(fieldWidth);

		// Field for screen height
		UiWidget fieldHeight = new LabelItem(5, labelX, rowY, Integer.toString(formHeight), textArialPlain);
		layout.add(fieldHeight);

		// x-axis right column
		labelX += fieldHeight.width + 24;

		// "Adj:" label
		UiWidget labelAdj = new LabelItem(2, labelX, labelY, LocalizedStrings.getString(LocalizedStrings.adjLabel), textArialPlain);
		layout.add(labelAdj);

		// "Adj:" label of the height row
		UiWidget labelWidthAdj = new LabelItem(6, labelX, rowY, LocalizedStrings.getString(LocalizedStrings.adjLabel), textArialPlain);
		layout.add(labelWidthAdj);

		// x-axis right column
		labelX += labelWidthAdj.width + 8;

		// Field for width adjustment
		TextInputItem adjWidth = new TextInputItem(3, labelX, labelY, 2, textArialPlain, 8);
		if (handicapFront > 0) {
			adjWidth.setText(Integer.toString(handicapFront));
		}
		layout.add(adjWidth);

		// Field for height adjustment
		TextInputItem adjHeight = new TextInputItem(7, labelX, rowY, 2, textArialPlain, 8);
		if (handicapBack > 0) {
			adjHeight.setText(Integer.toString(handicapBack));
		}
		layout.add(adjHeight);

		// Layout offsets
		int tableTop = rowY + ((UiWidget) adjHeight).height + 8;
		int tableHeight = contentHeight - tableTop;

		// Extra offsets
		int extra = 0;

		// Number spacing
		int headerWidth = textSystemPlain.stringWidth(LocalizedStrings.getString(LocalizedStrings.scoreLower)) + 4;
		int scoreWidth = textSystemPlain.stringWidth("100") + extra + 4;
		int holeWidth = contentWidth - headerWidth - scoreWidth; // Total hole widths
		holeWidth /= 9;

		// Drawing class
		summaryTable = new ScoreTableRenderer(contentWidth, headerWidth, holeWidth, scoreWidth, textSystemPlain, textSystemPlain, textSystemPlain);

		// Test drawing class
		UiWidget testTable = new PaintItem(8, 0, tableTop, contentWidth, tableHeight, this);
		layout.add(testTable);

		// Widget activity listener
		layout.addListener(this);

		// Set focus
		layout.selectItem(focusIndex);

	} // END buildLayout

	/**
	 * Respond to screen selections.
	 *
	 * @param c Command selected.
	 * @param s Current Screen.
	 */
	public final void commandAction(Command c, Displayable s) {

		Display next = null;
		Displayable form = null;

		// Ok/Done
		if (c == okCommand) {
			TellaNia.database.settings.setAdjWidth(handicapFront);
			TellaNia.database.settings.setAdjHeight(handicapBack);
			TellaNia.setFormMetrics();
			// Rebuild the rounds screen behind the settings form
			if (previous instanceof SettingsForm2) {
				SettingsForm2 settings = (SettingsForm2) previous;
				if (settings.previous instanceof RoundsScreen) {
					settings.previous = new RoundsScreen();
				}
			}
			next = TellaNia.display;
			form = previous;
		}

		// Back/Cancel
		else if (c == backCommand) {
			next = TellaNia.display;
			form = previous;
		}

		// Reset
		else if (c == defaultsCommand) {
			TellaNia.setDefaultFormAdj();
			handicapFront = TellaNia.database.settings.getAdjWidth();
			handicapBack = TellaNia.database.settings.getAdjHeight();
			buildLayout(formWidth - handicapFront, formHeight - handicapBack);
			return;
		}

		// Help
		else if (c == helpCommand) {
			next = TellaNia.display;
			form = new MessageForm(this, LocalizedStrings.screenSizeHelp);
		}

		// Call on next screen
		if (null != next) {
			next.setCurrent(form);
		}

	} // END commandAction

	/**
	 * From GameEventListener, respond to widget activity.
	 *
	 * @param widget Activity widget.
	 * @param action Activity action.
	 * @param obj Activity data.
	 */
	public final void onItemEvent(UiWidget widget, int action, Object obj) {
		// Key
		if (action == 2) {
			switch (widget.id) {

				// Width adjustment
				case 3:
					try {
						handicapFront = Integer.parseInt(widget.text);
					} catch (Exception e) {
						handicapFront = 0;
					}
					if (handicapFront > 32) {
						handicapFront = 32;
					}
					break;

				// Height adjustment
				case 7:
					try {
						handicapBack = Integer.parseInt(widget.text);
					} catch (Exception e) {
						handicapBack = 0;
					}
					if (handicapBack > 32) {
						handicapBack = 32;
					}
					break;

			}
			buildLayout(formWidth - handicapFront, formHeight - handicapBack);
		}

		// Focus
		else if (action == 1) {
			focusIndex = widget.id;
		}
	} // END onFieldChanged

	/**
	 * Implementation of Painter interface.
	 * Draw a sample score table and device information.
	 *
	 * @param g Graphics class
	 * @param item PaintItem object
	 */
	public final void paint(Graphics g, PaintItem item) {

		// Top offset
		int y = item.top;

		// Table label arrays
		int[] labels = new int[9];
		int[] pars = new int[9];
		int[] dummyCols = new int[9];
		String[] tableData = new String[9];

		// Example parTable data
		for (int i = 0; i < 9; ++i) {
			labels[i] = i + 1;
			pars[i] = 4;
		}
		pars[7] = 3;
		pars[1] = 3;
		pars[8] = 5;
		pars[4] = 5;

		// Example stroke data
		for (int i = 0; i < 9; ++i) {
			tableData[i] = Integer.toString(pars[i]);
			dummyCols[i] = 5;
		}

		// Hole labels
		y += summaryTable.drawRow(g, 0, y, LocalizedStrings.getString(LocalizedStrings.holeLower), LocalizedStrings.getString(LocalizedStrings.inLower), labels, true);

		// Stroke values
		y += summaryTable.drawRow(g, 0, y, LocalizedStrings.getString(LocalizedStrings.scoreLower), "36", tableData, dummyCols);

		// Par values
		int rowHeight = summaryTable.drawRow(g, 0, y, LocalizedStrings.getString(LocalizedStrings.parLower), "36", pars, false);
		y += rowHeight + 8;

		// Platform name
		g.setColor(0x000000);
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		String platform = System.getProperty("microedition.platform");
		if (platform != null) {
			g.drawString(platform, 2, y, Graphics.LEFT | Graphics.TOP);
		}
		y += rowHeight + 4;

		// Information lines
		g.drawString(LocalizedStrings.getString(LocalizedStrings.scrollBarLine1), 2, y, Graphics.LEFT | Graphics.TOP);
		y += rowHeight;
		g.drawString(LocalizedStrings.getString(LocalizedStrings.scrollBarLine2), 2, y, Graphics.LEFT | Graphics.TOP);

		y += rowHeight;
		g.drawString(LocalizedStrings.getString(LocalizedStrings.scrollBarLine3), 2, y, Graphics.LEFT | Graphics.TOP);

	} // END paint

} // END HandicapForm
