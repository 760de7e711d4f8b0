package unnamed;

import com.tellania.midlet.TellaNia;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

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

	public final void onEvent( UiWidget c, int e, Object param ) {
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
