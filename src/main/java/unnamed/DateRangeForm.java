/*
 * Lets the user change the current round's start time, and its end time once the round has ended,
 * in date-time fields. The constructor reads startedAt and endedAt from the round in GameState.
 * commandAction writes them back on OK, refreshes the elapsed time when it returns to a
 * RoundScreen, and shows the screen that opened the form.
 */
package unnamed;

import java.util.Date;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public final class DateRangeForm extends Form implements CommandListener {
	private Command okCommand, cancelCommand;
	private Displayable returnScreen;
	private DateField startDateField, endDateField;

	public DateRangeForm( Displayable returnScreen ) {
		super( "" );
		super.setTitle( LocalizedStrings.getString(LocalizedStrings.roundTimer) );
		this.returnScreen = returnScreen;
		okCommand = new Command( LocalizedStrings.getString(LocalizedStrings.done), Command.OK, 1 );
		cancelCommand = new Command( LocalizedStrings.getString(LocalizedStrings.cancel), Command.CANCEL, 1 );
		Date start = new Date( GameState.getRound().startedAt );
		( startDateField = new DateField( "Start time:", DateField.DATE_TIME ) ).setDate( start );
		append( startDateField );
		// The end field exists only when endedAt is positive, so endDateField stays null for an
		// unfinished round and commandAction picks its start-only branch on that null.
		if ( GameState.getRound().endedAt > 0 ) {
			Date end = new Date( GameState.getRound().endedAt );
			( endDateField = new DateField( "End time:", DateField.DATE_TIME ) ).setDate( end );
			append( endDateField );
		}
		addCommand( okCommand );
		addCommand( cancelCommand );
		setCommandListener( this );
	}

	//
    // CommandListener methods
    //

	public final void commandAction( Command c, Displayable s ) {
		if ( c == okCommand ) {
			long startTime, endTime;
			// With no end field only startedAt changes, and this branch writes no record.
			if ( endDateField == null ) {
				startTime = startDateField.getDate().getTime();
				GameState.getRound().startedAt = startTime;
			} else {
				startTime = startDateField.getDate().getTime();
				// Both times are kept only when the end is later than the start; an equal or
				// earlier end leaves the round unchanged, yet the form still closes.
				if ( ( endTime = endDateField.getDate().getTime() ) > startTime ) {
					GameState.getRound().startedAt = startTime;
					GameState.getRound().endedAt = endTime;
					GameState.getDatabase().roundStore.writeRecord( GameState.getRound() );
				}
			}
			if ( returnScreen instanceof RoundScreen ) {
				( (RoundScreen) returnScreen ).updateElapsedTime( false );
			}
			GameState.getDisplay().setCurrent( returnScreen );
		} else if ( c == cancelCommand ) {
			GameState.getDisplay().setCurrent( returnScreen );
		}
	}
}
