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
	private ScoreTableRenderer sampleTable;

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
	private int adjWidth;

	/**
	 * Height adjustment.
	 */
	private int adjHeight;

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
		okCommand = new Command(LocalizedStrings.getString(LocalizedStrings.done), DeviceProfile.doneCommandType, 1);
		backCommand = new Command(LocalizedStrings.getString(LocalizedStrings.cancel), DeviceProfile.cancelCommandType, 2);
		defaultsCommand = new Command(LocalizedStrings.getString(LocalizedStrings.reset), Command.SCREEN, 3);
		helpCommand = new Command(LocalizedStrings.getString(LocalizedStrings.help), Command.SCREEN, 4);
		addCommand(okCommand);
		addCommand(backCommand);
		addCommand(defaultsCommand);
		addCommand(helpCommand);

		// Screen size
		formWidth = getWidth();
		formHeight = getHeight();
		// A zero width means the form has no size yet, so both dimensions come from the stored
		// screen size.
		if (0 == formWidth) {
			formWidth = TellaNia.screenWidth;
			formHeight = TellaNia.screenHeight;
		}

		// Size adjustment
		adjWidth = TellaNia.database.settings.getAdjWidth();
		adjHeight = TellaNia.database.settings.getAdjHeight();

		// Initial focused widget
		focusIndex = 3;

		// Layout controls
		buildLayout(formWidth - adjWidth, formHeight - adjHeight);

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
			// The layout is the form's only item, so index 0 removes the old one before the new
			// one is appended.
			delete(0);
		}

		// Create new layout
		layout = new CourseView(TellaNia.display, contentWidth, contentHeight);
		append(layout);

		// Fonts
		Font mediumFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
		Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

		// Pixel offsets
		int labelX = 2;
		int labelY = 2;

		// "Width:" label
		UiWidget labelWidth = new LabelItem(0, labelX, labelY, LocalizedStrings.getString(LocalizedStrings.widthLabel), mediumFont);
		// The second row starts one label height below the first.
		int rowY = labelY + labelWidth.height;
		layout.add(labelWidth);

		// "Height:" label
		UiWidget labelHeight = new LabelItem(4, labelX, rowY, LocalizedStrings.getString(LocalizedStrings.heightLabel), mediumFont);
		layout.add(labelHeight);

		// x-axis right column
		labelX += labelHeight.width + 8;

		// Field for screen width
		UiWidget fieldWidth = new LabelItem(1, labelX, labelY, Integer.toString(formWidth), mediumFont);
		layout.add(fieldWidth);

		// Field for screen height
		UiWidget fieldHeight = new LabelItem(5, labelX, rowY, Integer.toString(formHeight), mediumFont);
		layout.add(fieldHeight);

		// x-axis right column
		labelX += fieldHeight.width + 24;

		// "Adj:" label
		UiWidget labelAdj = new LabelItem(2, labelX, labelY, LocalizedStrings.getString(LocalizedStrings.adjLabel), mediumFont);
		layout.add(labelAdj);

		// "Adj:" label of the height row
		UiWidget labelHeightAdj = new LabelItem(6, labelX, rowY, LocalizedStrings.getString(LocalizedStrings.adjLabel), mediumFont);
		layout.add(labelHeightAdj);

		// x-axis right column
		labelX += labelHeightAdj.width + 8;

		// Field for width adjustment
		TextInputItem adjWidthField = new TextInputItem(3, labelX, labelY, 2, mediumFont, 8);
		// Zero leaves the field empty rather than showing 0.
		if (adjWidth > 0) {
			adjWidthField.setText(Integer.toString(adjWidth));
		}
		layout.add(adjWidthField);

		// Field for height adjustment
		TextInputItem adjHeightField = new TextInputItem(7, labelX, rowY, 2, mediumFont, 8);
		if (adjHeight > 0) {
			adjHeightField.setText(Integer.toString(adjHeight));
		}
		layout.add(adjHeightField);

		// Layout offsets
		int tableTop = rowY + adjHeightField.height + 8;
		// The table gets whatever height is left below the input rows; this value is not clamped.
		int tableHeight = contentHeight - tableTop;

		// Extra offsets
		int extra = 0;

		// Number spacing
		int headerWidth = smallFont.stringWidth(LocalizedStrings.getString(LocalizedStrings.scoreLower)) + 4;
		// Score column is sized for a three-digit value plus 4 px.
		int scoreWidth = smallFont.stringWidth("100") + extra + 4;
		int holeWidth = contentWidth - headerWidth - scoreWidth; // Total hole widths
		// Nine equal hole columns share the rest, and the remainder is left unused. E.g. width
		// 176, header 30, score 22: 124 / 9 = 13 px per hole, 7 px spare.
		holeWidth /= 9;

		// Drawing class
		sampleTable = new ScoreTableRenderer(contentWidth, headerWidth, holeWidth, scoreWidth, smallFont, smallFont, smallFont);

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
			// Adjustments are stored only on Done; Cancel leaves the settings as they were.
			TellaNia.database.settings.setAdjWidth(adjWidth);
			TellaNia.database.settings.setAdjHeight(adjHeight);
			TellaNia.setFormMetrics();
			// Rebuild the rounds screen behind the settings form
			if (previous instanceof SettingsForm2) {
				SettingsForm2 settings = (SettingsForm2) previous;
				// A RoundsScreen built before setFormMetrics is replaced so it is created anew.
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
			// Reset reloads the stored adjustments and redraws without leaving the form.
			TellaNia.setDefaultFormAdj();
			adjWidth = TellaNia.database.settings.getAdjWidth();
			adjHeight = TellaNia.database.settings.getAdjHeight();
			buildLayout(formWidth - adjWidth, formHeight - adjHeight);
			return;
		}

		// Help
		else if (c == helpCommand) {
			next = TellaNia.display;
			// Help is given this form as its previous screen, so the unsaved adjustments stay in
			// this instance.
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
	 * @param item Activity widget.
	 * @param event Activity action.
	 * @param data Activity data.
	 */
	public final void onItemEvent(UiWidget item, int event, Object data) {
		// Key
		if (event == 2) {
			// Event 2 is a key event; only ids 3 and 7 change a value, but every key event
			// rebuilds the layout.
			switch (item.id) {

				// Width adjustment
				case 3:
					try {
						adjWidth = Integer.parseInt(item.text);
					} catch (Exception e) {
						// Empty or non-numeric text counts as no adjustment.
						adjWidth = 0;
					}
					// Only an upper cap of 32 px is applied.
					if (adjWidth > 32) {
						adjWidth = 32;
					}
					break;

				// Height adjustment
				case 7:
					try {
						adjHeight = Integer.parseInt(item.text);
					} catch (Exception e) {
						adjHeight = 0;
					}
					if (adjHeight > 32) {
						adjHeight = 32;
					}
					break;

			}
			// Rebuilding lets the sample table reflect the new content size at once.
			buildLayout(formWidth - adjWidth, formHeight - adjHeight);
		}

		// Focus
		else if (event == 1) {
			// Event 1 records the focused id so buildLayout can restore it.
			focusIndex = item.id;
		}
	} // END onItemEvent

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
		int[] styles = new int[9];
		String[] tableData = new String[9];

		// Example parTable data
		for (int i = 0; i < 9; ++i) {
			labels[i] = i + 1;
			pars[i] = 4;
		}
		// Sample front nine: two par 3s, two par 5s and five par 4s sum to 36, matching the "36"
		// totals drawn below.
		pars[7] = 3;
		pars[1] = 3;
		pars[8] = 5;
		pars[4] = 5;

		// Example stroke data
		for (int i = 0; i < 9; ++i) {
			// Sample strokes equal par on every hole.
			tableData[i] = Integer.toString(pars[i]);
			styles[i] = 5;
		}

		// Hole labels
		y += sampleTable.drawRow(g, 0, y, LocalizedStrings.getString(LocalizedStrings.holeLower), LocalizedStrings.getString(LocalizedStrings.inLower), labels, true);

		// Stroke values
		y += sampleTable.drawRow(g, 0, y, LocalizedStrings.getString(LocalizedStrings.scoreLower), "36", tableData, styles);

		// Par values
		int rowHeight = sampleTable.drawRow(g, 0, y, LocalizedStrings.getString(LocalizedStrings.parLower), "36", pars, false);
		// 8 px gap after the table.
		y += rowHeight + 8;

		// Platform name
		g.setColor(0x000000);
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		String platform = System.getProperty("microedition.platform");
		if (platform != null) {
			g.drawString(platform, 2, y, Graphics.LEFT | Graphics.TOP);
		}
		// The line advances even when the platform property is null, so the information lines keep
		// their place.
		y += rowHeight + 4;

		// Information lines
		g.drawString(LocalizedStrings.getString(LocalizedStrings.scrollBarLine1), 2, y, Graphics.LEFT | Graphics.TOP);
		y += rowHeight;
		g.drawString(LocalizedStrings.getString(LocalizedStrings.scrollBarLine2), 2, y, Graphics.LEFT | Graphics.TOP);

		y += rowHeight;
		g.drawString(LocalizedStrings.getString(LocalizedStrings.scrollBarLine3), 2, y, Graphics.LEFT | Graphics.TOP);

	} // END paint

} // END HandicapForm
