/*
 * Maps integer message IDs to English display text and fills numbered placeholders in that text.
 * Each public static int field holds one ID. getString looks the ID up in a Hashtable built on the
 * first call, through initFromLocale, loadStrings and registerStrings, so callers need no setup
 * step. The device locale is read from the microedition.locale property, but every locale receives
 * the same English table. The format overloads put their arguments in an Object array and swap
 * them in for {0} to {9} markers in the looked-up text.
 */
package unnamed;

import java.util.Hashtable;

/**
 * Has only static members, so every caller shares the one strings table and no instance is ever
 * needed. The ID fields below are plain public static ints, not final. That means they are not
 * compile-time constants and cannot be used as case labels in a switch. It also means that
 * reassigning one before the table is built would register its text under the new number, because
 * registerStrings reads each field's current value.
 */
public final class LocalizedStrings {

    // Define the IDs for each string

    public static int bunkerShot = 1;
    public static int call = 2;
    public static int database = 3;
    public static int date = 4;
    public static int fairway = 5;
    public static int game = 6;
    public static int golfCourse = 7;
    public static int green = 8;
    public static int hole = 9;
    public static int saveUpAndDown = 10;
    public static int wager = 11;
    public static int about = 12;
    public static int hcpLabel = 13;
    public static int add = 14;
    public static int addPlayers = 15;
    public static int adjLabel = 16;
    public static int adjustedScore = 17;
    public static int twoPlayersRequired = 18;
    public static int selectPlayersCount = 19;
    public static int all = 20;
    public static int amount = 21;
    public static int approach = 22;
    public static int assignPoints = 23;
    public static int aveDrive = 24;
    public static int avePutts = 25;
    public static int avePuttsGir = 26;
    public static int aveScore = 27;
    public static int averageScore = 28;
    public static int averages = 29;
    public static int back = 30;
    public static int prevArrow = 31;  // <<
    public static int backOfGreen = 32;
    public static int backLabel = 33;
    public static int bangoClose = 34;
    public static int bingoFirstOn = 35;
    public static int birdieDoublesPoints = 36;
    public static int noBirdieIncentive = 37;
    public static int birdieReversesPoints = 38;
    public static int birdies = 39;
    public static int bogey = 40;
    public static int bogeys = 41;
    public static int bongoFirstIn = 42;
    public static int newPlayerItem = 43; //  "<New player>"
    public static int breakLabel = 44; // "Break:"
    public static int pressGameStart = 45; // 	"Press {0} game starting on hole number {1}?"
    public static int cancel = 46;
    public static int cancelSync = 47;
    public static int cannotDeleteCourse = 48;
    public static int cannotDeletePlayer = 49;
    public static int cannotRemoveSidegamePlayer = 50;
    public static int carryovers = 51;
    public static int centerOfGreen = 52;
    public static int chip = 53;
    public static int choosePartners = 54; // "Choose partners..."
    public static int cityLabel = 55; // "City:"
    public static int cityFieldLabel = 56; // "City:" (same text as cityLabel)
    public static int closestToPin = 57;
    public static int clubLabel = 58; // Club:
    public static int clubs = 59; // "Clubs"
    public static int playerClubs = 60; // "{0}'s Clubs"
    public static int continueAnyway = 61;
    public static int copyAction = 62; //  "Copy Action:"
    public static int copyright = 63; // Copyright
    public static int companyName = 64;
    public static int allRightsReserved = 65;
    public static int countryLabel = 66; // "Country:"
    public static int countryFieldLabel = 67;  // "Country:" (yes, redundant)
    public static int courseLabel = 68; // "Course:"
    public static int courseNameRequired = 69; // "Please enter a course name."
    public static int courseSearchFailed = 70; // "Course search failed: "
    public static int courseTeeNumber = 71;    // "Course - tee #"
    public static int courses = 72;
    public static int currencyLabel = 73; // "Currency:"
    public static int currentLocation = 74; // "Current location:"
    public static int pointsPerHole = 75;
    public static int totalWins = 76;
    public static int totalWinsDifference = 77;
    public static int customLabel = 78; // "Custom:"
    public static int pointsHoleFormat = 79;
    public static int phoneToPc = 80;
    public static int pcToPhone = 81;
    public static int dateFormatLabel = 82; // "Date format:"
    public static int dateLabel = 83; // "Date:"
    public static int dateFormatDdMmYy = 84;  // "DD/MM/YY"
    public static int syncMismatch = 85; // PC and phone databases don't match
    public static int decimalPointLabel = 86; // "Decimal point:"
    public static int delete = 87;
    public static int deleteDatabase = 88;
    public static int deleteAction = 89;
    public static int details = 90;
    public static int deviceCodeLabel = 91;
    public static int deviceLabel = 92;
    public static int setup = 93;
    public static int diagnostics = 94;
    public static int done = 95;
    public static int doneOn9th = 96;
    public static int doubleBogey = 97;
    public static int doubleBogeys = 98;
    public static int download = 99;
    public static int downloadCourse = 100;
    public static int lowStorageCourses = 101;
    public static int lowStoragePlayers = 102;
    public static int downloadRound = 103;
    public static int lowStorageRounds = 104;
    public static int downloadingCourses = 105;
    public static int downloadingPlayers = 106;
    public static int downloadingRounds = 107;
    public static int drive = 108;
    public static int teeHolesSameHandicap = 109;  // "{0} tee holes {1} and {2} cannot have the same handicap."
    public static int duplicatePlayer = 110;
    public static int eagles = 111;
    public static int edit = 112;
    public static int editTee = 113;
    /**
     * tee1 to tee5 hold consecutive IDs 114 to 118, so tee1 + (n - 1) is the ID for tee number n
     * when n is 1 to 5. For example, tee1 + 2 is 116, which is tee3 and maps to "Tee #3".
     * Inserting a new ID inside this run would shift that arithmetic.
     */
    public static int tee1 = 114;
    public static int tee2 = 115;
    public static int tee3 = 116;
    public static int tee4 = 117;
    public static int tee5 = 118;
    public static int egaIndex = 119;
    public static int end = 120;
    public static int erase = 121;
    public static int errorOpeningDatabase = 122;
    public static int escMethod = 123;
    public static int exit = 124;
    public static int fairway1 = 125;
    public static int fairway2 = 126;
    public static int fairwaysHit = 127;
    public static int feet = 128;
    public static int female = 129;
    public static int firstWolf = 130;
    public static int flipOpenPrompt = 131;
    public static int frontOfGreen = 132;
    public static int frontLabel = 133;
    public static int fullHandicaps = 134;
    public static int gameAndWagerTitle = 135; // " - Game and Wager"
    public static int even = 136;
    public static int gameLabel = 137;
    public static int lost = 138;
    public static int pressFormat = 139; // "  Press: {0}-{1}"
    public static int sidegamePoints = 140;
    public static int gameResults = 141;
    public static int sidegameScores = 142;
    public static int won = 143;
    public static int gps = 144;
    public static int gpsSetup = 145;
    public static int surveyHole = 146; // "Survey Hole {0}"
    public static int holeDistances = 147; // "Hole {0} Distances"
    public static int greensInReg = 148;
    public static int grossScoreLabel = 149;  // "Gross score:"
    public static int handicap = 150;
    public static int handicapDifference = 151;
    public static int hdcpColon = 152; // "Hdcp:"
    public static int hdcpType = 153;
    public static int hdcpValue = 154;
    public static int handicapValues = 155;
    public static int heightLabel = 156;
    public static int help = 157;
    public static int selectGreensHelp = 158;
    public static int tapGreensHelp = 159;
    public static int appDescription = 160;
    public static int screenSizeHelp = 161; // "Adjustments to..."
    public static int holeDetails = 162; // "Hole Details"
    public static int hcp = 163; // "Hcp" (small)
    public static int holeNumber = 164; // "Hole #"
    public static int holeGamePoints = 165; // "Hole {0} Game Points"
    public static int holeRangeFormat = 166; // "Hole {0} - {1}"
    public static int websiteUrl = 167;
    public static int diagnosticsTitle = 168; // "ScoreMate Diagnostics"
    public static int appName = 169;
    public static int numericKeys = 170; // "Numeric Keys"
    public static int numericKeysHelp = 171; // "Set which keys are used..."
    public static int labelLabel = 172;
    public static int lengthIn = 173;
    public static int lengthLabel = 174;
    public static int holeLengthLength = 175;
    public static int licenses = 176;
    public static int emptyString = 177;
    public static int loneWolfMustWin = 178;
    public static int longDrive = 179;
    public static int longestDrive = 180;
    public static int noMemoryCourses = 181;
    public static int noMemoryPlayers = 182;
    public static int noMemoryRounds = 183;
    public static int male = 184;
    /**
     * The six missed IDs are consecutive, 194 to 199, in the order high, left, long, low, right,
     * short. missedHigh + k therefore reaches each of them for k from 0 to 5.
     */
    public static int markerFormat = 185;
    public static int fivePlayersLimit = 186; // "Five players have been selected for this round. No more players can be added."
    public static int measLabel = 187; // "Meas:" (short label)
    public static int memberNumber = 188; // "Member number:"
    public static int mensRating = 189;
    public static int mensSlope = 190;
    public static int selectChange = 191; // "Select/change"
    public static int meters = 192;
    public static int metersLabel = 193;
    public static int missedHigh = 194;
    public static int missedLeft = 195;
    public static int missedLong = 196;
    public static int missedLow = 197;
    public static int missedRight = 198;
    public static int missedShort = 199;
    public static int dateFormatMmDdYy = 200;
    public static int pressPrompt = 201;
    public static int nameLabel = 202;
    public static int onePlayerRequired = 203;
    public static int tee1NameRequired = 204;
    public static int netLower = 205;
    public static int netScore = 206;
    /**
     * reserved1 to reserved4 (207 to 210) and reserved5 and reserved6 (212 and 213) get no
     * putString call in registerStrings. getString therefore returns "???" for them, and format
     * returns the same three characters because that text contains no brace. networkError sits
     * between them at 211 and does have text.
     */
    public static int reserved1 = 207;
    public static int reserved2 = 208;
    public static int reserved3 = 209;
    public static int reserved4 = 210;
    public static int networkError = 211;
    public static int reserved5 = 212;
    public static int reserved6 = 213;
    public static int newCourse = 214;
    public static int syncPrompt = 215;
    public static int newItem = 216;
    public static int newPlayer = 217;
    public static int newAction = 218;
    public static int selectCourseAndTees = 219;
    public static int next = 220;
    public static int nextArrow = 221;
    public static int no = 222;
    public static int noCoursesFound = 223;
    public static int useNewCourseHint = 224;
    public static int noHandicaps = 225;
    public static int noOne = 226;
    public static int noPhoneNumber = 227;
    public static int noPresses = 228;
    public static int none = 229; // "None" (choose None)
    public static int objectFormat = 230;
    public static int ok = 231;
    public static int oneDownAutoPress = 232;
    public static int oneDownCalledPress = 233;
    public static int onePutt = 234;
    public static int optionsLabel = 235;
    public static int par = 236; // "Par"
    public static int parLabel = 237;
    public static int parToWin = 238;
    public static int pars = 239;
    public static int pause = 240;
    public static int pauseRound = 241;
    public static int penaltyStrokes = 242;
    public static int percentFairways = 243;
    public static int percentGreens = 244;
    public static int percentSandSaves = 245;
    public static int percentScrambling = 246;
    public static int percentUpAndDown = 247;
    public static int phoneLabel = 248; //Phone:
    public static int player = 249;
    public static int playerLabel = 250;
    public static int fullNameLabel = 251; // "Full name:"
    public static int playerFormat = 252; // "Player {0}"
    public static int playerNameLabel = 253; // "Player name:"
    public static int playerScores = 254; // "Player Scores"
    public static int playerRoundSettings = 255; // "Player Settings for Round"
    public static int playerStats = 256; // "Player Stats"
    public static int players = 257;
    public static int playersLabel = 258;
    public static int chooseFirstWolf = 259;
    public static int pleaseWait = 260;
    public static int proHdcpIndex = 261;
    public static int post = 262;
    public static int postRound = 263;
    public static int preferences = 264;
    public static int press = 265;
    public static int properties = 266;
    public static int pts = 267;
    public static int firstPutt = 268;
    public static int secondPutt = 269;
    public static int threePuttRange = 270;
    public static int onePuttRange = 271;
    public static int putts = 272;
    public static int ratingLabel = 273;
    public static int confirmDeleteCourse = 274; // "Really delete this course?"
    public static int confirmDeletePlayer = 275; // "Really delete this player?"
    public static int pointsMismatch = 276; // "Points have not been scored correctly:\n {0} Bingo\n {1} Bango\n {2} Bongo"
    public static int oneLongestDrive = 277; // only one player may have longest drive
    public static int record = 278;
    public static int record100 = 279; // "Record 100"
    public static int record150 = 280; // "Record 150"
    public static int record200 = 281; // "Record 200"
    public static int recordBack = 282; // "Record Back"
    public static int recordCenter = 283; // "Record Center"
    public static int recordFront = 284; // "Record Front"
    public static int recordedLocation = 285; // "Recorded location:"
    public static int register = 286;
    public static int registrationKey = 287;
    public static int remove = 288;
    public static int reset = 289;
    public static int resultLower = 290;
    public static int resultLabel = 291;
    public static int resume = 292;
    public static int ringedScore = 293;
    public static int roundSettingsTitle = 294; // " - Round Settings"
    public static int roundTimer = 295; // "Round Timer"
    public static int roundsTitle = 296; // "ScoreMate - Rounds"
    public static int evenScore = 297;
    public static int hdcpShort = 298; // "Hdcp"
    public static int net = 299; // "Net"
    public static int parShort = 300; // "Par"
    public static int penalties = 301;
    public static int points = 302;
    public static int total = 303;
    public static int hdcpLower = 304; // "hdcp" (lowercase)
    public static int holeLower = 305; // "hole" (lowercase)
    public static int inLower = 306; // "in" (lowercase)
    public static int outLower = 307; // "out" (lowercase)
    public static int parLower = 308; // "par" (lowercase)
    public static int puttsLower = 309; // "putts" (lowercase)
    /**
     * scrollBarLine1 to scrollBarLine3 are consecutive, 319 to 321. Their texts read as one
     * sentence split across three entries, so showing the whole sentence takes three lookups in
     * order.
     */
    public static int scoreLower = 310; // "score" (lowercase)
    public static int teesLower = 311; // "tees" (lowercase)
    public static int score = 312; // "Score"
    public static int scorecardNameLabel = 313;
    public static int scorecardNameRequired = 314;
    public static int scorecardOptions = 315; // scorecard options:
    public static int scorecard = 316; // "Scorecard
    public static int scoringLabel = 317; // "Scoring:"
    public static int screenSize = 318;
    public static int scrollBarLine1 = 319;
    public static int scrollBarLine2 = 320;
    public static int scrollBarLine3 = 321;
    public static int search = 322;
    public static int searchCourses = 323;
    public static int searching = 324; // "Searching..."
    public static int select = 325;
    public static int selectGolfCourse = 326; // "Select Golf Course"
    public static int selectNewSidegame = 327;
    public static int selectPlayer = 328;
    public static int selectPlayers = 329;
    public static int selectShot = 330;
    public static int selectSidegame = 331;
    public static int differentFrontBackTotal = 332; // "Different front/back/total"
    public static int sexLabel = 333;
    public static int shotLabel = 334; // "Shot:"
    public static int shotTracking = 335;
    public static int shotTrackingTitle = 336; // "Shot Tracking"
    public static int holeShotsFormat = 337; // "{0} - Hole {1} Shots"
    public static int shots = 338;
    public static int showRunningTotals = 339; // "Show running totals"
    public static int sidegames = 340; // "Sidegames"
    public static int sidegamesDescription = 341; // 	"These are the games being played for this round."
    public static int slopeLabel = 342; // "Slope:"
    public static int stablefordScoring = 343; // "Stableford scoring"
    public static int sameFrontBackTotalWager = 344;
    public static int start = 345;
    public static int syncStartHelp = 346;
    public static int startOnLabel = 347;
    public static int stateLabel = 348; // "State:"
    public static int stateLabelAlt = 349; // "State:"
    public static int survey = 350;
    /**
     * team1 and team2 are 360 and 361, so team1 + 1 is team2. They map to "Team 1" and "Team 2".
     */
    public static int synchronize = 351;
    public static int syncCanceled = 352;
    public static int syncCompleted = 353;
    public static int connectionLost = 354;
    public static int syncPcInstructions = 355;
    public static int syncPhoneInstructions = 356;
    public static int syncConnectFailed = 357;
    public static int syncStarted = 358;
    public static int pcVersionIncompatible = 359; // "The PC version of ... is not compatable with this device."
    public static int team1 = 360;
    public static int team2 = 361;
    public static int teamSuffix = 362;
    public static int teeNumberLabel = 363;
    public static int teeDetails = 364;
    public static int teeNameLabel = 365;
    public static int teeNameRequired = 366;
    public static int teeHash = 367;   // "Tee #"
    public static int holeTeesFormat = 368; // "Hole {0} Tees"
    public static int teesLabel = 369;
    public static int threePlusPutts = 370;
    public static int tiebreaker = 371;
    public static int toggle = 372;
    public static int totalLower = 373;
    public static int totalLabel = 374; // "Total:"
    public static int totals = 375;
    public static int tripleBogeysPlus = 376;
    public static int twoDownAutoPress = 377;
    public static int twoDownCalledPress = 378;
    public static int twoPutts = 379;
    public static int upgrade = 380;
    public static int upgradeCodeLabel = 381;
    public static int upgradeCodeHelp = 382; // "If a ... setup prompts you for an upgrade code..."
    public static int upload = 383; // "Upload"
    public static int uploadingCourses = 384; // "Uploading courses..."
    public static int uploadingPlayers = 385; // "Uploading players..."
    public static int uploadingRounds = 386; // "Uploading rounds..."
    public static int usgaIndex = 387;
    public static int courseHandicapError = 388; // "A Course Handicap cannot be calculated...
    public static int versionFormat = 389; // "Version {0}"
    public static int wagerLabel = 390; // "Wager:"
    public static int wrongHoleWarning = 391; // "You may be scoring the wrong hole.
    public static int unitOfMeasurePrompt = 392; // "Which unit of measure would you like to see course lengths in?"
    public static int widthLabel = 393; // "Width:"
    public static int wolfLabel = 394; // "Wolf:"
    public static int holeFormat = 395;   // "{0} Hole {1}"
    public static int womensRating = 396;
    public static int womensSlope = 397;
    public static int yards = 398;
    public static int yardsLabel = 399;   // "Yards:"
    public static int yes = 400;
    /**
     * eagleOptionHint is 511, not 401, so the IDs do not form a dense range. The Hashtable handles
     * the gap without trouble. An array indexed by ID, by contrast, would need 512 slots to reach
     * this entry.
     */
    public static int eagleOptionHint = 511;   // "If you own a compatible Bluetooth GPS receiver..."
	
	
	/**
	 * Table from Integer ID to String. It stays null until the first getString call, and that null
	 * check is the only thing that triggers building it. Once built it is never rebuilt, so a
	 * later change to the locale property has no effect on the text returned.
	 */
	private static Hashtable   strings = null;

	
	/**
	 * Returns the registered text for id. The first call pays for building the whole table; every
	 * later call is a single Hashtable lookup. For example, getString(hole) returns "Hole", while
	 * getString(reserved1) finds no entry and returns "???".
	 */
	public static String getString(int id){
		// loadStrings as shown always returns true. In practice this branch therefore builds the
		// table and falls through to the lookup below with strings non-null.
		if (strings==null) 
			if (!initFromLocale()) return "???";
		String text;
		// The key is boxed into a new Integer. Hashtable matches keys by equals and hashCode,
		// which Integer bases on the int value. This finds the entry that putString stored under a
		// different Integer object with the same value.
		text=(String)strings.get(new Integer(id));
		// A missing ID yields "???" instead of null. Callers can append or display the result
		// without a null check, and the template that format receives is never null either.
		return (text==null)?"???":text;
		
	}
	
	
	/**
	 * Looks up the template for id and copies it into a StringBuffer. Each {d} marker, where d is
	 * one decimal digit, is replaced with args[d].toString(). Only one digit is read, so indices
	 * run from 0 to 9. The same marker may appear more than once and is filled each time. Unlike
	 * java.text.MessageFormat, quotes get no special treatment, so apostrophes in templates are
	 * copied as they are. args must be non-null whenever the template holds a valid marker,
	 * because its length is read there.
	 */
	public static String format(int id, Object[] args) {
		StringBuffer result = new StringBuffer();
		// getString never returns null, so the template is either registered text or "???". "???"
		// contains no brace, so the loop below never runs for it and it is returned unchanged.
		String msg = getString(id);
		if (msg != null) {
			int i;
			// j marks the start of the text not yet copied, and i holds the position of the next
			// open brace found at or after j.
			int j = 0;
			// Each pass copies the literal text between j and the brace, then handles the brace.
			// The loop ends when no brace remains at or after j, and the tail is copied after the
			// loop.
			while ( (i = msg.indexOf('{', j)) >= 0) {
				result.append(msg.substring(j, i));
				i++; // skip over open brace
				// After a brace there must be at least one more character. If that character is a
				// digit, there must be one more after it. charAt throws
				// StringIndexOutOfBoundsException for a brace at the very end of the template, or
				// for a brace and digit at the very end.
				char c = msg.charAt(i); // character after brace must be a digit
				// If the brace does not start a valid marker, nothing is appended for it and i
				// stays just past it. The brace itself is dropped but the characters after it are
				// kept, so "a{x}" comes out as "ax}". A two-digit marker such as {10} fails the
				// closing-brace test the same way and comes out as "10}".
				if (Character.isDigit(c)
					&& ( msg.charAt(i + 1) == '}')) { // if the following is '}' then it's valid
					// Moves i past the digit and the closing brace, so copying resumes right after
					// the marker.
					i += 2;
					// Character.digit with radix 10 gives the digit's numeric value, so '2'
					// becomes index 2.
					int index = Character.digit(c, 10);
					// The range check keeps a short args array from throwing. With two arguments,
					// {2} is skipped and the marker disappears from the output with nothing in its
					// place. Every argument that a marker selects must be non-null, because
					// toString is called on it.
					if ( (0 <= index) && (index < args.length)) {
						result.append(args[index].toString());
					}
				}
				// j moves up to i whether or not the marker was valid. The next search and copy
				// start just after the marker, or just after the lone brace.
				j = i;
			}
			// Copies whatever follows the last brace. Trace for holeRangeFormat "Hole {0} - {1}"
			// with arguments 1 and 9: the first brace is at 5, so "Hole " is copied, 1 is appended
			// and j becomes 8. The second brace is at 11, so " - " is copied, 9 is appended and j
			// becomes 14, the template length. This line then appends the empty tail, and the
			// result is "Hole 1 - 9".
			result.append(msg.substring(j));
		}
		return result.toString();

	}


