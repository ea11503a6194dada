/*
 * Builds one node of a tree of opener configuration entries, each with a config type, index, name,
 * type, value range, current value and flag byte. Nodes link through addChild, which sets the
 * parent reference; parentIndex is only stored and is not used to link nodes here. Readable and
 * settable checks climb the parent chain. Parceling writes a whole subtree and relinks it on read.
 * treeDepthLevel is not parceled and is derived from the parent, so updateTreeDepthLevel must run
 * on parents before children.
 */
package io.obdavia.core.communication.operation.opener;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class OpenerConfigStructureNode
  implements Parcelable {

  public byte configType;
  public short index;
  public short parentIndex;
  public String name;
  public byte type;
  public int rangeMin;
  public int rangeMax;
  public int currentValue;
  public byte flags;

  /**
   * Replaced by the list read in the Parcel constructor.
   */
  public List<OpenerConfigStructureNode> children = new ArrayList<>();
  public OpenerConfigStructureNode parent = null;

  /**
   * Stays 0 until updateTreeDepthLevel runs, including on every node rebuilt from a Parcel.
   */
  public int treeDepthLevel = 0;

  public OpenerConfigStructureNode(byte configType, short index, short parentIndex, String name, byte type, int rangeMin, int rangeMax, int currentValue, byte flags) {
    this.configType = configType;
    this.index = index;
    this.parentIndex = parentIndex;
    this.name = name;
    this.type = type;
    this.rangeMin = rangeMin;
    this.rangeMax = rangeMax;
    this.currentValue = currentValue;
    this.flags = flags;
  }

  /**
   * Depth is not updated here, so call updateTreeDepthLevel on the child after linking. Returns
   * the child so a caller can add grandchildren to it directly.
   */
  public OpenerConfigStructureNode addChild(OpenerConfigStructureNode child) {
    child.setParent(this);
    children.add(child);
    return child;
  }

  public List<OpenerConfigStructureNode> getChildren() {
    return this.children;
  }

  public int describeContents() {
    return 0;
  }

  public String getName() { return name; }

  public byte getType() { return type; }

  public int getCurrentValue() { return currentValue; }

  public short getIndex() { return index; }

  public OpenerConfigStructureNode getParent() { return this.parent; }

  public short getParentIndex() { return parentIndex; }

  public int getRangeMax() { return rangeMax; }

  public int getRangeMin() { return rangeMin; }

  public int getTreeDepthLevel() { return treeDepthLevel; }

  public String toString() {
    return this.getClass().getSimpleName() + "{" +
      "configType=" + configType +
      ", index=" + index +
      ", parentIndex=" + parentIndex +
      ", name='" + name + '\'' +
      ", type=" + type +
      ", rangeMin=" + rangeMin +
      ", rangeMax=" + rangeMax +
      ", currentValue=" + currentValue +
      ", flags=" + flags +
      ", treeDepthLevel=" + treeDepthLevel +
      '}';
  }

  /**
   * True only when bit 0b10 is set on this node and on every ancestor. For example, flags 0b11
   * under a parent with flags 0b01 gives false, since the parent lacks that bit.
   */
  public boolean isSettableRecursively() {
    if(this.parent != null && !this.parent.isSettableRecursively()) {
      return false;
    }

    return (this.flags & 0b10) == 0b10;
  }

  /**
   * Same walk up the parent chain as isSettableRecursively, but testing bit 0b01.
   */
  public boolean isReadableRecursively() {
    if(this.parent != null && !this.parent.isReadableRecursively()) {
      return false;
    }

    return (this.flags & 0b01) == 0b01;
  }

  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeByte(this.configType);
    // The two short fields are written as ints and cast back to short when read.
    parcel.writeInt(this.index);
    parcel.writeInt(this.parentIndex);
    parcel.writeString(this.name);
    parcel.writeByte(this.type);
    parcel.writeInt(this.rangeMin);
    parcel.writeInt(this.rangeMax);
    parcel.writeInt(this.currentValue);
    // The "this." is required because the parameter named flags hides the field.
    parcel.writeByte(this.flags);
    // Children are written in full; the parent link is not written, and each child's link back to
    // this node is restored when read.
    parcel.writeTypedList(this.children);
  }

  public void setCurrentValue(int newValue) {
    this.currentValue = newValue;
  }
  
  /**
   * Reads the parent's stored depth, so a root, child and grandchild get 0, 1 and 2 only when
   * updated in that order. A child updated before its parent gets the parent's stale depth plus
   * one.
   */
  public void updateTreeDepthLevel() {
      this.treeDepthLevel = (this.getParent() == null) ? 0 : this.getParent().getTreeDepthLevel() + 1;
  }
  
  public void setParent(OpenerConfigStructureNode parent) {
      this.parent = parent;
  }

  public OpenerConfigStructureNode(Parcel parcel) {
    this.configType = parcel.readByte();
    this.index = (short)parcel.readInt();
    this.parentIndex = (short)parcel.readInt();
    this.name = parcel.readString();
    this.type = parcel.readByte();
    this.rangeMin = parcel.readInt();
    this.rangeMax = parcel.readInt();
    this.currentValue = parcel.readInt();
    this.flags = parcel.readByte();
    // createTypedArrayList calls CREATOR for each child, so the whole subtree is rebuilt
    // recursively.
    this.children = parcel.createTypedArrayList(CREATOR);
    for (OpenerConfigStructureNode child : this.children) {
      child.setParent(this);
    }
  }

  public static final Parcelable.Creator<OpenerConfigStructureNode> CREATOR = new Creator<OpenerConfigStructureNode>() {
    @Override
    public OpenerConfigStructureNode createFromParcel(Parcel source) {
      return new OpenerConfigStructureNode(source);
    }

    @Override
    public OpenerConfigStructureNode[] newArray(int size) {
      return new OpenerConfigStructureNode[size];
    }
  };
}
