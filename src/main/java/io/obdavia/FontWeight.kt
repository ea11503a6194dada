/*
 * Wraps an integer font weight compared by value; the companion constants are plain Int weights,
 * not FontWeight instances.
 */
package io.obdavia

class FontWeight(val value: Int) {
	override fun equals(other: Any?): Boolean {
		return FontWeight.equalsImpl(value, other)
	}

	override fun hashCode(): Int {
		return FontWeight.hashCodeImpl(value)
	}

	override fun toString(): String {
		return FontWeight.toStringImpl(value)
	}

	companion object {
		val normal: Int = FontWeight.constructorImpl(400)
		val medium: Int = FontWeight.constructorImpl(500)
		val bold: Int = FontWeight.constructorImpl(700)

		fun fromValue(value: Int): FontWeight {
			return FontWeight(value)
		}

		private fun constructorImpl(value: Int): Int {
			return value
		}

		/**
		 * Only another FontWeight can be equal: FontWeight(700) equals FontWeight.fromValue(700),
		 * but FontWeight(700).equals(700) is false because 700 is an Int.
		 */
		private fun equalsImpl(i: Int, other: Any?): Boolean {
			return if (other !is FontWeight) {
				false
			} else {
				i == other.value
			}
		}

		private fun equalsImpl0(i: Int, i1: Int): Boolean {
			return i == i1
		}

		private fun hashCodeImpl(i: Int): Int {
			return Integer.hashCode(i)
		}

		private fun toStringImpl(i: Int): String {
			return "FontWeight(value=$i)"
		}
	}
}
