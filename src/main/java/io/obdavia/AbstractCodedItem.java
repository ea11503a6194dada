/*
 * Abstract base that only forwards a code length to OperationData's constructor.
 */
package io.obdavia;

public abstract class AbstractCodedItem extends OperationData {

	public AbstractCodedItem(int codeLength) {
		super(codeLength);
	}

}
