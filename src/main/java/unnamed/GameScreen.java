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

	private SaveData2 settings;
	private ShotScreen screen;
	private ScreenManager menu;
	private Command saveCommand, backCommand, menuCommand, selectCommand, clearCommand;

	//
    // Data
    //

	public static int currentLevel = 0;
	private boolean showHints, locked;
	private ScoreRecord currentItem, selectedItem;

	// the point editor "Survey Hole N": picks a point, records the position fix as it and names the objects
	public GameScreen( ShotScreen screen, SaveData2 settings, int hole, ScoreRecord fix, boolean metric ) {
		super( LocalizedStrings.format( LocalizedStrings.surveyHole, String.valueOf( hole + 1 ) ) );
		this.screen = screen;
		this.settings = settings;
		selectedItem = fix;
		showHints = metric;
		saveCommand = new Command( LocalizedStrings.getString( LocalizedStrings.done ), DeviceProfile.highlightOffset, 1 );
		backCommand = new Command( LocalizedStrings.getString( LocalizedStrings.cancel ), DeviceProfile.columnSpacing, 2 );
		selectCommand = new Command( LocalizedStrings.getString( LocalizedStrings.record ), Command.SCREEN, 3 );
		clearCommand = new Command( LocalizedStrings.getString( LocalizedStrings.erase ), Command.SCREEN, 4 );
		addCommand( saveCommand );
		addCommand( backCommand );
		addCommand( selectCommand );
		addCommand( clearCommand );

		int w = getWidth();
		CourseView view = new CourseView( GameState.getDisplay(), w, getHeight() );
		menu = view;
		locked = view.hasPointerEvents();
		if ( TellaNia.mfg == 4 && !locked ) {
			menuCommand = new Command( LocalizedStrings.getString( LocalizedStrings.selectChange ), Command.SCREEN, 0 );
			addCommand( menuCommand );
		}

		Font font = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL );
		Font bold = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL );
		int y = 2;
		CourseChoice levels = new CourseChoice( 1, 2, y, w - 4, font );
		int[] names = { LocalizedStrings.recordFront, LocalizedStrings.recordCenter, LocalizedStrings.recordBack,
				LocalizedStrings.record100, LocalizedStrings.record150, LocalizedStrings.record200 };
		for ( int i = 0; i < names.length; i++ ) {
			levels.setLabel( LocalizedStrings.getString( names[i] ) );
		}
		for ( int i = 1; i <= 3; i++ ) {
			levels.setLabel( LocalizedStrings.format( LocalizedStrings.objectFormat, i ) );
		}
		menu.add( levels );
		y += levels.height + 4;

		LabelItem label = new LabelItem( 2, 2, y, LocalizedStrings.getString( LocalizedStrings.labelLabel ), font );
		menu.add( label );
		TextInputItem name = new TextInputItem( 3, label.left + label.width + 4, y, 15, font, 0 );
		menu.add( name );
		y += name.height + 4;

		y = addLine( 4, y, w, LocalizedStrings.getString( LocalizedStrings.recordedLocation ), bold );
		y = addLine( 8, y, w, null, font );
		y = addLine( 9, y, w, null, font );
		y = addLine( 5, y, w, LocalizedStrings.getString( LocalizedStrings.currentLocation ), bold );
		y = addLine( 6, y, w, fix != null ? fix.firstText() : null, font );
		y = addLine( 7, y, w, fix != null ? fix.secondText() : null, font );
		y = addLine( 16, y, w, null, bold ) + 4;

		UiWidget button = new TextLabel( 10, 2, y, 0, 0, LocalizedStrings.getString( LocalizedStrings.record ), font, 7 );
		menu.add( button );
		menu.add( new TextLabel( 11, button.left + button.width + 6, y, 0, 0, LocalizedStrings.getString( LocalizedStrings.erase ), font, 7 ) );

		append( view );
		levels.setIndex( currentLevel );
		setLevel( currentLevel, true );
		menu.addListener( this );
		if ( !locked ) {
			menu.selectItem( 1 );
		}
		setCommandListener( this );
	}

	// adds a line of text across the screen and returns the top of the next line
	private int addLine( int id, int y, int w, String text, Font font ) {
		LabelItem line = new LabelItem( id, 2, y, text, font );
		line.width = w - 4;
		menu.add( line );
		return y + line.height;
	}

	public final void commandAction( Command c, Displayable s ) {
		if ( c == saveCommand || c == backCommand ) {
			if ( c == saveCommand ) {
				screen.saveChanges();
			} else {
				screen.discardChanges();
			}
			screen.prepare();
			if ( selectedItem != null ) {
				screen.setRecord( selectedItem );
			}
			screen.activate( true );
			TellaNia.display.setCurrent( screen );
		} else if ( c == menuCommand ) {
			menu.clear();
		} else if ( c == selectCommand ) {
			selectCurrent();
		} else if ( c == clearCommand ) {
			clearCurrent();
		}
	}

	public final void onItemEvent( UiWidget c, int e, Object param ) {
		switch ( e ) {
			case 2: {
				switch ( c.id ) {
					case 1: {
						setLevel( ( (SelectionControl) c ).getIndex(), false );
						if ( currentItem == null && !locked ) {
							menu.selectItem( currentLevel > 5 ? 3 : 10 );
						}
						break;
					}
					case 3: {
						switch ( currentLevel ) {
							case 6: {
								settings.slotNames[0] = c.text;
								break;
							}
							case 7: {
								settings.slotNames[1] = c.text;
								break;
							}
							case 8: {
								settings.slotNames[2] = c.text;
								break;
							}
						}
						break;
					}
				}
				break;
			}
			case 0: {
				switch ( c.id ) {
					case 10: {
						selectCurrent();
						break;
					}
					case 11: {
						clearCurrent();
						break;
					}
				}
				break;
			}
		}
	}

	private void selectCurrent() {
		if ( selectedItem != null ) {
			currentItem = selectedItem;
			storeCurrent();
			refreshCurrent();
		}
	}

	private void clearCurrent() {
		currentItem = null;
		storeCurrent();
		refreshCurrent();
	}

	private void refreshCurrent() {
		if ( currentItem != null ) {
			menu.setTitle( 8, currentItem.firstText() );
			menu.setTitle( 9, currentItem.secondText() );
			if ( selectedItem == null ) {
				return;
			} else {
				menu.setTitle( 16, currentItem.formatScore( selectedItem, showHints ) );
			}
		} else {
			menu.setTitle( 8, null );
			menu.setTitle( 9, null );
			menu.setTitle( 16, null );
		}
	}

	private void setLevel( int level, boolean forceUpdate ) {
		if (level != currentLevel || forceUpdate) {
			currentLevel = level;
			String s = null;
			switch (currentLevel) {
				case 0: {
					currentItem = settings.backFairway;
					break;
				}
				case 1: {
					currentItem = settings.frontFairway;
					break;
				}
				case 2: {
					currentItem = settings.backGreen;
					break;
				}
				case 3: {
					currentItem = settings.frontGreen;
					break;
				}
				case 4: {
					currentItem = settings.backTee;
					break;
				}
				case 5: {
					currentItem = settings.frontTee;
					break;
				}
				case 6: {
					currentItem = settings.slots[0];
					s = settings.slotNames[0];
					break;
				}
				case 7: {
					currentItem = settings.slots[1];
					s = settings.slotNames[1];
					break;
				}
				case 8: {
					currentItem = settings.slots[2];
					s = settings.slotNames[2];
					break;
				}
			}
			refreshCurrent();
			menu.setTitle( 3, s );
			boolean hasHint = currentLevel >= 6;
			menu.getItem( 2 ).setEnabledState( hasHint );
			menu.getItem( 3 ).setEnabledState( hasHint );
		}
	}

	private void storeCurrent() {
		switch ( currentLevel ) {
			case 0: {
				settings.backFairway = currentItem;
				break;
			}
			case 1: {
				settings.frontFairway = currentItem;
				break;
			}
			case 2: {
				settings.backGreen = currentItem;
				break;
			}
			case 3: {
				settings.frontGreen = currentItem;
				break;
			}
			case 4: {
				settings.backTee = currentItem;
				break;
			}
			case 5: {
				settings.frontTee = currentItem;
				break;
			}
			case 6: {
				settings.slots[0] = currentItem;
				break;
			}
			case 7: {
				settings.slots[1] = currentItem;
				break;
			}
			case 8: {
				settings.slots[2] = currentItem;
				break;
			}
		}
	}
}
