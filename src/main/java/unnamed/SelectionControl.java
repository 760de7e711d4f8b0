package unnamed;

public interface SelectionControl
{
  public void setLabel(String s);
  public void setItem(Object o);
  public void setCount(int n);
  public void reset();
  public int getCount();
  public int getIndex();
  public void setIndex(int n);
};
