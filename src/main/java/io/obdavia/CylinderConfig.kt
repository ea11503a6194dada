/*
 * Supplies the fixed angle tables, image tables and dimensions for one configuration, and picks a
 * coarse angle from a measured value. It extends Pq, passes the four constructor values straight
 * through, and overrides Pq's members with constants. The fine, coarse and label maps are all
 * keyed by values read from fineAngles or coarseAngles by index, so those lists must keep their
 * order and length. matchingCoarseAngle reads totalLength() and lengthOffset(), clamps their
 * difference at zero and returns one of the coarseAngles, which can then key coarseImages.
 */
package io.obdavia

import io.obdavia.core.common.R as CoreR
import kotlin.math.abs
import kotlin.math.max

/**
 * All four values default to -1.0f and go to Pq's constructor in the order declared; this class
 * keeps no property of its own for them.
 */
class CylinderConfig(
    cylinderOverhangInside: Float = -1.0f,
    cylinderOverhangOutside: Float = -1.0f,
    cylinderLengthInside: Float = -1.0f,
    cylinderLengthOutside: Float = -1.0f
) : Pq(cylinderOverhangInside, cylinderOverhangOutside, cylinderLengthInside, cylinderLengthOutside) {

    /**
     * Twenty-two angles from 30 to 82.5 in steps of 2.5, each exactly representable as a Float, so
     * a key taken from this list equals the same literal, e.g. 67.5f. fineImages and labelImages
     * reach entries only by index, so inserting or removing an angle shifts every later image onto
     * a different angle.
     */
    override val fineAngles = listOf(
        30.0f, 32.5f, 35.0f, 37.5f, 40.0f, 42.5f,
        45.0f, 47.5f, 50.0f, 52.5f, 55.0f, 57.5f, 60.0f,
        62.5f, 65.0f, 67.5f, 70.0f, 72.5f, 75.0f, 77.5f,
        80.0f, 82.5f
    )
    /**
     * These dimensions are constants rather than constructor values, so every instance shares them
     * whatever it was built with.
     */
    override val dimensionA = 98f
    override val dimensionD = 82.5f
    override val dimensionB = 108f
    override val dimensionF = 87f
    override val dimensionC = 70f
    override val dimensionE = 60f

    /**
     * Thirteen angles from 30 to 90 in steps of 5. Every value matchingCoarseAngle returns is an
     * element of this list, most chosen by fixed index, so the list must stay ascending and in
     * step with its ranges.
     */
    override val coarseAngles = listOf(30.0f, 35.0f, 40.0f, 45.0f, 50.0f, 55.0f, 60.0f, 65.0f, 70.0f, 75.0f, 80.0f, 85.0f, 90.0f)

    /**
     * Every fine angle has a key, but the values are nullable: the 67.5 entry holds null, so get
     * returns null for it just as for an absent key, while containsKey still reports true. Entries
     * from 72.5 to 82.5 carry a drawable with no text. All entries here pad 1.0 on both sides,
     * against 0.8 and 0.7 in coarseImages.
     */
    override val fineImages = mapOf(
        fineAngles[0] to ImageComponent(
            R.drawable.cylinder_30_0, TextResource(CoreR.string.cylinder_30_0), paddingStart = 1.0f, paddingEnd = 1.0f
        ),
        fineAngles[1] to ImageComponent(
            R.drawable.cylinder_32_5, TextResource(CoreR.string.cylinder_32_5), paddingStart = 1.0f, paddingEnd = 1.0f
        ),
        fineAngles[2] to ImageComponent(
            R.drawable.cylinder_35_0, TextResource(CoreR.string.cylinder_35_0), paddingStart = 1.0f, paddingEnd = 1.0f
        ),
        fineAngles[3] to ImageComponent(
            R.drawable.cylinder_37_5, TextResource(CoreR.string.cylinder_37_5), paddingStart = 1.0f, paddingEnd = 1.0f
        ),
        fineAngles[4] to ImageComponent(
            R.drawable.cylinder_40_0, TextResource(CoreR.string.cylinder_40_0), paddingStart = 1.0f, paddingEnd = 1.0f
        ),
        fineAngles[5] to ImageComponent(
            R.drawable.cylinder_42_5, TextResource(CoreR.string.cylinder_42_5), paddingStart = 1.0f, paddingEnd = 1.0f
        ),
        fineAngles[6] to ImageComponent(
            R.drawable.cylinder_45_0, TextResource(CoreR.string.cylinder_45_0), paddingStart = 1.0f, paddingEnd = 1.0f
        ),
        fineAngles[7] to ImageComponent(
            R.drawable.cylinder_47_5, TextResource(CoreR.string.cylinder_47_5), paddingStart = 1.0f, paddingEnd = 1.0f
        ),
        fineAngles[8] to ImageComponent(
            R.drawable.cylinder_50_0, TextResource(CoreR.string.cylinder_50_0), paddingStart = 1.0f, paddingEnd = 1.0f
        ),
        fineAngles[9] to ImageComponent(
            R.drawable.cylinder_52_5, TextResource(CoreR.string.cylinder_52_5), paddingStart = 1.0f, paddingEnd = 1.0f
        ),
        fineAngles[10] to ImageComponent(
            R.drawable.cylinder_55_0, TextResource(CoreR.string.cylinder_55_0), paddingStart = 1.0f, paddingEnd = 1.0f
        ),
        fineAngles[11] to ImageComponent(
            R.drawable.cylinder_57_5, TextResource(CoreR.string.cylinder_57_5), paddingStart = 1.0f, paddingEnd = 1.0f
        ),
        fineAngles[12] to ImageComponent(
            R.drawable.cylinder_60_0, TextResource(CoreR.string.cylinder_60_0), paddingStart = 1.0f, paddingEnd = 1.0f
        ),
        fineAngles[13] to ImageComponent(
            R.drawable.cylinder_62_5, TextResource(CoreR.string.cylinder_62_5), paddingStart = 1.0f, paddingEnd = 1.0f
        ),
        fineAngles[14] to ImageComponent(
            R.drawable.cylinder_65_0, TextResource(CoreR.string.cylinder_65_0), paddingStart = 1.0f, paddingEnd = 1.0f
        ),
        fineAngles[15] to null,
        fineAngles[16] to ImageComponent(
            R.drawable.cylinder_70_0, TextResource(CoreR.string.cylinder_70_0), paddingStart = 1.0f, paddingEnd = 1.0f
        ),
        fineAngles[17] to ImageComponent(
            R.drawable.cylinder_72_5, null, paddingStart = 1.0f, paddingEnd = 1.0f, // no info text
        ),
        fineAngles[18] to ImageComponent(
            R.drawable.cylinder_75_0, null, paddingStart = 1.0f, paddingEnd = 1.0f, // no info text
        ),
        fineAngles[19] to ImageComponent(
            R.drawable.cylinder_77_5, null, paddingStart = 1.0f, paddingEnd = 1.0f, // no info text
        ),
        fineAngles[20] to ImageComponent(
            R.drawable.cylinder_80_0, null, paddingStart = 1.0f, paddingEnd = 1.0f, // no info text
        ),
        fineAngles[21] to ImageComponent(
            R.drawable.cylinder_82_5, null, paddingStart = 1.0f, paddingEnd = 1.0f, // no info text
        ),
    )

    /**
     * Only indices 0 to 11 of coarseAngles are mapped. Above 87 matchingCoarseAngle returns
     * coarseAngles[12] (90), which has no key here, so a lookup for it yields null.
     */
    override val coarseImages = mapOf(
        coarseAngles[0] to ImageComponent(
            R.drawable.cylinder_30_0_coarse, TextResource(CoreR.string.cylinder_30_0_coarse), paddingStart = 0.8f, paddingEnd = 0.7f
        ),
        coarseAngles[1] to ImageComponent(
            R.drawable.cylinder_30_0_coarse, TextResource(CoreR.string.cylinder_30_0_coarse), paddingStart = 0.8f, paddingEnd = 0.7f
        ),
        coarseAngles[2] to ImageComponent(
            R.drawable.cylinder_40_0_coarse, TextResource(CoreR.string.cylinder_40_0_coarse), paddingStart = 0.8f, paddingEnd = 0.7f
        ),
        coarseAngles[3] to ImageComponent(
            R.drawable.cylinder_45_0_coarse, TextResource(CoreR.string.cylinder_45_0_coarse), paddingStart = 0.8f, paddingEnd = 0.7f
        ),
        coarseAngles[4] to ImageComponent(
            R.drawable.cylinder_50_0_coarse, TextResource(CoreR.string.cylinder_50_0_coarse), paddingStart = 0.8f, paddingEnd = 0.7f
        ),
        coarseAngles[5] to ImageComponent(
            R.drawable.cylinder_55_0_coarse, TextResource(CoreR.string.cylinder_55_0_coarse), paddingStart = 0.8f, paddingEnd = 0.7f
        ),
        coarseAngles[6] to ImageComponent(
            R.drawable.cylinder_60_0_coarse, null, paddingStart = 0.8f, paddingEnd = 0.7f
        ),
        coarseAngles[7] to ImageComponent(
            R.drawable.cylinder_65_0_coarse, null, paddingStart = 0.8f, paddingEnd = 0.7f
        ),
        coarseAngles[8] to ImageComponent(
            R.drawable.cylinder_70_0_coarse, null, paddingStart = 0.8f, paddingEnd = 0.7f
        ),
        coarseAngles[9] to ImageComponent(
            R.drawable.cylinder_75_0_coarse, null, paddingStart = 0.8f, paddingEnd = 0.7f
        ),
        coarseAngles[10] to ImageComponent(
            R.drawable.cylinder_80_0_coarse, null, paddingStart = 0.8f, paddingEnd = 0.7f
        ),
        coarseAngles[11] to ImageComponent(
            R.drawable.cylinder_85_0_coarse, null, paddingStart = 0.8f, paddingEnd = 0.7f
        ),
    )

    /**
     * Labels are grouped rather than exact. 30 to 37.5 share number_30, 40 to 45 share number_40,
     * 47.5 to 52.5 share number_50, and 55 to 60 share number_60, each with text. 62.5 to 67.5 map
     * to null. 70 to 75 use number_70 and 77.5 to 82.5 use number_80, both without text. No
     * padding arguments are passed, so ImageComponent's defaults apply.
     */
    override val labelImages = mapOf(
        fineAngles[0] to ImageComponent(
            R.drawable.number_30, TextResource(CoreR.string.degree_30)
        ),
        fineAngles[1] to ImageComponent(
            R.drawable.number_30, TextResource(CoreR.string.degree_30)
        ),
        fineAngles[2] to ImageComponent(
            R.drawable.number_30, TextResource(CoreR.string.degree_30)
        ),
        fineAngles[3] to ImageComponent(
            R.drawable.number_30, TextResource(CoreR.string.degree_30)
        ),
        fineAngles[4] to ImageComponent(
            R.drawable.number_40, TextResource(CoreR.string.degree_40)
        ),
        fineAngles[5] to ImageComponent(
            R.drawable.number_40, TextResource(CoreR.string.degree_40)
        ),
        fineAngles[6] to ImageComponent(
            R.drawable.number_40, TextResource(CoreR.string.degree_40)
        ),
        fineAngles[7] to ImageComponent(
            R.drawable.number_50, TextResource(CoreR.string.degree_50)
        ),
        fineAngles[8] to ImageComponent(
            R.drawable.number_50, TextResource(CoreR.string.degree_50)
        ),
        fineAngles[9] to ImageComponent(
            R.drawable.number_50, TextResource(CoreR.string.degree_50)
        ),
        fineAngles[10] to ImageComponent(
            R.drawable.number_60, TextResource(CoreR.string.degree_60)
        ),
        fineAngles[11] to ImageComponent(
            R.drawable.number_60, TextResource(CoreR.string.degree_60)
        ),
        fineAngles[12] to ImageComponent(
            R.drawable.number_60, TextResource(CoreR.string.degree_60)
        ),
        fineAngles[13] to null, // no label
        fineAngles[14] to null, // no label
        fineAngles[15] to null, // no label
        fineAngles[16] to ImageComponent(
            R.drawable.number_70, null,
        ),
        fineAngles[17] to ImageComponent(
            R.drawable.number_70, null,
        ),
        fineAngles[18] to ImageComponent(
            R.drawable.number_70, null,
        ),
        fineAngles[19] to ImageComponent(
            R.drawable.number_80, null,
        ),
        fineAngles[20] to ImageComponent(
            R.drawable.number_80, null,
        ),
        fineAngles[21] to ImageComponent(
            R.drawable.number_80, null,
        ),
    )

    // Values between the ranges take the nearest coarse angle; values above them take the last coarse entry.
    override fun matchingCoarseAngle(): Float {
        // A negative difference clamps to 0 and returns coarseAngles[0] (30). A NaN difference
        // stays NaN through max, fails every range and the <= 87 test, and so returns
        // coarseAngles[12]. Worked gap case: 57.5 lies between 52..57 and 58..61 and is 2.5 from
        // both 55 and 60; minByOrNull keeps the first minimum, so 55 wins. By contrast 44 falls
        // inside 42..46 and returns 45 directly.
        val degrees = max(totalLength() - lengthOffset(), 0f)
        // The ranges have gaps (e.g. 31–32, 36–37). A value such as 31.5 or 36.5 matches none of
        // them and takes the nearest coarse angle. Anything above 87 returns coarseAngles[12] (90).
        return when (degrees) {
            in 0f..31f -> coarseAngles[0]
            in 32f..36f -> coarseAngles[1]
            in 37f..41f -> coarseAngles[2]
            in 42f..46f -> coarseAngles[3]
            in 47f..51f -> coarseAngles[4]
            in 52f..57f -> coarseAngles[5]
            in 58f..61f -> coarseAngles[6]
            in 62f..67f -> coarseAngles[7]
            in 68f..71f -> coarseAngles[8]
            in 72f..77f -> coarseAngles[9]
            in 78f..81f -> coarseAngles[10]
            in 82f..87f -> coarseAngles[11]
            else -> if (degrees <= 87f) coarseAngles.minByOrNull { abs(it - degrees) } ?: coarseAngles[12] else coarseAngles[12]
        }
    }

}
