/*
 * Holds a record id, display title and optional icon, built by CourseStore.fillChoice for sorting.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class CourseEntry {

	public int recordId;
	public String title;
	public Image image;

	public CourseEntry (CourseStore store, int recordId, String label,
			Image icon) {
		this.recordId = recordId;
		this.title = label;
		this.image = icon;
	}

}
