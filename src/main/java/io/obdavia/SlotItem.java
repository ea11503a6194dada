/*
 * Command of a fixed type that carries a mutable row and column with plain accessors; the type
 * goes straight to FixedTypeCommand.
 */
package io.obdavia;

public class SlotItem extends FixedTypeCommand {
  public int row;

  public int column;

  public int getColumn() {
    return column;
  }

  public int getRow() {
    return row;
  }

  public SlotItem(final int type) {
    super(type);
  }

  public void setColumn(final int column) {
    this.column = column;
  }

  public void setRow(final int row) {
    this.row = row;
  }
}
