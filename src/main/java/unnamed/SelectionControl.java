/*
 * Operations on an indexed list of entries that can be added, removed, cleared, counted and
 * selected.
 */
package unnamed;

public interface SelectionControl
{
  public void addString(String label);
  public void addItem(Object item);
  public void removeItem(int index);
  public void reset();
  public int getCount();
  public int getIndex();
  public void setIndex(int index);
};
