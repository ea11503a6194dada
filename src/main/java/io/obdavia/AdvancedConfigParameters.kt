package io.obdavia

/**
 * The smart lock's advanced config as SetAdvancedConfigHandler writes it (command 53, LockSettingsMessage): the fields
 * of the advanced config read (55, LockConfigurationState) that can be written, in its order, and the security PIN.
 */
class AdvancedConfigParameters(transactionId: Int) : SecurityPinRequestData(transactionId) {
    /** The unlocked, locked, single locked and unlocked-to-locked position offsets (degrees). */
    var firstOption: Short = 0
    var secondOption: Short = 0
    var thirdOption: Short = 0
    var fourthOption: Short = 0
    /** The leave home (Lock 'n' Go) duration. */
    var fifthOption: Byte = 0
    /** The single and the double button press actions. */
    var sixthOption: Byte = 0
    var seventhOption: Byte = 0
    /** A detached cylinder. */
    var eighthOption = false
    /** The battery type, and whether it is detected by itself. */
    var ninthOption: Byte = 0
    var tenthOption = false
    /** The unlatch duration (one byte on the wire). */
    var eleventhOption = 0
    /** The auto lock duration. */
    var twelfthOption: Short = 0
    /** Auto unlock off, night mode on. */
    var thirteenthOption = false
    var fourteenthOption = false
    /** Night mode's start hour and minute, end hour and minute. */
    var fifteenthOption: Byte = 0
    var sixteenthOption: Byte = 0
    var seventeenthOption: Byte = 0
    var eighteenthOption: Byte = 0
    /** Night mode's auto lock on, its auto unlock off. */
    var nineteenthOption = false
    var twentiethOption = false
    /** Night mode locks at once when it starts; auto lock on; immediate auto lock on; automatic updates on. */
    var twentyFirstOption: Boolean? = null
    var twentySecondOption: Boolean? = null
    var twentyThirdOption: Boolean? = null
    var twentyFourthOption: Boolean? = null
    /** The motor's speed, and whether it turns slowly during night mode. */
    var twentyFifthOption: Byte? = null
    var twentySixthOption: Boolean? = null
}
