/*
 * Holds a width and height for a response of the given type, set and read through plain accessors.
 */
package io.obdavia;

public class DimensionHolder extends TypedResponseBase
{
	public int width;
	public int height;
	
	public DimensionHolder(int type)
	{
		super(type);
	}
	
	public int getWidth(){
		return width;
	}
	
	public int getHeight(){
		return height;
	}
	
	public void setWidth(int width){
		this.width = width;
	}
	
	public void setHeight(int height){
		this.height = height;
	}
}
