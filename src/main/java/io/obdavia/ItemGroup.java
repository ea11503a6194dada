/*
 * Holds a list of items with a letter, size, name and label. Its hash combines only the letter,
 * label and name.
 */
package io.obdavia;

import java.util.List;

public class ItemGroup {
  public final List<GroupItem> items;

  public final char letter;

  public final double width;

  public final double height;

  public final String name;

  public final String label;

  public ItemGroup(List<GroupItem> items, char letter, double width, double height, String name,
      String label) {
    this.items = items;
    this.letter = letter;
    this.width = width;
    this.height = height;

    this.name = name;
    this.label = label;
  }

  public List<GroupItem> getItems() {
    return items;
  }

  public double getHeight() {
    return height;
  }

  @Override
  public int hashCode() {
    return hashOf(letter, label, name);
  }

  public static int hashOf(char letter, String label, String name) {
    // Starts from the char code and folds in label, then name, with factor 31. With 'A' (65),
    // label "b" (98) and name "c" (99): 31*65+98 = 2113, then 31*2113+99 = 65602. A null label or
    // name throws NullPointerException.
    int hc = letter;
    hc = 31 * hc + label.hashCode();
    hc = 31 * hc + name.hashCode();
    return hc;
  }
}
