/*
 * Edits one hole's packed per-player values for a side game, offering a popup choice from 0 to 7
 * for each marked player. The constructor unpacks each marked player's 3-bit field from the hole
 * score into a ChoiceGroup and records the pair in slots. The done command packs every choice
 * back, persists the model and returns to the round screen.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;

/** An editing form for choosing a 3-bit value on one hole for each player in a side game.
 */
public final class SlotEditForm extends Form implements CommandListener {

	private RoundScreen returnTo;
	private CourseStore2 model;
	private HoleState game; 
	private int holeIndex;

	private Command okCommand;

	/**
	 * Holds one SlotChoice per marked player, in player order; the bits of unmarked players are
	 * never touched.
	 */
	private Vector slots;
	
	public SlotEditForm(RoundScreen returnTo, CourseStore2 model, HoleState game, int holeIndex) {
		super("");
		
		this.returnTo = returnTo;
		this.model = model;
		this.game = game;
		this.holeIndex = holeIndex;
		
		setTitle(LocalizedStrings.format(LocalizedStrings.pointsHoleFormat, game.getName(), Integer.toString(holeIndex+1)));
		setCommandListener(this);
		
		okCommand = new Command(LocalizedStrings.getString(LocalizedStrings.done), Command.OK, 1);
		addCommand(okCommand);
		
		String[] options = new String[] { "0", "1", "2", "3", "4", "5", "6", "7" };
		short[] holeScores = game.getHoleScores();
		
		slots = new Vector(5);
		for (int player=0; player<5; player++) {
			if (game.isMarked(player)) {
				StringItem description = new StringItem(null, GameState.getPlayer(player).note);
				description.setLayout(Item.LAYOUT_2 | Item.LAYOUT_NEWLINE_BEFORE);
				description.setPreferredSize(3*returnTo.getWidth()/4, -1);
				ChoiceGroup selection = new ChoiceGroup(null, ChoiceGroup.POPUP, options, null);
				// Each player owns 3 bits at offset player*3; for example, player 2 reads bits 6
				// to 8, so a hole score of 0x1C0 selects 7.
				selection.setSelectedIndex((holeScores[holeIndex] >> player*3) & 7, true);
				selection.setLayout(Item.LAYOUT_2);
				append(description);
				append(selection);
				
				slots.addElement(new SlotChoice(player, selection));
			}
		}
	}
	
	private static final class SlotChoice {
		public short player;
		public ChoiceGroup choice;
		
		SlotChoice(int player, ChoiceGroup choice) {
			this.player = (short) player;
			this.choice = choice;
		}
	}
	
	public final void commandAction(Command command, Displayable displayable) {
		if (command == okCommand) {
			short[] holeScores = game.getHoleScores();
			for (Enumeration slotChoices=slots.elements(); slotChoices.hasMoreElements(); ) {
				SlotChoice slot = (SlotChoice) slotChoices.nextElement();
				short value = (short) slot.choice.getSelectedIndex();
				// The player's field is cleared before the new value is OR-ed in, or old bits
				// would survive. Five players use bits 0 to 14, so the result fits in a short.
				holeScores[holeIndex] &= ~(7 << slot.player*3);
				holeScores[holeIndex] |= value << slot.player*3;
			}
	
			// store the edited hole scores and return
			model.persist();
			// Refreshing after persist lets the round screen show the stored values.
			returnTo.refreshFields();
			GameState.getDisplay().setCurrent(returnTo);
		}
	}

}
