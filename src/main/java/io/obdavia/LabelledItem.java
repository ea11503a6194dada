/*
 * Expression node that adds a public, settable label string.
 */
package io.obdavia;

public class LabelledItem extends BaseExpression {
	public String label;

	public void setLabel(String label) {
		this.label = label;
	}
}
