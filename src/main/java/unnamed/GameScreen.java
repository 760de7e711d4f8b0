/*
 * Edits the surveyed points of one hole. A choice list picks one of nine points: green front,
 * center and back, the 100, 150 and 200 markers, and three named objects. Record copies the
 * current position fix into that point and Erase clears it. showPoint loads the picked point from
 * SaveData2 into recordedPoint and storePoint writes it back, both keyed by the static
 * currentPoint. Widgets sit on a CourseView and are reached by numeric id, and Done or Cancel
 * hands control back to the parent ShotScreen.
 */
package unnamed;

import com.tellania.midlet.TellaNia;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;

public final class GameScreen extends BaseForm implements CommandListener, GameEventListener {
	//
    // Resources
    //

	private SaveData2 hole;
	private ShotScreen parent;
	private ScreenManager manager;
	private Command doneCommand, cancelCommand, selectCommand, recordCommand, eraseCommand;

	//
    // Data
    //

	public static int currentPoint = 0;
	private boolean metric, hasPointer;
	/**
	 * recordedPoint is the stored value of the picked point; fix is the current position and is
	 * null when none was passed in.
	 */
	private ScoreRecord recordedPoint, fix;

	// the point editor "Survey Hole N": picks a point, records the position fix as it and names the objects
	public GameScreen( ShotScreen parent, SaveData2 hole, int holeIndex, ScoreRecord fix, boolean metric ) {
		super( LocalizedStrings.format( LocalizedStrings.surveyHole, String.valueOf( holeIndex + 1 ) ) );
		this.parent = parent;
		this.hole = hole;
		this.fix = fix;
		this.metric = metric;
		doneCommand = new Command( LocalizedStrings.getString( LocalizedStrings.done ), DeviceProfile.doneCommandType, 1 );
		cancelCommand = new Command( LocalizedStrings.getString( LocalizedStrings.cancel ), DeviceProfile.cancelCommandType, 2 );
		recordCommand = new Command( LocalizedStrings.getString( LocalizedStrings.record ), Command.SCREEN, 3 );
		eraseCommand = new Command( LocalizedStrings.getString( LocalizedStrings.erase ), Command.SCREEN, 4 );
		addCommand( doneCommand );
		addCommand( cancelCommand );
		addCommand( recordCommand );
		addCommand( eraseCommand );

		int w = getWidth();
		CourseView view = new CourseView( GameState.getDisplay(), w, getHeight() );
		manager = view;
		hasPointer = view.hasPointerEvents();
		// The extra select command is added only when the manufacturer code equals 4 and the view
		// has no pointer input.
		if ( TellaNia.mfg == 4 && !hasPointer ) {
			selectCommand = new Command( LocalizedStrings.getString( LocalizedStrings.selectChange ), Command.SCREEN, 0 );
			addCommand( selectCommand );
		}

		Font font = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL );
		Font bold = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL );
		int y = 2;
		// Choice id 1 lists six fixed points and then three objects, so indices 6 to 8 match
		// slotNames 0 to 2.
		CourseChoice points = new CourseChoice( 1, 2, y, w - 4, font );
		int[] labels = { LocalizedStrings.recordFront, LocalizedStrings.recordCenter, LocalizedStrings.recordBack,
				LocalizedStrings.record100, LocalizedStrings.record150, LocalizedStrings.record200 };
		for ( int i = 0; i < labels.length; i++ ) {
			points.addString( LocalizedStrings.getString( labels[i] ) );
		}
		for ( int i = 1; i <= 3; i++ ) {
			points.addString( LocalizedStrings.format( LocalizedStrings.objectFormat, i ) );
		}
		manager.add( points );
		y += points.height + 4;

		// Ids 2 and 3, the label and the name field, are hidden by showPoint for indices below 6.
		LabelItem label = new LabelItem( 2, 2, y, LocalizedStrings.getString( LocalizedStrings.labelLabel ), font );
		manager.add( label );
		TextInputItem name = new TextInputItem( 3, label.left + label.width + 4, y, 15, font, 0 );
		manager.add( name );
		y += name.height + 4;

		// Ids 8 and 9 show the recorded latitude and longitude, 6 and 7 the current fix, and 16
		// the distance between them; each addLine returns the y of the next line.
		y = addLine( 4, y, w, LocalizedStrings.getString( LocalizedStrings.recordedLocation ), bold );
		y = addLine( 8, y, w, null, font );
		y = addLine( 9, y, w, null, font );
		y = addLine( 5, y, w, LocalizedStrings.getString( LocalizedStrings.currentLocation ), bold );
		y = addLine( 6, y, w, fix != null ? fix.latitudeText() : null, font );
		y = addLine( 7, y, w, fix != null ? fix.longitudeText() : null, font );
		y = addLine( 16, y, w, null, bold ) + 4;

		UiWidget button = new TextLabel( 10, 2, y, 0, 0, LocalizedStrings.getString( LocalizedStrings.record ), font, 7 );
		manager.add( button );
		manager.add( new TextLabel( 11, button.left + button.width + 6, y, 0, 0, LocalizedStrings.getString( LocalizedStrings.erase ), font, 7 ) );

		// forceUpdate true makes showPoint load currentPoint even though the index has not
		// changed.
		append( view );
		points.setIndex( currentPoint );
		showPoint( currentPoint, true );
		manager.addListener( this );
		// Without pointer input, focus starts on the point choice, id 1.
		if ( !hasPointer ) {
			manager.selectItem( 1 );
		}
		setCommandListener( this );
	}

	// adds a line of text across the screen and returns the top of the next line
	private int addLine( int id, int y, int w, String text, Font font ) {
		LabelItem line = new LabelItem( id, 2, y, text, font );
		line.width = w - 4;
		manager.add( line );
		return y + line.height;
	}

	public final void commandAction( Command c, Displayable d ) {
		// Done saves and Cancel discards the parent's changes; both then prepare and reactivate
		// the parent, passing on the fix when there is one.
		if ( c == doneCommand || c == cancelCommand ) {
			if ( c == doneCommand ) {
				parent.saveChanges();
			} else {
				parent.discardChanges();
			}
			parent.prepare();
			if ( fix != null ) {
				parent.setFix( fix );
			}
			parent.activate( true );
			TellaNia.display.setCurrent( parent );
		} else if ( c == selectCommand ) {
			manager.activateFocused();
		} else if ( c == recordCommand ) {
			recordFix();
		} else if ( c == eraseCommand ) {
			erasePoint();
		}
	}

	/**
	 * Event 2 is handled for the point choice (id 1) and the name field (id 3), and event 0 for
	 * the Record (10) and Erase (11) labels.
	 */
	public final void onItemEvent( UiWidget item, int event, Object data ) {
		switch ( event ) {
			case 2: {
				switch ( item.id ) {
					case 1: {
						showPoint( ( (SelectionControl) item ).getIndex(), false );
						if ( recordedPoint == null && !hasPointer ) {
							// Choosing a point with no recorded value moves key-only users on: to
							// the name field for objects (index above 5), otherwise to the Record
							// button.
							manager.selectItem( currentPoint > 5 ? 3 : 10 );
						}
						break;
					}
					// The edited text goes to the slot name of the current object; for indices 0
					// to 5 it is not stored.
					case 3: {
						switch ( currentPoint ) {
							case 6: {
								hole.slotNames[0] = item.text;
								break;
							}
							case 7: {
								hole.slotNames[1] = item.text;
								break;
							}
							case 8: {
								hole.slotNames[2] = item.text;
								break;
							}
						}
						break;
					}
				}
				break;
			}
			case 0: {
				switch ( item.id ) {
					case 10: {
						recordFix();
						break;
					}
					case 11: {
						erasePoint();
						break;
					}
				}
				break;
			}
		}
	}

	/**
	 * With no fix, Record does nothing.
	 */
	private void recordFix() {
		if ( fix != null ) {
			recordedPoint = fix;
			storePoint();
			showRecordedPoint();
		}
	}

	/**
	 * Erasing stores null into the picked point's field in hole.
	 */
	private void erasePoint() {
		recordedPoint = null;
		storePoint();
		showRecordedPoint();
	}

	/**
	 * With no fix, id 16 keeps its earlier text; with no recorded point, ids 8, 9 and 16 are all
	 * cleared.
	 */
	private void showRecordedPoint() {
		if ( recordedPoint != null ) {
			manager.setItemText( 8, recordedPoint.latitudeText() );
			manager.setItemText( 9, recordedPoint.longitudeText() );
			if ( fix == null ) {
				return;
			} else {
				manager.setItemText( 16, recordedPoint.formatDistance( fix, metric ) );
			}
		} else {
			manager.setItemText( 8, null );
			manager.setItemText( 9, null );
			manager.setItemText( 16, null );
		}
	}

	private void showPoint( int point, boolean forceUpdate ) {
		// Example: choosing index 7 loads slots[1] and slotNames[1], shows that name and makes ids
		// 2 and 3 visible.
		if (point != currentPoint || forceUpdate) {
			currentPoint = point;
			String name = null;
			switch (currentPoint) {
				case 0: {
					recordedPoint = hole.greenFront;
					break;
				}
				case 1: {
					recordedPoint = hole.greenCenter;
					break;
				}
				case 2: {
					recordedPoint = hole.greenBack;
					break;
				}
				case 3: {
					recordedPoint = hole.marker100;
					break;
				}
				case 4: {
					recordedPoint = hole.marker150;
					break;
				}
				case 5: {
					recordedPoint = hole.marker200;
					break;
				}
				case 6: {
					recordedPoint = hole.slots[0];
					name = hole.slotNames[0];
					break;
				}
				case 7: {
					recordedPoint = hole.slots[1];
					name = hole.slotNames[1];
					break;
				}
				case 8: {
					recordedPoint = hole.slots[2];
					name = hole.slotNames[2];
					break;
				}
			}
			showRecordedPoint();
			manager.setItemText( 3, name );
			boolean isObject = currentPoint >= 6;
			manager.getItem( 2 ).setShown( isObject );
			manager.getItem( 3 ).setShown( isObject );
		}
	}

	/**
	 * Writes recordedPoint into the field showPoint reads for the same index, so a recorded or
	 * erased point lands in hole at once; an index outside 0 to 8 changes nothing.
	 */
	private void storePoint() {
		switch ( currentPoint ) {
			case 0: {
				hole.greenFront = recordedPoint;
				break;
			}
			case 1: {
				hole.greenCenter = recordedPoint;
				break;
			}
			case 2: {
				hole.greenBack = recordedPoint;
				break;
			}
			case 3: {
				hole.marker100 = recordedPoint;
				break;
			}
			case 4: {
				hole.marker150 = recordedPoint;
				break;
			}
			case 5: {
				hole.marker200 = recordedPoint;
				break;
			}
			case 6: {
				hole.slots[0] = recordedPoint;
				break;
			}
			case 7: {
				hole.slots[1] = recordedPoint;
				break;
			}
			case 8: {
				hole.slots[2] = recordedPoint;
				break;
			}
		}
	}
}