	/**
	 * Wraps one String in an array for the general format, so only {0} can be filled and any {1}
	 * or higher marker is dropped. For example, format(markerFormat, "Red") gives "Red Marker". A
	 * null argument makes format throw NullPointerException if the template contains {0}. It is
	 * ignored if the template has no marker.
	 */
	public static String format(int id, String arg){
		return format(id, new Object[] { arg });
	}

	/**
	 * Fills {0} and {1} from two Strings, for example format(pressGameStart, "2", "5") gives
	 * "Press 2 game starting on hole number 5?". Templates with three markers need the Object[]
	 * form. Through this overload their third marker is simply left out.
	 */
	public static String format(int id, String arg1, String arg2){
		return format(id, new Object[] { arg1, arg2 });
	}

	/**
	 * Boxes the int so format can call toString on it. That gives its decimal form, with a leading
	 * minus sign for negatives. For example, format(surveyHole, 7) gives "Survey Hole 7".
	 */
	public static String format(int id, int arg){
		return format(id, new Object[] { new Integer(arg)});
	}

	/**
	 * Two-int form: format(pressFormat, 2, 1) gives "  Press: 2-1", keeping the two leading spaces
	 * of the template. With teeHolesSameHandicap, whose template has three markers,
	 * format(teeHolesSameHandicap, 4, 7) gives "4 tee holes 7 and  cannot have the same
	 * handicap.". The out-of-range {2} vanishes and leaves two spaces side by side.
	 */
	public static String format(int id, int arg1, int arg2){
		return format(id, new Object[] { new Integer(arg1), new Integer(arg2) });
	}


