/*
 * Scores one hole of a two-team match. teamScores fills each team's two scores and returns side,
 * which scales the stake. Best ball takes each team's lower score and team total takes the sum;
 * the lower team score adds matchValue to total and resets carry.
 */
package unnamed;

public class ScoreUpdater extends ScoreBase {
	private static final int BEST_BALL = 0;
	private static final int TEAM_TOTAL = 1;

	public final void updateScore( int player, int hole, int method ) {
		int firstTeam[] = new int[ 2 ];
		int secondTeam[] = new int[ 2 ];
		int side = teamScores( player, hole, firstTeam, secondTeam );
		int firstScore = 0, secondScore = 0;
		switch ( method ) {
			case BEST_BALL: {
				firstScore = Math.min( firstTeam[ 0 ], firstTeam[ 1 ] );
				secondScore = Math.min( secondTeam[ 0 ], secondTeam[ 1 ] );
				break;
			}
			case TEAM_TOTAL: {
				firstScore = firstTeam[ 0 ] + firstTeam[ 1 ];
				secondScore = secondTeam[ 0 ] + secondTeam[ 1 ];
				break;
			}
		}
		// Each carried tie raises the stake by one; side 1 with carry 2 gives 3.
		int matchValue = side * ( 1 + carry );
		if ( firstScore == secondScore ) {
			// A tie on the last hole goes to the first tiebreaker winner found; on other holes a
			// tie adds to carry only when carry-overs are enabled.
			if ( isLastHole( hole ) ) {
				for ( int i = 0; i < 5; ++i ) {
					if ( holeState.wonTiebreaker( i ) ) {
						if ( holeState.isMarkedFirst( i ) ) {
							total += matchValue;
						} else {
							total -= matchValue;
						}
						return;
					}
				}
			} else if ( holeState.carriesOver() ) {
				carry++;
			}
		} else if ( firstScore < secondScore ) {
			total += matchValue;
			carry = 0;
		} else {
			total -= matchValue;
			carry = 0;
		}
	}
}
