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

/** An editing form for choosing a 3-bit value for each enabled slot of a profile code.
 */
public final class SlotEditForm extends Form implements CommandListener {

	private RoundScreen returnTo;
	private CourseStore2 model;
	private HoleState profile; 
	private int index;

	private Command okCommand;

	private Vector slots;
	
	public SlotEditForm(RoundScreen returnTo, CourseStore2 model, HoleState profile, int index) {
		super("");
		
		this.returnTo = returnTo;
		this.model = model;
		this.profile = profile;
		this.index = index;
		
		setTitle(LocalizedStrings.format(LocalizedStrings.pointsHoleFormat, profile.getName(), Integer.toString(index+1)));
		setCommandListener(this);
		
		okCommand = new Command(LocalizedStrings.getString(LocalizedStrings.done), Command.OK, 1);
		addCommand(okCommand);
		
		String[] options = new String[] { "0", "1", "2", "3", "4", "5", "6", "7" };
		short[] code = profile.getHoleScores();
		
		slots = new Vector(5);
		for (int s=0; s<5; s++) {
			if (profile.isMarked(s)) {
				StringItem description = new StringItem(null, GameState.getHole(s).note);
				description.setLayout(Item.LAYOUT_2 | Item.LAYOUT_NEWLINE_BEFORE);
				description.setPreferredSize(3*((BaseForm)returnTo).getWidth()/4, -1);
				ChoiceGroup selection = new ChoiceGroup(null, ChoiceGroup.POPUP, options, null);
				selection.setSelectedIndex((code[index] >> s*3) & 7, true);
				selection.setLayout(Item.LAYOUT_2);
				append(description);
				append(selection);
				
				slots.addElement(new SlotChoice(s, selection));
			}
		}
	}
	
	private static final class SlotChoice {
		public short index;
		public ChoiceGroup choice;
		
		SlotChoice(int index, ChoiceGroup choice) {
			this.index = (short) index;
			this.choice = choice;
		}
	}
	
	public final void commandAction(Command command, Displayable displayable) {
		if (command == okCommand) {
			short[] code = profile.getHoleScores();
			for (Enumeration e=slots.elements(); e.hasMoreElements(); ) {
				SlotChoice item = (SlotChoice) e.nextElement();
				short selection = (short) item.choice.getSelectedIndex();
				code[index] &= ~(7 << item.index*3);
				code[index] |= selection << item.index*3;
			}
	
			// apply the edited code and return
			model.persist();
			returnTo.refreshFields();
			GameState.getDisplay().setCurrent(returnTo);
		}
	}

}