    /**
     * Reads the Java ME locale system property, which System.getProperty returns as null when the
     * platform does not set it. It hands the value straight to loadStrings and reports that
     * method's result to getString.
     */
    private static boolean initFromLocale() {
        String locale = System.getProperty("microedition.locale");
        return loadStrings(locale);
    }


	/**
	 * Replaces the table with a fresh empty Hashtable before filling it, so putString always
	 * writes into the table that getString reads. A null locale becomes the empty string, so the
	 * startsWith call below cannot throw.
	 */
	private static boolean loadStrings(String locale) {
		strings = new Hashtable();
		if (locale==null) locale="";
		if (locale.startsWith("en")) {
			// only English strings exist, so every locale gets them
		}

		// Runs no matter how the English-prefix test came out, so "en-US", "fr-FR" and an unset
		// locale all end up with identical text for every ID.
		registerStrings();
		return true;

	}
	
	
	// stores a string in the strings table under its ID
	private static void putString(int id, String value){
		// Hashtable.put replaces any earlier value under the same key, so two fields sharing one
		// ID would keep only the later text. Hashtable also rejects a null value with
		// NullPointerException, so each registered text has to be non-null. This needs strings to
		// exist already, which loadStrings guarantees by creating the table just before calling
		// registerStrings.
		strings.put(new Integer(id), value);
	}


