package unnamed;

public class ScoreUpdater extends ScoreBase {
	private static final int ALL = 0;
	private static final int FRONT = 1;

	public final void updateScore( int matchType, int hole, int method ) {
		int playerA[] = new int[ 2 ];
		int playerB[] = new int[ 2 ];
		int stakeValue = teamScores( matchType, hole, playerA, playerB );
		int front0 = 0, front1 = 0;
		switch ( method ) {
			case ALL: {
				front0 = Math.min( playerA[ 0 ], playerA[ 1 ] );
				front1 = Math.min( playerB[ 0 ], playerB[ 1 ] );
				break;
			}
			case FRONT: {
				front0 = playerA[ 0 ] + playerA[ 1 ];
				front1 = playerB[ 0 ] + playerB[ 1 ];
				break;
			}
		}
		int matchValue = stakeValue * ( 1 + carry );
		if ( front0 == front1 ) {
			if ( isAvailable( hole ) ) {
				for ( int i = 0; i < 5; ++i ) {
					if ( holeState.isFlagged( i ) ) {
						if ( holeState.isMarkedFirst( i ) ) {
							total += matchValue;
						} else {
							total -= matchValue;
						}
						return;
					}
				}
			} else if ( holeState.isSkipped() ) {
				carry++;
			}
		} else if ( front0 < front1 ) {
			total += matchValue;
			carry = 0;
		} else {
			total -= matchValue;
			carry = 0;
		}
	}
}
