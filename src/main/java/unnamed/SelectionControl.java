package unnamed;

public interface SelectionControl
{
  public void setLabel(String label);
  public void setItem(Object item);
  public void setCount(int index);
  public void reset();
  public int getCount();
  public int getIndex();
  public void setIndex(int index);
};
