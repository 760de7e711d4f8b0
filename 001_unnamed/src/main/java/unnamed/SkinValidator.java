package unnamed;

public final class SkinValidator extends ScoreBase {

	public SkinValidator (int onHole) {
		title = "Skins validate";
		mode = 0;
		flagA = false;
		flagB = false;
		flagC = false;
		flagD = true;
		flagE = false;
		flagF = true;
		flagG = true;
		flagH = true;
		flagI = true;
		flagJ = false;
		skinIndex = onHole;
	}

	public final void setPosition (int seqNum, int itemNum) {
		addPosition (seqNum, itemNum, true);
	}
}