	// create all the in-memory strings for English
	private static void registerStrings() {
		// Each call pairs a field's current value with its English text. The order of calls has no
		// effect on lookups, because each text goes under its own key, so a new entry can go
		// anywhere in this list. Several IDs hold identical text as separate entries, such as
		// cityLabel and cityFieldLabel, delete and deleteAction, and par and parShort. Changing
		// one of them leaves the other untouched.
		putString(bunkerShot, "Bunker shot");
		putString(call, "Call");
		putString(database, "Database");
		putString(date, "Date");
		putString(fairway, "Fairway");
		putString(game, "Game");
		putString(golfCourse, "Golf course");
		putString(green, "Green");
		putString(hole, "Hole");
		putString(saveUpAndDown, "Save/up & down");
		putString(wager, "Wager");
		putString(about, "About");
		putString(hcpLabel, "Hcp:");
		putString(add, "Add");
		putString(addPlayers, "Add Players");
		putString(adjLabel, "Adj:");
		putString(adjustedScore, "Adjusted score:");

		// The number of markers in a template decides how it must be read. This text has none and
		// is read with getString. selectPlayersCount, on the next line, takes one argument:
		// format(selectPlayersCount, 4) gives "Please select 4 players to play this game.".
		putString(twoPlayersRequired, "Please select two players from each team to play this game.");
		putString(selectPlayersCount, "Please select {0} players to play this game.");
		putString(all, "All");
		putString(amount, "amount");
		putString(approach, "Approach");
		putString(assignPoints, "Assign points...");
		putString(aveDrive, "Ave. drive");

		putString(avePutts, "Ave. putts");
		putString(avePuttsGir, "Ave. putts, GIR");
		putString(aveScore, "Ave. score");
		putString(averageScore, "Average Score");
		putString(averages, "Averages");
		putString(back, "Back");
		putString(prevArrow, "<<");
		putString(backOfGreen, "Back of green");
		// The four leading spaces and one trailing space make this text ten characters long. That
		// is the same length as frontLabel's "    Front:", which has the padding only at the
		// front.
		putString(backLabel, "    Back: ");
		putString(bangoClose, "Bango (close)");
		putString(bingoFirstOn, "Bingo (1st on)");

		putString(birdieDoublesPoints, "Birdie doubles points");
		putString(noBirdieIncentive, "No birdie incentive");
		putString(birdieReversesPoints, "Birdie reverses points");


		putString(birdies, "Birdies");
		putString(bogey, "Bogey");
		putString(bogeys, "Bogeys");
		putString(bongoFirstIn, "Bongo (1st in)");
		putString(newPlayerItem, "<New player>");
		putString(breakLabel, "Break:");
		putString(pressGameStart, "Press {0} game starting on hole number {1}?");
		putString(cancel, "Cancel");
		putString(cancelSync, "Cancel synchronization?");

		putString(cannotDeleteCourse, "Cannot delete this course, there is a round scored on this course.");
		putString(cannotDeletePlayer, "This player cannot be deleted.");
		putString(cannotRemoveSidegamePlayer, "Players cannot be removed when they are included in a sidegame. Please remove this player from all games in the sidegames screen and try again.");


		putString(carryovers, "Carryovers");
		putString(centerOfGreen, "Center of green");
		putString(chip, "Chip");
		putString(choosePartners, "Choose partners...");
		putString(cityLabel, "City:");
		putString(cityFieldLabel, "City:");
		putString(closestToPin, "Closest to pin");
		putString(clubLabel, "Club:");
		putString(clubs, "Clubs");
		// The apostrophe comes through as it is: format(playerClubs, "Player 1") yields "Player
		// 1's Clubs".
		putString(playerClubs, "{0}'s Clubs");
		// Starts with two line breaks, so when appended to another message it begins after a blank
		// line. It has no markers and is read with getString.
		putString(continueAnyway, "\n\nContinue to next hole anyway?");
		putString(copyAction, "Copy Action:");
		putString(copyright, "Copyright \u00A9 2006-2011");
		putString(companyName, "ScoreMate, Inc.");
		putString(allRightsReserved, "All Rights Reserved.");
		putString(countryLabel, "Country:");
		putString(countryFieldLabel, "Country:");
		putString(courseLabel, "Course:");
		putString(courseNameRequired, "Please enter a course name.");
		putString(courseSearchFailed, "Course search failed: ");

		putString(courseTeeNumber, "Course - tee #");
		putString(courses, "Courses");
		putString(currencyLabel, "Currency:");
		putString(currentLocation, "Current location:");
		putString(pointsPerHole, "Points per hole");
		putString(totalWins, "Total wins");
		putString(totalWinsDifference, "Total wins difference");
		putString(customLabel, "Custom:");

		putString(pointsHoleFormat, "{0} Points Hole {1}");
		putString(phoneToPc, "Phone data to PC");
		putString(pcToPhone, "PC data to phone");
		putString(dateFormatLabel, "Date format:");
		putString(dateLabel, "Date:");
		putString(dateFormatDdMmYy, "DD/MM/YY");
		putString(syncMismatch, "The ScoreMate database on your PC and phone do not match. Please select an option below to proceed. Note, copying PC data to your phone will delete the current ScoreMate information on this device.");
		putString(decimalPointLabel, "Decimal point:");
		putString(delete, "Delete");
		putString(deleteDatabase, "Delete ScoreMate Database");
		putString(deleteAction, "Delete");
		putString(details, "Details");
		putString(deviceCodeLabel, "Device code:");
		putString(deviceLabel, "Device:");
		putString(setup, "Setup");
		putString(diagnostics, "Diagnostics");
		putString(done, "Done");
		putString(doneOn9th, "Done on 9th");
		putString(doubleBogey, "Double Bogey");
		putString(doubleBogeys, "Double bogeys");
		putString(download, "Download");
		putString(downloadCourse, "Download Course");
		putString(lowStorageCourses, "Low storage, no more courses can be downloaded.");
		putString(lowStoragePlayers, "Low storage, no more players can be downloaded.");
		putString(downloadRound, "Download Round");
		putString(lowStorageRounds, "Low storage, no more rounds can be downloaded.");
		putString(downloadingCourses, "Downloading Courses...");
		putString(downloadingPlayers, "Downloading Players...");
		putString(downloadingRounds, "Downloading Rounds...");
		putString(drive, "Drive");
		putString(teeHolesSameHandicap, "{0} tee holes {1} and {2} cannot have the same handicap.");
		putString(duplicatePlayer, "You may not add the same player to a round twice.");
		putString(eagles, "Eagles");
		putString(edit, "Edit");
		putString(editTee, "Edit tee");
		putString(tee1, "Tee #1");
		putString(tee2, "Tee #2");
		putString(tee3, "Tee #3");
		putString(tee4, "Tee #4");
		putString(tee5, "Tee #5");
		putString(egaIndex, "EGA Index");
		putString(end, "End");
		putString(erase, "Erase");
		putString(errorOpeningDatabase, "Error opening ScoreMate Database");
		putString(escMethod, "ESC method:");
		putString(exit, "Exit ");

		putString(fairway1, "Fairway 1");
		putString(fairway2, "Fairway 2");
		putString(fairwaysHit, "Fairways hit");
		putString(feet, "Feet");
		putString(female, "Female");
		putString(firstWolf, "First Wolf");
		putString(flipOpenPrompt, "ScoreMate was designed to run with the flip open on this phone. Please open the flip and press 'Done' to continue.");
		putString(frontOfGreen, "Front of green");
		putString(frontLabel, "    Front:");
		putString(fullHandicaps, "Full handicaps");
		putString(gameAndWagerTitle, " - Game and Wager");
		putString(even, "Even");
		putString(gameLabel, "Game:");
		putString(lost, "Lost");
		putString(pressFormat, "  Press: {0}-{1}");
		putString(sidegamePoints, "Sidegame Points");
		putString(gameResults, "Game Results");
		putString(sidegameScores, "Sidegame Scores");
		putString(won, "Won");
		putString(gps, "GPS");
		putString(gpsSetup, "GPS Setup");
		putString(surveyHole, "Survey Hole {0}");
		putString(holeDistances, "Hole {0} Distances");
		putString(greensInReg, "Greens in reg.");
		putString(grossScoreLabel, "Gross score:");
		putString(handicap, "Handicap");
		putString(handicapDifference, "Handicap difference");
		putString(hdcpColon, "Hdcp:");
		putString(hdcpType, "Hdcp type:");
		putString(hdcpValue, "Hdcp value:");
		putString(handicapValues, "Handicap Values");
		putString(heightLabel, "Height:");
		putString(help, "Help");
		putString(selectGreensHelp, "Select the green rectangles using the navigation keys to see scores and statistics and to track shots and games.");
		putString(appDescription, "ScoreMate automates on-course scoring and wagering and shows game improvement graphs and statistics.\n\nUse the phone's keypad, touchscreen, and menu commands to score your golf game.");
		putString(tapGreensHelp, "Tap on the green rectangles to see scores and statistics and to track shots and games.");
		putString(screenSizeHelp, "Adjustments to how your phone reports screen sizes may be needed to display ScoreMate screens correctly.\n\nIf you see a scroll bar in the previous screen, enter a small value for the Height adjustment until it disappears.\n\nIf the scorecard sample or any of the text appears to be drawn incorrectly, enter small values for Width and Height until it is corrected.\n\nIf you do not see any of the problems above, you do not need to make changes because ScoreMate already has correct values for your phone.");
		putString(holeDetails, "Hole Details");
		putString(hcp, "Hcp");
		putString(holeNumber, "Hole #");
		putString(holeGamePoints, "Hole {0} Game Points");
		putString(holeRangeFormat, "Hole {0} - {1}");
		putString(websiteUrl, "www.scoremate.example");
		putString(diagnosticsTitle, "ScoreMate Diagnostics");
		putString(appName, "ScoreMate");
		putString(numericKeys, "Numeric Keys");
		putString(numericKeysHelp, "Set which keys are used to enter numbers on your device by pressing 1-9, 0 on the keypad.");
		putString(labelLabel, "Label:");
		putString(lengthIn, "Length in:");
		putString(lengthLabel, "Length:");
		putString(holeLengthLength, "Hole length - length");
		putString(licenses, "Licenses");
		putString(emptyString, "");
		putString(loneWolfMustWin, "Lone wolf must win");
		putString(longDrive, "Long drive");
		putString(longestDrive, "Longest drive");
		putString(noMemoryCourses, "There is not enough free memory to continue, please remove some courses and try again.");
		putString(noMemoryPlayers, "There is not enough free memory to continue, please remove some players and try again.");
		putString(noMemoryRounds, "There is not enough free memory to continue, please remove some rounds and try again.");
		putString(male, "Male");
		putString(markerFormat, "{0} Marker");
		putString(fivePlayersLimit, "Five players have been selected for this round. No more players can be added.");
		putString(measLabel, "Meas:");
		putString(memberNumber, "Member number:");
		putString(mensRating, "Mens Rating:");
		putString(mensSlope, "Mens Slope:");
		putString(selectChange, "Select/change");
		putString(meters, "Meters");
		putString(metersLabel, "Meters:");
		putString(missedHigh, "Missed high");
		putString(missedLeft, "Missed left");
		putString(missedLong, "Missed long");
		putString(missedLow, "Missed low");
		putString(missedRight, "Missed right");
		putString(missedShort, "Missed short");
		putString(dateFormatMmDdYy, "MM/DD/YY");
		putString(pressPrompt, "Press?");
		putString(nameLabel, "Name:");
		putString(onePlayerRequired, "Please enter at least one player.");
		putString(tee1NameRequired, "Please enter a name for tee #1.");
		putString(netLower, "net");
		putString(netScore, "Net score");
		putString(networkError, "A network connection could not be made.");
		putString(newCourse, "New Course");
		putString(syncPrompt, "Would you like to sync the ScoreMate database information from your personal computer?");
		putString(newItem, "New");
		putString(newPlayer, "New Player");
		// newItem and newAction both map to "New" but are separate keys. Either can be reworded
		// without affecting the other.
		putString(newAction, "New"); // -- lots of duplicate strings here
		putString(selectCourseAndTees, "Please select which golf course and tees you are playing.");
		putString(next, "Next");
		putString(nextArrow, ">>");
		putString(no, "No");
		putString(noCoursesFound, "No courses were found.");
		putString(useNewCourseHint, "Please use the New Course or Download Course menu command to add the course you are playing.");
		putString(noHandicaps, "No handicaps");
		putString(noOne, "No one");
		putString(noPhoneNumber, "Sorry, there is no phone number entered.");
		putString(noPresses, "No presses");
		putString(none, "None");
		putString(objectFormat, "Object {0}");
		putString(ok, "OK");
		putString(oneDownAutoPress, "1 down auto-press");
		putString(oneDownCalledPress, "1 down called press");
		putString(onePutt, "One putt");
		putString(optionsLabel, "Options:");
		putString(par, "Par");
		putString(parLabel, "Par:");
		putString(parToWin, "Par to win");
		putString(pars, "Pars");
		putString(pause, "Pause");
		putString(pauseRound, "Pause Round");
		putString(penaltyStrokes, "Penalty strokes:");
		putString(percentFairways, "% Fairways");
		putString(percentGreens, "% Greens");
		putString(percentSandSaves, "% Sand saves");
		putString(percentScrambling, "% Scrambling");
		putString(percentUpAndDown, "% Up & down");
		putString(phoneLabel, "Phone:");
		putString(player, "Player");
		putString(playerLabel, "Player:");
		putString(fullNameLabel, "Full name:");
		putString(playerFormat, "Player {0}");
		putString(playerNameLabel, "Player name:");
		putString(playerScores, "Player Scores");
		putString(playerRoundSettings, "Player Settings for Round");
		putString(playerStats, "Player Stats");
		putString(players, "Players");
		putString(playersLabel, "Players:");
		putString(chooseFirstWolf, "Please choose who the wolf is on the first hole.");
		putString(pleaseWait, "Please wait...");
		putString(proHdcpIndex, "Pro/+ hdcp index");
		putString(post, "Post");
		putString(postRound, "Post Round");
		putString(preferences, "Preferences");
		putString(press, "Press");
		putString(properties, "Properties");
		putString(pts, "pts");
		putString(firstPutt, "1st Putt");
		putString(secondPutt, "2nd Putt");
		putString(threePuttRange, "3 putt 21-50'");
		putString(onePuttRange, "1 putt 4-10'");
		putString(putts, "Putts");
		putString(ratingLabel, "Rating:");
		putString(confirmDeleteCourse, "Really delete this course?");
		putString(confirmDeletePlayer, "Really delete this player?");
		// One of two templates here with three markers, the other being teeHolesSameHandicap, so
		// it needs format with an Object array of three values. With Integers 1, 0 and 2, the
		// heading is followed by the lines " 1 Bingo", " 0 Bango" and " 2 Bongo".
		putString(pointsMismatch, "Points have not been scored correctly:\n {0} Bingo\n {1} Bango\n {2} Bongo");
		putString(oneLongestDrive, "Only one player may have the longest drive.");
		putString(record, "Record");

		putString(record100, "Record 100");
		putString(record150, "Record 150");
		putString(record200, "Record 200");
		putString(recordBack, "Record Back");
		putString(recordCenter, "Record Center");
		putString(recordFront, "Record Front");
		putString(recordedLocation, "Recorded location:");
		putString(register, "Register");
		putString(registrationKey, "Registration Key:");
		putString(remove, "Remove");
		putString(reset, "Reset");
		putString(resultLower, "result");
		putString(resultLabel, "Result:");
		putString(resume, "Resume");
		putString(ringedScore, "Ringed score:");
		putString(roundSettingsTitle, " - Round Settings");
		putString(roundTimer, "Round Timer");
		putString(roundsTitle, "ScoreMate - Rounds");
		// evenScore repeats the text of even under its own ID 297. getString(even) and
		// getString(evenScore) return equal strings from two separate table entries.
		putString(evenScore, "Even");
		putString(hdcpShort, "Hdcp");
		putString(net, "Net");
		putString(parShort, "Par");
		putString(penalties, "Penalties");
		putString(points, "Points");
		putString(total, "Total");
		putString(hdcpLower, "hdcp");
		putString(holeLower, "hole");
		putString(inLower, "in");
		putString(outLower, "out");
		putString(parLower, "par");
		putString(puttsLower, "putts");
		putString(scoreLower, "score");
		putString(teesLower, "tees");
		putString(score, "Score");
		putString(scorecardNameLabel, "Scorecard name:");
		putString(scorecardNameRequired, "Please enter a Scorecard name.");
		putString(scorecardOptions, "Scorecard options:");
		putString(scorecard, "Scorecard");
		putString(scoringLabel, "Scoring:");
		putString(screenSize, "Screen Size");
		putString(scrollBarLine1, "If there is a scroll bar present or");
		putString(scrollBarLine2, "any text is not drawn correctly,");
		putString(scrollBarLine3, "please see the Help screen.");
		putString(search, "Search");
		putString(searchCourses, "Search for Courses");
		putString(searching, "Searching...");
		putString(select, "Select");
		putString(selectGolfCourse, "Select Golf Course");
		putString(selectNewSidegame, "Select New Sidegame");
		putString(selectPlayer, "Select Player");
		putString(selectPlayers, "Select Players");
		putString(selectShot, "Select Shot");
		putString(selectSidegame, "Select Sidegame");
		putString(differentFrontBackTotal, "Different front/back/total");
		putString(sexLabel, "Sex:");
		putString(shotLabel, "Shot:");
		putString(shotTracking, "Shot tracking");
		putString(shotTrackingTitle, "Shot Tracking");
		putString(holeShotsFormat, "{0} - Hole {1} Shots");
		putString(shots, "Shots");
		putString(showRunningTotals, "Show running totals");
		putString(sidegames, "Sidegames");
		putString(sidegamesDescription, "These are the games being played for this round.");
		putString(slopeLabel, "Slope:");
		putString(stablefordScoring, "Stableford scoring");
		putString(sameFrontBackTotalWager, "Same front/back/total wager");
		putString(start, "Start");
		putString(syncStartHelp, "If ScoreMate was not running on your personal computer when you started this sync, you may have to Cancel and try again.");
		putString(startOnLabel, "Start on:");
		putString(stateLabel, "State:");
		putString(stateLabelAlt, "State:");
		putString(survey, "Survey");
		putString(synchronize, "Synchronize");
		putString(syncCanceled, "Synchronization was canceled");
		putString(syncCompleted, "Synchronization completed");
		putString(connectionLost, "The connection to your personal computer has been lost.");
		putString(syncPcInstructions, "Run ScoreMate on your PC, connect the USB cable, and select the Start command.\n\nCheck the items below to remove them from the phone once they are copied to your PC.");
		putString(syncPhoneInstructions, "If you would like to initialize the data on this phone from your PC, connect the USB cable, start ScoreMate on your PC, and select the Start command.\n\nUse the Cancel command if you do not wish to synchronize at this time.");
		putString(syncConnectFailed, "A connection to your PC could not be made. Please make sure the USB cable is connected and try again.");
		putString(syncStarted, "Synchronization started");
		putString(pcVersionIncompatible, "The PC version of ScoreMate is not compatable with this device.");

		putString(team1, "Team 1");
		putString(team2, "Team 2");
		putString(teamSuffix, " - team");

		putString(teeNumberLabel, "Tee number:");
		putString(teeDetails, "Tee Details");

		putString(teeNameLabel, "Tee name:");
		putString(teeNameRequired, "Please enter a tee name.");
		putString(teeHash, "Tee #");
		putString(holeTeesFormat, "Hole {0} Tees");
		putString(teesLabel, "Tees:");
		putString(threePlusPutts, "Three+ putts");
		putString(tiebreaker, "Tiebreaker");
		putString(toggle, "Toggle");

		putString(totalLower, "total");
		putString(totalLabel, "Total:");
		putString(totals, "Totals");
		putString(tripleBogeysPlus, "Triple bogeys+");
		putString(twoDownAutoPress, "2 down auto-press");
		putString(twoDownCalledPress, "2 down called press");
		putString(twoPutts, "Two putts");
		putString(upgrade, "Upgrade");
		putString(upgradeCodeLabel, "Upgrade code:");
		putString(upgradeCodeHelp, "If an ScoreMate setup prompts you for an upgrade code, use this screen to generate one.");
		putString(upload, "Upload");
		putString(uploadingCourses, "Uploading courses...");
		putString(uploadingPlayers, "Uploading players...");
		putString(uploadingRounds, "Uploading rounds...");
		putString(usgaIndex, "USGA Index");
		putString(courseHandicapError, "A Course Handicap cannot be calculated from a USGA Handicap Index. There is no Slope Rating for the tees being played.");
		putString(versionFormat, "Version {0}");
		putString(wagerLabel, "Wager:");
		putString(wrongHoleWarning, "You may be scoring the wrong hole. There is no score for the previous hole.");

		putString(unitOfMeasurePrompt, "Which unit of measure would you like to see course lengths in?");
		putString(widthLabel, "Width:");
		putString(wolfLabel, "Wolf:");
		putString(holeFormat, "{0} Hole {1}");
		putString(womensRating, "Womens Rating:");
		putString(womensSlope, "Womens Slope:");
		putString(yards, "Yards");
		putString(yardsLabel, "Yards:");
		putString(yes, "Yes");
		// Registered under 511, the one ID outside the 1 to 400 run. Being last in the list has no
		// effect on lookup, since each entry is independent of registration order.
		putString(eagleOptionHint, "If you own a compatible Bluetooth GPS receiver, purchasing the Eagle Option will give you distances from anywhere on this hole.");

	}


}
