/*
 * Holder with final fields for a PrimaryConfig header and four FloatAnimationValue entries named
 * unlocked, locked, unlatched and footer, each exposed by a getter. The constructor takes them in
 * the order header, unlocked, locked, unlatched, footer, which is not the getter order.
 */
package io.obdavia;

public class ShadowConfig {
	public final PrimaryConfig header;
	public final FloatAnimationValue unlocked;
	public final FloatAnimationValue locked;
	public final FloatAnimationValue unlatched;
	public final FloatAnimationValue footer;

	public ShadowConfig(PrimaryConfig header, FloatAnimationValue unlocked, FloatAnimationValue locked, FloatAnimationValue unlatched, FloatAnimationValue footer) {
		this.header = header;
		this.unlocked = unlocked;
		this.locked = locked;
		this.unlatched = unlatched;
		this.footer = footer;
	}

	public PrimaryConfig getHeader() {
		return header;
	}

	public FloatAnimationValue getLocked() {
		return locked;
	}

	public FloatAnimationValue getUnlatched() {
		return unlatched;
	}

	public FloatAnimationValue getUnlocked() {
		return unlocked;
	}

	public FloatAnimationValue getFooter() {
		return footer;
	}
}
